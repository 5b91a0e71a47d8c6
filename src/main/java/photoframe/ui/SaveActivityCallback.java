package photoframe.ui;

import com.seltalio.digitalinvitationcardmaker.photofrane.Save_Activity;

/**
 * Ad callback for the save screen; the activity is not kept and error codes passed to s are
 * ignored.
 */
public class SaveActivityCallback extends d.d.b.a.a.c_2 {

	public SaveActivityCallback(Save_Activity activity) {

	}

	@Override
	public void s(int error) {

	}

}
