package photoframe.ui;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

/**
 * Opens a dialog seeded with the current alignment; the chosen value goes to applyTextOption with
 * selector 1.
 */
public class TextAlignDialogListener implements View.OnClickListener {
    public final Text_Activity activity;

    public TextAlignDialogListener(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new h.a.g_2(activity, activity.textAlign, new h.a.g_2.a_2() {
            @Override
            public void a(h.a.g_2 dialog, int option) {
                activity.applyTextOption(option, 1);
            }

            // Cancelling the dialog leaves the alignment unchanged.
            @Override
            public void b(h.a.g_2 dialog) {
            }
        }).a.show();
    }
}
