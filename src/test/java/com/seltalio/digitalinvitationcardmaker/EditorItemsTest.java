/*
 * Robolectric tests for the texts that add_text puts on the card and the clip-art stickers picked
 * from the sticker strip. Both kinds are added to Activity_Prepared_Invitation's detailsLayout.
 * Each test opens a fresh editor and destroys it afterwards, because the text, sticker and photo
 * counts are static. Helpers run idle after clicks so that posted UI work ends before any
 * assertion. items counts the card's children by class, and corner maps a sticker's bitmap corners
 * through its transform matrix to find its on-screen handles. The tests cover the limits: seven
 * texts, five stickers, and a deletion frees one place of its own kind only.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.drag;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.draw;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.erase.ImageOverlayView;
import app.erase.StickerTextView;
import app.erase.TextEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Card editor: texts and clip-art stickers the user adds to the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorItemsTest {

    /**
     * Kept so that closeEditor can drive the same activity through pause, stop and destroy.
     */
    private ActivityController<Activity_Prepared_Invitation> controller;
    private Activity_Prepared_Invitation activity;

    @Before
    public void openEditor() {
        controller = EditorTestSupport.openEditor("General", "Birthday Party", "Come and celebrate with us");
        activity = controller.get();
    }

    /** onDestroy resets the static counters of texts, stickers and photos. */
    @After
    public void closeEditor() {
        // Without destroy, the static counts would carry into the next test's editor, and limit
        // checks would fail early.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Work that the click posts runs before the caller looks at the result.
        idle();
    }

    private StickerTextView addText() {
        click(R.id.add_text);
        // The text just added is read from activeTextView, because adding a text makes it the
        // active one.
        return activity.activeTextView;
    }

    /**
     * Only direct children of detailsLayout are checked, and type.isInstance also matches
     * subclasses of the given type.
     */
    private <T> List<T> items(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < activity.detailsLayout.getChildCount(); i++) {
            if (type.isInstance(activity.detailsLayout.getChildAt(i))) {
                found.add(type.cast(activity.detailsLayout.getChildAt(i)));
            }
        }
        return found;
    }

    private static void doubleTap(StickerTextView text) {
        // The point is the view's own centre, in the view's local coordinates.
        EditorTestSupport.doubleTap(text, text.getWidth() / 2f, text.getHeight() / 2f);
    }

    private void saveInDialog(String typed) {
        TextEditDialog dialog = activity.editTextDialog;
        // The typed text goes straight into the field and the dialog's save button is clicked, as
        // a user would do after typing.
        dialog.editText.setText(typed);
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        idle();
    }

    private ImageOverlayView addSticker(int index) {
        LinearLayout strip = activity.findViewById(R.id.linear);
        strip.getChildAt(index).performClick();
        idle();
        // The sticker just added becomes currentSticker, so reading that field returns it.
        return activity.currentSticker;
    }

    /** Corner i of the sticker on screen: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    private static float[] corner(ImageOverlayView sticker, int i) {
        // Builds the corner in bitmap coordinates: i=0 gives (0,0), 1 gives (w,0), 2 gives (w,h),
        // 3 gives (0,h). mapPoints then applies the sticker's move, scale, rotation and flip in
        // place. For a 100x100 bitmap only translated by (50, 60), corner 1 maps to (150, 60).
        float[] point = {i == 1 || i == 2 ? sticker.bitmap.getWidth() : 0, i >= 2 ? sticker.bitmap.getHeight() : 0};
        sticker.transform.mapPoints(point);
        return point;
    }

    @Test
    public void addTextButtonAddsSelectedPlaceholderAndRefusesTheEighth() {
        StickerTextView first = addText();
        assertEquals("Double tap to edit", first.getText());
        assertSame(activity.detailsLayout, first.getParent());
        assertTrue(Activity_Prepared_Invitation.inEditMode);
        // The newly added text is selected, so its delete control shows.
        assertEquals(View.VISIBLE, first.deleteControl.getVisibility());
        // Starting at 1, the loop adds six more, for seven in all.
        for (int i = 1; i < 7; i++) {
            addText();
        }
        assertEquals(7, items(StickerTextView.class).size());
        // Adding more texts moves the selection away, so the first text's delete control is
        // hidden.
        assertEquals(View.INVISIBLE, first.deleteControl.getVisibility());

        // The eighth add is refused: the count stays seven and a toast explains why.
        click(R.id.add_text);
        assertEquals(7, items(StickerTextView.class).size());
        assertEquals("Please remove some text which u added to add more text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doubleTapEditsTheAddedTextAndBlankBecomesPlaceholder() {
        StickerTextView text = addText();
        doubleTap(text);
        TextEditDialog dialog = activity.editTextDialog;
        assertTrue(dialog.isShowing());
        // A placeholder opens the dialog with an empty field, not with the placeholder words.
        assertEquals("", dialog.editText.getText().toString());

        // Surrounding spaces are trimmed. The title label stays unchanged, showing that the dialog
        // writes only to the added text.
        saveInDialog("  Happy birthday  ");
        assertFalse(dialog.isShowing());
        assertEquals("Happy birthday", text.getText());
        assertEquals("Birthday Party", activity.titleText.getText().toString());

        doubleTap(text);
        assertEquals("Happy birthday", dialog.editText.getText().toString());
        // Text made only of spaces turns the item back into the placeholder.
        saveInDialog("   ");
        assertEquals("Double tap to edit", text.getText());
    }

    @Test
    public void styleToolsReachTheSelectedTextAndNotTheLabels() {
        StickerTextView text = addText();
        // a label touched in between takes the tools; touching the added text takes them back
        tap(activity.titleText, 5, 5);
        assertFalse(Activity_Prepared_Invitation.inEditMode);
        tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        assertSame(text, activity.activeTextView);
        // The title's style is saved here to prove afterwards that none of the tools reached it.
        Typeface titleFont = activity.titleText.getTypeface();
        int titleColor = activity.titleText.getCurrentTextColor();
        float titleSize = activity.titleText.getTextSize();

        // Each tool button opens its panel, and the next click picks an option: font5 gives
        // currentTypeface, color12 gives #2e9f83, and shadow_color3 gives red.
        click(R.id.font_changing);
        click(R.id.font5);
        assertSame(activity.currentTypeface, text.getFontType());
        click(R.id.changeColor);
        click(R.id.color12);
        assertEquals(Color.parseColor("#2e9f83"), text.label.getCurrentTextColor());
        click(R.id.shadow_btnID);
        click(R.id.shadow_color3);
        assertEquals(Color.RED, text.getShadowColor());
        // Changing the shadow radius keeps the shadow colour chosen before.
        activity.shadowSeekBar.setProgress(7);
        assertEquals(7f, text.label.getShadowRadius(), 0);
        assertEquals(Color.RED, text.getShadowColor());
        click(R.id.Text_size);
        // Progress 20 is expected to give 90 sp, which is compared in pixels through the display
        // metrics.
        activity.textSizeSeekBar.setProgress(20);
        float sp90 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 90, activity.getResources().getDisplayMetrics());
        assertEquals(sp90, text.label.getTextSize(), 0.01);

        assertSame(titleFont, activity.titleText.getTypeface());
        assertEquals(titleColor, activity.titleText.getCurrentTextColor());
        assertEquals(titleSize, activity.titleText.getTextSize(), 0);
        assertEquals(0f, activity.titleText.getShadowRadius(), 0);
    }

    @Test
    public void formatButtonsToggleBoldAndUnderlineAndAlign() {
        StickerTextView text = addText();
        click(R.id.font_alligment);
        click(R.id.bold);
        assertTrue(text.getFontType().isBold());
        click(R.id.bold);
        assertFalse(text.getFontType().isBold());
        // The flags are saved first, so two underline toggles can be shown to restore them
        // exactly.
        int flags = text.label.getPaintFlags();
        click(R.id.underline);
        assertEquals(flags | Paint.UNDERLINE_TEXT_FLAG, text.label.getPaintFlags());
        click(R.id.underline);
        assertEquals(flags, text.label.getPaintFlags());
        click(R.id.leftAlign);
        // Masking with HORIZONTAL_GRAVITY_MASK ignores the vertical gravity bits the label may
        // also carry.
        assertEquals(Gravity.LEFT, text.label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.center_align);
        assertEquals(Gravity.CENTER_HORIZONTAL, text.label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.right_align);
        assertEquals(Gravity.RIGHT, text.label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void addedTextMovesWithTheFingerAndResizesByItsControl() {
        StickerTextView text = addText();
        float x = text.getX();
        float y = text.getY();
        // A drag from the text's centre by (40, 25) moves it by exactly that amount.
        drag(text, text.getWidth() / 2f, text.getHeight() / 2f, 40, 25);
        assertEquals(x + 40, text.getX(), 0.01);
        assertEquals(y + 25, text.getY(), 0.01);

        int width = text.getWidth();
        int height = text.getHeight();
        // The resize control is dragged from (5,5) inside it by (-30, -10), and the text shrinks
        // by the same 30 and 10 pixels.
        drag(text.resizeControl, 5, 5, -30, -10);
        assertEquals(width - 30, text.getWidth());
        assertEquals(height - 10, text.getHeight());
    }

    @Test
    public void deleteControlRemovesTheTextAndFreesOnePlace() {
        StickerTextView first = addText();
        for (int i = 1; i < 7; i++) {
            addText();
        }
        // The first text is selected before its delete control is clicked.
        tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
        assertSame(first, activity.activeTextView);
        first.deleteControl.performClick();
        idle();
        // The deleted text is detached from the card, which frees one place: one more add fits and
        // the next is refused.
        assertNull(first.getParent());
        assertEquals(6, items(StickerTextView.class).size());

        addText();
        assertEquals(7, items(StickerTextView.class).size());
        click(R.id.add_text);
        assertEquals(7, items(StickerTextView.class).size());
    }

    @Test
    public void stickerStripAddsTheTappedStickerInEditUpToFive() {
        click(R.id.sticker);
        LinearLayout strip = activity.findViewById(R.id.linear);
        // The strip holds 50 sticker choices.
        assertEquals(50, strip.getChildCount());

        ImageOverlayView first = addSticker(3);
        assertSame(activity.detailsLayout, first.getParent());
        Bitmap sticker3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_3);
        // sameAs compares pixels, showing that index 3 adds the sticker_3 drawable.
        assertTrue(sticker3.sameAs(first.bitmap));
        assertTrue(first.inEdit);

        ImageOverlayView second = addSticker(7);
        // Only the newest sticker is in edit.
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);
        for (int i = 0; i < 3; i++) {
            addSticker(10 + i);
        }
        assertEquals(5, items(ImageOverlayView.class).size());
        // The sixth sticker is refused with a toast.
        addSticker(20);
        assertEquals(5, items(ImageOverlayView.class).size());
        assertEquals("Please remove some Stickers to add new One", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerHandlesMoveResizeFlipAndTouchSelects() {
        click(R.id.sticker);
        ImageOverlayView first = addSticker(1);
        ImageOverlayView sticker = addSticker(2);
        View card = activity.detailsLayout;
        // Drawing places the sticker's handles before any corners are read.
        draw(sticker);
        // moved by its body, away from the handles at the corners, clear of the first sticker
        float[] start = corner(sticker, 0);
        // side is the top edge's screen length, and the subtraction is valid only while the
        // sticker is unrotated.
        float side = corner(sticker, 1)[0] - start[0];
        // The touch lands a third of the way into the body, away from the corner handles. For
        // start (100,100) and side 60, the drag goes from (120,120) by (70, 80), leaving the
        // top-left corner at (170, 180), past the first sticker.
        drag(card, start[0] + side / 3, start[1] + side / 3, side + 10, side + 20);
        assertEquals(start[0] + side + 10, corner(sticker, 0)[0], 0.01);
        assertEquals(start[1] + side + 20, corner(sticker, 0)[1], 0.01);

        // a touch on the first sticker, now uncovered, makes it the current one
        draw(first);
        // The same point now falls on the first sticker, since the second has moved off it.
        tap(card, start[0] + side / 3, start[1] + side / 3);
        assertSame(first, activity.currentSticker);
        assertTrue(first.inEdit);
        assertFalse(sticker.inEdit);

        draw(sticker);
        float[] resize = corner(sticker, 2);
        // Corner 2 is the resize handle. Dragging it by half the side outward makes the top edge
        // longer than 1.2 times the side.
        drag(card, resize[0], resize[1], side / 2, side / 2);
        assertSame(sticker, activity.currentSticker);
        float[] left = corner(sticker, 0);
        float[] right = corner(sticker, 1);
        assertTrue(Math.hypot(right[0] - left[0], right[1] - left[1]) > side * 1.2);

        draw(sticker);
        // Corner 3 is the flip handle. After mirroring, the mapped top-left corner lies to the
        // right of the top-right one.
        float[] flip = corner(sticker, 3);
        tap(card, flip[0], flip[1]);
        assertTrue(sticker.isFlipped);
        assertTrue(corner(sticker, 0)[0] > corner(sticker, 1)[0]);
    }

    @Test
    public void cancelHandleRemovesStickerAndFreesOneStickerPlace() {
        click(R.id.sticker);
        ImageOverlayView sticker = null;
        for (int i = 0; i < 5; i++) {
            sticker = addSticker(i);
        }
        draw(sticker);
        // Corner 1 is the cancel handle.
        float[] cancel = corner(sticker, 1);
        tap(activity.detailsLayout, cancel[0], cancel[1]);
        assertNull(sticker.getParent());
        assertEquals(4, items(ImageOverlayView.class).size());
        assertEquals(4, Activity_Prepared_Invitation.stickerCount);
        // Removing a sticker lowers stickerCount only, and the photo count stays zero.
        assertEquals(0, Activity_Prepared_Invitation.imageCount);

        // One freed place admits exactly one sticker, and the next is refused again.
        addSticker(30);
        assertEquals(5, items(ImageOverlayView.class).size());
        addSticker(31);
        assertEquals(5, items(ImageOverlayView.class).size());
    }

    @Test
    public void deletingATextFreesNoStickerPlaceAndOnlyOneItemIsInEdit() {
        click(R.id.sticker);
        for (int i = 0; i < 5; i++) {
            addSticker(i);
        }
        ImageOverlayView sticker = activity.currentSticker;
        StickerTextView text = addText();
        // Adding a text takes edit mode away from the sticker.
        assertFalse(sticker.inEdit);
        text.deleteControl.performClick();
        // Deleting a text lowers textCount only. With stickerCount still at five, another sticker
        // is refused.
        assertEquals(5, Activity_Prepared_Invitation.stickerCount);
        assertEquals(0, Activity_Prepared_Invitation.textCount);
        click(R.id.sticker);
        addSticker(40);
        assertEquals(5, items(ImageOverlayView.class).size());

        StickerTextView other = addText();
        View card = activity.detailsLayout;
        // the text is dragged below the stickers; touches that miss it and the stickers' bodies
        // pass on to the items underneath
        drag(card, other.getX() + other.getWidth() / 2f, other.getY() + other.getHeight() / 2f,
                0, card.getHeight() - other.getHeight() - other.getY());
        draw(sticker);
        float[] body = corner(sticker, 0);
        float side = corner(sticker, 1)[0] - body[0];
        // A tap on the sticker's body selects it and hides the text's delete control. A tap on the
        // text then takes the selection back.
        tap(card, body[0] + side / 3, body[1] + side / 3);
        assertTrue(sticker.inEdit);
        assertEquals(View.INVISIBLE, other.deleteControl.getVisibility());
        tap(card, other.getX() + other.getWidth() / 2f, other.getY() + other.getHeight() / 2f);
        assertSame(other, activity.activeTextView);
        assertFalse(sticker.inEdit);
        assertEquals(View.VISIBLE, other.deleteControl.getVisibility());
    }
}
