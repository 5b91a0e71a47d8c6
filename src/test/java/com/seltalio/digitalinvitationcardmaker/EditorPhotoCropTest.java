/*
 * Drives the card editor through Robolectric with native graphics. Each test opens a fresh editor
 * and answers the photo button's gallery request with a generated red-left, blue-right PNG. It
 * then checks the crop panel, its square overlay window, the shape masks, and the photo items that
 * Done places on the card. The two colours let pixel checks tell position and orientation after
 * drawing, rotating and cropping. windowInImage maps the on-screen window back into bitmap pixels,
 * so the window can be compared across a rotation and against the size of the saved crop.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.drag;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.draw;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.grantStorage;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.pickPhoto;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.solid;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.tap;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.erase.ImageOverlayView;
import app.erase.SelectedCategory;

/** Card editor: pick a photo, crop it to a shape, place it on the card (issue 6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotoCropTest {

    private Activity_Prepared_Invitation activity;
    /**
     * The crop view inside the crop panel; tests read its bitmap, imageMatrix and overlay directly
     * rather than through the screen.
     */
    private CropImageView crop;

    @Before
    public void openEditor() {
        // imageCount is static, so without this reset photos added by an earlier test would count
        // toward the three-photo limit checked below.
        Activity_Prepared_Invitation.imageCount = 0;
        // The test PNGs are written under external storage, so both storage permissions are
        // granted before the editor opens.
        grantStorage();
        activity = EditorTestSupport.openEditor("General", "Title text", "Message text").get();
        crop = activity.findViewById(R.id.CropImageView);
    }

    /** A PNG with a red left half and a blue right half. */
    private static Uri photo(int width, int height) throws Exception {
        // Blue fills the whole bitmap first, then red covers x from 0 to width/2: for 400x300, red
        // runs up to x 200 and blue fills the rest.
        Bitmap bitmap = solid(width, height, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, red);
        return Uri.parse(writePng(bitmap, "pick" + width + "x" + height + ".png"));
    }

    private ShadowActivity.IntentForResult pick(int resultCode, Uri uri) {
        return pickPhoto(activity, resultCode, uri);
    }

    private void addPhoto() throws Exception {
        EditorTestSupport.addPhoto(activity, photo(400, 300));
    }

    private RectF windowInImage() {
        // getCropWindowRect is in view coordinates; mapping it through the inverse of imageMatrix
        // gives the same window in bitmap pixels.
        RectF r = crop.cropOverlayView.getCropWindowRect();
        Matrix inverse = new Matrix();
        crop.imageMatrix.invert(inverse);
        inverse.mapRect(r);
        return r;
    }

    @Test
    public void pickedPhotoOpensCropPanelWithSquareWindowAndCircleMask() throws Exception {
        // The editor asks for any image with ACTION_GET_CONTENT under request code 20, and the
        // helper answers that request with the photo.
        ShadowActivity.IntentForResult request = pick(Activity.RESULT_OK, photo(400, 300));
        assertEquals(20, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertNotNull(crop.bitmap);
        assertTrue(crop.getWidth() > 0);
        RectF window = crop.cropOverlayView.getCropWindowRect();
        assertTrue(window.width() > 0);
        // Width and height agree within 1 px, so the starting window is square.
        assertEquals(window.width(), window.height(), 1f);
        // Right after a pick, the circle drawable is the mask in use.
        assertTrue(SelectedCategory.maskBitmap.sameAs(
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.circle)));

        // on screen: the red half is shaded outside the window and tinted by the mask inside it
        Bitmap shown = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the crop view into a bitmap of its own size captures the shading and mask tint
        // as the screen would show them.
        crop.draw(new Canvas(shown));
        // The bitmap's bounds mapped into view coordinates, so image.left is where the photo
        // starts on screen.
        RectF image = new RectF(0, 0, crop.bitmap.getWidth(), crop.bitmap.getHeight());
        crop.imageMatrix.mapRect(image);
        // outside is sampled midway between the photo's left edge and the window's left edge, on
        // red; inside is sampled a quarter of the way into the window.
        int outside = shown.getPixel((int) (image.left + window.left) / 2, (int) window.centerY());
        int inside = shown.getPixel((int) (window.left + window.width() / 4), (int) window.centerY());
        // Red of 255 shaded down to about 136, give or take 8, outside the window.
        assertEquals(136, Color.red(outside), 8);
        // Pure red has green 0, so green above 10 with red still above 200 shows the mask's tint
        // blended over the photo.
        assertTrue(Color.red(inside) > 200 && Color.green(inside) > 10);
    }

    @Test
    public void eachShapeButtonSetsItsMaskAndMovesTheHighlight() throws Exception {
        pick(Activity.RESULT_OK, photo(400, 300));
        // Pairs of button id and the drawable that button should load as the mask; the assertion
        // message names the drawable when one differs.
        int[][] shapes = {
                {R.id.circle, R.drawable.circle}, {R.id.circle1, R.drawable.circle1}, {R.id.circle2, R.drawable.circle2},
                {R.id.circle_fade, R.drawable.circle_feather}, {R.id.circle1_fade, R.drawable.circle1_feather},
                {R.id.circle2_fade, R.drawable.circle2_feather}, {R.id.cloud, R.drawable.cloud},
                {R.id.cloud_fade, R.drawable.cloud_feather}, {R.id.diamond, R.drawable.diamond},
                {R.id.diamond_fade, R.drawable.diamond_feather}, {R.id.heart, R.drawable.heart},
                {R.id.heart_fade, R.drawable.heart_feather}, {R.id.square, R.drawable.square},
                {R.id.square1, R.drawable.square1}, {R.id.square_fade, R.drawable.square_feather},
                {R.id.square1_fade, R.drawable.square1_feather}, {R.id.drop, R.drawable.drop},
                {R.id.drop_fade, R.drawable.drop_feather}, {R.id.star, R.drawable.star},
                {R.id.star_fade, R.drawable.star_feather}};
        View previous = null;
        for (int[] shape : shapes) {
            View button = activity.findViewById(shape[0]);
            button.performClick();
            assertTrue(activity.getResources().getResourceEntryName(shape[1]),
                    SelectedCategory.maskBitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), shape[1])));
            // The clicked button becomes circleButton and loses its plain colour background, while
            // the one before it gets a ColorDrawable of 0x00ffffff, a fully transparent white.
            assertSame(button, activity.circleButton);
            assertFalse(button.getBackground() instanceof ColorDrawable);
            if (previous != null) {
                assertEquals(0x00ffffff, ((ColorDrawable) previous.getBackground()).getColor());
            }
            previous = button;
        }
        // Choosing shapes keeps the crop panel open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
    }

    @Test
    public void dragMovesWindowAndCornerResizesItSquareInsideTheImage() throws Exception {
        pick(Activity.RESULT_OK, photo(400, 300));
        View overlay = crop.cropOverlayView;
        RectF start = crop.cropOverlayView.getCropWindowRect();
        // Dragging from the window's centre by (10, 5) moves it by that step without changing its
        // size.
        drag(overlay, start.centerX(), start.centerY(), 10, 5);
        RectF moved = crop.cropOverlayView.getCropWindowRect();
        assertEquals(start.left + 10, moved.left, 0.5f);
        assertEquals(start.top + 5, moved.top, 0.5f);
        assertEquals(start.width(), moved.width(), 0.5f);

        // shrink by the bottom-right corner: the top-left corner stays, the window stays square
        drag(overlay, moved.right, moved.bottom, -40, -20);
        RectF resized = crop.cropOverlayView.getCropWindowRect();
        assertEquals(moved.left, resized.left, 0.5f);
        assertEquals(moved.top, resized.top, 0.5f);
        assertTrue(resized.width() < moved.width());
        assertEquals(resized.width(), resized.height(), 0.5f);
    }

    @Test
    public void windowNeverLeavesTheImage() throws Exception {
        pick(Activity.RESULT_OK, photo(400, 300));
        View overlay = crop.cropOverlayView;
        // The photo's on-screen bounds, used to check that the window stays within them.
        RectF image = new RectF(0, 0, crop.bitmap.getWidth(), crop.bitmap.getHeight());
        crop.imageMatrix.mapRect(image);
        RectF w = crop.cropOverlayView.getCropWindowRect();
        // A far drag up and to the left pins the window at the photo's top-left corner.
        drag(overlay, w.centerX(), w.centerY(), -1000, -1000);
        w = crop.cropOverlayView.getCropWindowRect();
        assertEquals(image.left, w.left, 0.5f);
        assertEquals(image.top, w.top, 0.5f);
        // the bottom-right corner dragged far out: the window grows only up to the image, square
        drag(overlay, w.right, w.bottom, 1000, 1000);
        w = crop.cropOverlayView.getCropWindowRect();
        assertTrue(image.contains(w));
        assertEquals(w.width(), w.height(), 0.5f);
        // Fully grown, the side equals the shorter side of the photo on screen, which is its
        // height for this landscape photo.
        assertEquals(Math.min(image.width(), image.height()), w.width(), 0.5f);
    }

    @Test
    public void rotateTurnsImageAndKeepsWindowOverSameImageArea() throws Exception {
        // a portrait photo: turned, it fits smaller, so the handler zooms and then drops the zoom
        pick(Activity.RESULT_OK, photo(300, 400));
        // Window and crop are taken in image pixels before the turn, for comparison with the
        // rotated state.
        RectF before = windowInImage();
        Bitmap croppedBefore = crop.getCroppedImage();
        activity.findViewById(R.id.rotate).performClick();
        // idle(100) lets the work the rotate handler posts run before checking.
        idle(100);

        // One click turns the image by a single quarter turn.
        assertEquals(90, crop.degreesRotated);
        RectF after = windowInImage();
        // Within 2 px, the window covers the same bitmap rectangle after the turn as before it.
        assertEquals(before.left, after.left, 2f);
        assertEquals(before.top, after.top, 2f);
        assertEquals(before.right, after.right, 2f);
        assertEquals(before.bottom, after.bottom, 2f);
        RectF bounds = new RectF(0, 0, crop.getWidth(), crop.getHeight());
        // The window also stays inside the view after the turn.
        assertTrue(bounds.contains(crop.cropOverlayView.getCropWindowRect()));

        // the cropped size is the window's image area; red (left) is now on top, blue at the bottom
        Bitmap cropped = crop.getCroppedImage();
        assertEquals(Math.round(after.width()), cropped.getWidth(), 2);
        // A quarter turn swaps the sides, so the new crop's height matches the old crop's width
        // within 2 px.
        assertEquals(croppedBefore.getWidth(), cropped.getHeight(), 2);
        // Pixels in the middle column, 2 px in from the top and bottom edges, must be exactly red
        // and exactly blue.
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 2, 2));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 3));
    }

    @Test
    public void doneAddsMaskedPhotoToCardInEditAndHidesPanel() throws Exception {
        RelativeLayout card = activity.findViewById(R.id.relativeLayout_details);
        // The child count before the pick; Done must add exactly one view after it.
        int children = card.getChildCount();
        pick(Activity.RESULT_OK, photo(400, 300));
        RectF window = windowInImage();
        activity.findViewById(R.id.done).performClick();
        // idle(1500) runs what Done leaves on the main looper within that time.
        idle(1500);

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertEquals(children + 1, card.getChildCount());
        // The new item is the last child and becomes currentText, the editor's current selection,
        // in edit mode.
        ImageOverlayView item = (ImageOverlayView) card.getChildAt(children);
        assertSame(item, activity.currentText);
        assertTrue(item.inEdit);
        assertEquals(1, Activity_Prepared_Invitation.imageCount);

        // filePath holds a URI string; its path is decoded to read back the masked PNG that was
        // saved.
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(item.filePath).getPath());
        assertNotNull(saved);
        // The saved width matches the window in image pixels within 2 px.
        assertEquals(Math.round(window.width()), saved.getWidth(), 2);
        // circle mask: corners transparent, centre opaque
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
        assertEquals(255, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void maskFollowsTheChosenShape() throws Exception {
        pick(Activity.RESULT_OK, photo(400, 300));
        activity.findViewById(R.id.square).performClick();
        // applyMask uses whichever shape was clicked last, so the same crop is masked twice with
        // different shapes.
        Bitmap square = activity.applyMask(crop.getCroppedImage());
        activity.findViewById(R.id.circle).performClick();
        Bitmap circle = activity.applyMask(crop.getCroppedImage());
        // A point a tenth of the way in from the corner lies inside the square but outside the
        // circle: for a 200 px crop, (20, 20) is about 113 px from the centre, against a radius of
        // 100.
        int x = square.getWidth() / 10;
        assertEquals(255, Color.alpha(square.getPixel(x, x)));
        assertEquals(0, Color.alpha(circle.getPixel(x, x)));
    }

    @Test
    public void touchingAPhotoItemSelectsItAndDragsOrFlipsIt() throws Exception {
        addPhoto();
        ImageOverlayView first = activity.currentText;
        // Adding a second photo makes it currentText and leaves the first out of edit mode.
        addPhoto();
        ImageOverlayView second = activity.currentText;
        assertFalse(first.inEdit);

        // a drag on the body selects the first photo and moves it by the finger's step
        float[] centre = {first.bitmap.getWidth() / 2f, first.bitmap.getHeight() / 2f};
        // The bitmap's centre mapped by the item's transform gives its on-screen position, a point
        // on the photo's body.
        first.transform.mapPoints(centre);
        float x = centre[0];
        float y = centre[1];
        // One drag both selects the first item and moves it; afterwards only the dragged item is
        // in edit.
        drag(first, x, y, 120, 120);
        assertSame(first, activity.currentText);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        float[] moved = {first.bitmap.getWidth() / 2f, first.bitmap.getHeight() / 2f};
        first.transform.mapPoints(moved);
        // The centre moved by the finger's 120, 120 within 1 px.
        assertEquals(x + 120, moved[0], 1f);
        assertEquals(y + 120, moved[1], 1f);

        // the flip handle mirrors it in place
        draw(first);
        tap(first, first.flipRect.centerX(), first.flipRect.centerY());
        assertTrue(first.isFlipped);
        float[] flipped = {first.bitmap.getWidth() / 2f, first.bitmap.getHeight() / 2f};
        first.transform.mapPoints(flipped);
        // Mirroring keeps the centre's x in place within 1 px.
        assertEquals(moved[0], flipped[0], 1f);
    }

    @Test
    public void atMostThreePhotosAndDeletingOneFreesAPlace() throws Exception {
        addPhoto();
        addPhoto();
        addPhoto();
        assertEquals(3, Activity_Prepared_Invitation.imageCount);
        // With three photos the photo button starts no request, so pick returns null and a toast
        // explains why.
        assertNull(pick(Activity.RESULT_OK, null));
        assertEquals("Please remove someImages to add new One", ShadowToast.getTextOfLatestToast());

        // currentText is the third item added.
        ImageOverlayView item = activity.currentText;
        draw(item);
        // the photo button took the item out of edit: the first tap selects it, the second deletes it
        for (int i = 0; i < 2; i++) {
            tap(item, item.cancelRect.centerX(), item.cancelRect.centerY());
        }
        // Deleting removes the item from its parent and drops the count to 2, so the button starts
        // a request again; cancelling that request adds nothing.
        assertNull(item.getParent());
        assertEquals(2, Activity_Prepared_Invitation.imageCount);
        assertNotNull(pick(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void cancelledPickOrTooSmallImageChangesNothing() throws Exception {
        // A cancelled pick leaves the crop panel hidden with no bitmap loaded.
        pick(Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertNull(crop.bitmap);
        // An 8x8 photo is refused with a toast and, like a cancel, leaves no bitmap.
        pick(Activity.RESULT_OK, photo(8, 8));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertNull(crop.bitmap);
        assertEquals("Incompatable image..", ShadowToast.getTextOfLatestToast());
    }
}
