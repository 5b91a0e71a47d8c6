/*
 * Runnable that shares the image at the activity's imagePath through the system chooser, attaching
 * it as a content URI with a promotional text, and then dismisses the progress dialog it was
 * given.
 */
package app.invitation.mycreation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.seltalio.digitalinvitationcardmaker.mycreation.Activity_MyApp_DeleteSha;

import java.io.File;

public class ShareImageTask implements Runnable {

    public final Activity_MyApp_DeleteSha activity;
    public final ProgressDialog progressDialog;

    public ShareImageTask(Activity_MyApp_DeleteSha activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws and the share is skipped through the catch.
            Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "com.seltalio.digitalinvitationcardmaker.provider",
                    new File(activity.imagePath));
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);

            intent.putExtra(Intent.EXTRA_TEXT, "Hey! Check Out Invitation Card Maker;nvitation Card Maker app to create beautiful Invitations / ecards with minimum effor!" + " " + "https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker");

            activity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception exception) {
            try {
                exception.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // Runs after either success or a caught exception, so the dialog closes even when sharing
        // fails.
        progressDialog.dismiss();
    }
}
