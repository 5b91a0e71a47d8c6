/*
 * Click handler for one sticker adapter row. It hides the borders of existing stickers, records
 * the row's item as selected, and adds a new resource-backed sticker view to the activity's
 * sticker layer, 140dp square and centred in the photo layout. The new sticker gets its activity
 * reference and starts with its border hidden. The listed exceptions and errors thrown while
 * building it are printed, and the click ends without rethrowing.
 */
package photoframe.ui;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Edit_Photo_Activity.StickerAdapter;
import com.squareup.picasso.Picasso;

import photoframe.ui.util.DimensionUtils;
import photoframe.ui.sticker.StickerComponentInfo;
import photoframe.ui.sticker.StickerView;

public class StickerAddClickListener implements View.OnClickListener {
    public final int position;
    public final StickerAdapter owner;

    public StickerAddClickListener(StickerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.activity.hideBorders();
        owner.activity.selectedItem = owner.items.get(position);
        Picasso.with(owner.activity).load(owner.activity.selectedItem.resId);

        int resId = owner.activity.selectedItem.resId;

        try {
            owner.activity.hideBorders();

            // New sticker, 140dp square, centered in the photo area
            StickerComponentInfo pci = new StickerComponentInfo();
            // x is half the layout width minus dpToPx(70), so the 140dp box is centred. For
            // example, a 1080px-wide layout with dpToPx(70) returning 210 gives 540 - 210 = 330.
            // Before the layout is measured, getWidth is 0 and x goes negative.
            pci.x = owner.activity.photoLayout.getWidth() / 2 - DimensionUtils.dpToPx(owner.activity, 70);
            // y follows the same rule, using the layout height.
            pci.y = owner.activity.photoLayout.getHeight() / 2 - DimensionUtils.dpToPx(owner.activity, 70);
            pci.width = DimensionUtils.dpToPx(owner.activity, 140);
            pci.height = DimensionUtils.dpToPx(owner.activity, 140);
            pci.rotation = 0;

            pci.resId = resId;
            pci.type = "res";
            StickerView pv = new StickerView(owner.activity);
            pv.setComponentInfo(pci);
            owner.activity.stickerLayer.addView(pv);
            pv.activity = owner.activity;
            // The new sticker starts without a visible border, consistent with hideBorders having
            // cleared the others.
            pv.setBorderVisibility(false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
