/*
 * List counterpart of the colour dialog: the Integer at the clicked adapter position becomes the
 * activity's color, resName becomes "0", and the preview drops its image to show that colour as
 * its background.
 */
package photoframe.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

public class TextColorItemListener implements AdapterView.OnItemClickListener {
    public final Text_Activity activity;
    public final ListAdapter adapter;

    public TextColorItemListener( Text_Activity activity, ListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.resName = "0";
        // The cast requires the adapter's items to be Integer; any other type throws
        // ClassCastException.
        activity.color = (Integer) adapter.getItem(position);

        // Removing the bitmap is what makes the background colour visible in place of a preset
        // image.
        activity.preview.setImageBitmap(null);
        activity.preview.setBackgroundColor(activity.color);
        activity.preview.setVisibility(View.VISIBLE);
    }
}
