package app.erase;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

/**
 * Listener of a clip-art sticker: a touch makes it the editor's current sticker; deleting it
 * frees one of the sticker places and clears the highlight of the thumbnail that added it. Its
 * edit handle opens nothing: clip-art has no image file for the effects screen.
 */
public class StickerOperationListener extends OperationHandler {
    public final View button;

    public StickerOperationListener(Activity_Prepared_Invitation activity, ImageOverlayView view, View button) {
        super(activity, view);
        this.button = button;
    }

    @Override
    public void makeCurrent(ImageOverlayView touched) {
        // Goes in currentSticker instead of currentText.
        activity.currentSticker = touched;
    }

    @Override
    public boolean canEdit() {
        // Clip-art never opens the effects screen.
        return false;
    }

    @Override
    public void onDeleted() {
        Activity_Prepared_Invitation.stickerCount--;
        // Resource 0 removes the thumbnail's background.
        button.setBackgroundResource(0);
    }
}
