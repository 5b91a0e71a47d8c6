/*
 * Handles a dialog button by dismissing the dialog, broadcasting an "ACTION_CLOSE" intent to any
 * receiver registered for that action, then finishing the given Main_Activity.
 */
package app.erase;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltalio.digitalinvitationcardmaker.Main_Activity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final Main_Activity activity;

    public ExitClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendBroadcast(new Intent("ACTION_CLOSE"));
        activity.finish();
    }
}
