package app.erase;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

/**
 * Listener of a photo item on the card: a touch makes the item the editor's current photo and
 * leaves the other items out of edit; deleting it frees one of the photo places.
 */
public class OperationHandler implements ImageOverlayView.OperationListener {
    public final Activity_Prepared_Invitation activity;
    public final ImageOverlayView view;

    public OperationHandler(Activity_Prepared_Invitation activity, ImageOverlayView view) {
        this.activity = activity;
        this.view = view;
    }

    public void onOperationChanged(ImageOverlayView touched) {
        // The touched item is skipped here and put in edit below.
        if (activity.currentText != null && activity.currentText != touched) {
            activity.currentText.setInEdit(false);
        }
        if (activity.currentSticker != null && activity.currentSticker != touched) {
            activity.currentSticker.setInEdit(false);
        }
        // An added text is not put out of edit. Its border and controls are hidden instead.
        if (activity.activeTextView != null) {
            activity.activeTextView.setControlItemsHidden(true);
        }
        // Subclasses override makeCurrent to choose which editor field holds the item.
        makeCurrent(touched);
        touched.setInEdit(true);
    }

    public void makeCurrent(ImageOverlayView touched) {
        // A photo goes in currentText, which StickerTextView.select also clears.
        activity.currentText = touched;
    }

    /** Whether the edit handle opens the effects screen for this item. */
    public boolean canEdit() {
        // Photo items always allow the edit handle.
        return true;
    }

    /** Called after the item's cancel handle removed it from the card. */
    public void onDeleted() {
        // The shared counter drops by one for each photo removed here.
        Activity_Prepared_Invitation.imageCount--;
        System.out.println("Image count" + Activity_Prepared_Invitation.imageCount);
    }
}
