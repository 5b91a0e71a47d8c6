/*
 * Opens a colour picker seeded with the activity's current color. Confirming stores the picked
 * colour, sets resName to "0", and shows the colour as a plain background in the preview;
 * cancelling changes nothing.
 */
package photoframe.ui;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextColorDialogListener implements View.OnClickListener {
    public final Text_Activity activity;

    public TextColorDialogListener(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AmbilWarnaDialog(activity, activity.color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                activity.resName = "0";
                activity.color = color;

                // Clearing the bitmap first lets the background colour show instead of a
                // previously chosen preset image.
                activity.preview.setImageBitmap(null);
                activity.preview.setBackgroundColor(activity.color);
                activity.preview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

        }).show();
    }
}
