/*
 * List click handler that passes the Integer held by the adapter at the clicked position to the
 * activity's applyTextOption with selector 1, the same selector the text-colour dialog uses.
 */
package photoframe.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

public class TextAlignItemListener implements AdapterView.OnItemClickListener {

    public final Text_Activity activity;
    public final ListAdapter adapter;

    public TextAlignItemListener(Text_Activity activity, ListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast requires the adapter's items to be Integer; any other type throws
        // ClassCastException.
        activity.applyTextOption((Integer) adapter.getItem(position), 1);
    }
}
