package photoframe.ui;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Opens a dialog seeded with the current shadow colour; the chosen value goes to applyTextOption with
 * selector 2.
 */
public class TextStyleDialogListener implements View.OnClickListener {
    public final Text_Activity activity;

    public TextStyleDialogListener(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AmbilWarnaDialog(activity, activity.shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int option) {
                activity.applyTextOption(option, 2);
            }

            // Cancelling the dialog leaves the shadow colour unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }
}
