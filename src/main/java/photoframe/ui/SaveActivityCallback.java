package photoframe.ui;

import com.seltalio.digitalinvitationcardmaker.photofrane.Save_Activity;

/**
 * Ad callback for the save screen; the activity is not kept and error codes passed to onAdFailedToLoad are
 * ignored.
 */
public class SaveActivityCallback extends com.google.android.gms.ads.AdListener {

	public SaveActivityCallback(Save_Activity activity) {

	}

	@Override
	public void onAdFailedToLoad(int error) {

	}

}
