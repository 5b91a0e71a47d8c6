package app.invitation.mycreation;

import com.google.android.gms.ads.AdListener;
import com.seltalio.digitalinvitationcardmaker.mycreation.Activity_MyApp_DeleteSha;

/**
 * Its override of onAdFailedToLoad is empty, and the constructor ignores the activity passed to it.
 */
public class DeleteShaCallback extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    public DeleteShaCallback(Activity_MyApp_DeleteSha activity) {
    }
}
