/*
 * Font list click handler for the text screen. It stores the chosen font's asset path on the
 * activity, builds a Typeface from the app's assets at that path, and applies it to the text input
 * while keeping the text already typed.
 */
package photoframe.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

import photoframe.ui.adapter.FontListAdapter;

public class FontItemListener implements AdapterView.OnItemClickListener {
    public final Text_Activity activity;
    public final FontListAdapter fonts;

    public FontItemListener(Text_Activity activity, FontListAdapter adapter) {
        this.activity = activity;
        this.fonts = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked position indexes fontFiles directly, so the list must show fonts in the same
        // order as that array.
        activity.fontPath = fonts.fontFiles[position];

        Editable curText = activity.textInput.getText();
        Typeface fontStyle = Typeface.createFromAsset(activity.getAssets(),
                activity.fontPath);
        activity.textInput.setTypeface(fontStyle);
        // Puts back the text captured before the typeface change; invalidate then asks for a
        // redraw.
        activity.textInput.setText(curText);
        activity.textInput.invalidate();
    }
}
