/*
 * On a click, makes the row at this listener's fixed position in an AnniversaryFrameAdapter the
 * activity's selected item, then shows that item's drawable resource in the activity's frame
 * image.
 */
package photoframe.ui;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Edit_Photo_Activity.AnniversaryFrameAdapter;

public class OverlaySelectListener implements View.OnClickListener {

    public final int position;
    public final AnniversaryFrameAdapter owner;

    public OverlaySelectListener(AnniversaryFrameAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.activity.selectedItem = owner.items.get(position);
        // Reads resId back from selectedItem, so the assignment above has to happen first.
        owner.activity.frameImage.setImageResource(owner.activity.selectedItem.resId);
    }
}
