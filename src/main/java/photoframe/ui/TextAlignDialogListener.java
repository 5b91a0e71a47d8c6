package photoframe.ui;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Opens a dialog seeded with the current text colour; the chosen value goes to applyTextOption with
 * selector 1.
 */
public class TextAlignDialogListener implements View.OnClickListener {
    public final Text_Activity activity;

    public TextAlignDialogListener(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AmbilWarnaDialog(activity, activity.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int option) {
                activity.applyTextOption(option, 1);
            }

            // Cancelling the dialog leaves the text colour unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }
}
