package photoframe.ui;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

/**
 * Opens a dialog seeded with the current text style; the chosen value goes to applyTextOption with
 * selector 2.
 */
public class TextStyleDialogListener implements View.OnClickListener {
    public final Text_Activity activity;

    public TextStyleDialogListener(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new h.a.g_2(activity, activity.textStyle, new h.a.g_2.a_2() {
            @Override
            public void a(h.a.g_2 dialog, int option) {
                activity.applyTextOption(option, 2);
            }

            // Cancelling the dialog leaves the text style unchanged.
            @Override
            public void b(h.a.g_2 dialog) {
            }
        }).a.show();
    }
}
