/*
 * Picker for text-background presets. The clicked position selects the drawable named "btxt" plus
 * that position. The name is stored as the activity's resName, color is reset to 0, and a bitmap
 * loaded at the text input's current size is shown in the preview, which is made visible.
 */
package photoframe.ui;

import android.view.View;
import android.widget.AdapterView;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

public class StickerPresetListener implements AdapterView.OnItemClickListener {

    public final Text_Activity activity;

    public StickerPresetListener(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.preview.setVisibility(View.VISIBLE);

        // Position 3 gives "btxt3"; getIdentifier returns 0 when no drawable has that name.
        String resName = "btxt" + String.valueOf(position);
        int rid = activity.getResources().getIdentifier(resName, "drawable",
                activity.getPackageName());
        activity.resName = resName;
        activity.color = 0;
        activity.preview.setImageBitmap(activity.loadBitmap(activity, rid,
                activity.textInput.getWidth(), activity.textInput.getHeight()));
    }
}
