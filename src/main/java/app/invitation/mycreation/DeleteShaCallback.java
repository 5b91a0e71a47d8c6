package app.invitation.mycreation;

import com.seltalio.digitalinvitationcardmaker.mycreation.Activity_MyApp_DeleteSha;

/**
 * Its override of s is empty, and the constructor ignores the activity passed to it.
 */
public class DeleteShaCallback extends d.d.b.a.a.c_2 {
    @Override
    public void s(int i) {
    }

    public DeleteShaCallback(Activity_MyApp_DeleteSha activity) {
    }
}
