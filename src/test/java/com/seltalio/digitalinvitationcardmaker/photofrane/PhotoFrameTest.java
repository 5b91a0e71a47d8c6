/*
 * Robolectric tests of the photo-frame editor and the screens around it, driven by taps. The
 * editor is reached from the main screen's button, and category buttons fill itemList with
 * thumbnails; tapping one sets the frame or adds a sticker. startNext replays recorded intents,
 * and render draws views into bitmaps so their pixels can be compared with decoded drawables.
 * Other tests cover the text screen's styling and result, saving into the Photo Frames folder and
 * sharing, and the My frames grid. Taps and starts are followed by idling the main looper, so
 * posted work has run before anything is asserted.
 */
package com.seltalio.digitalinvitationcardmaker.photofrane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.seltalio.digitalinvitationcardmaker.Main_Activity;
import com.seltalio.digitalinvitationcardmaker.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.erase.CardStore;
import photoframe.ui.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the main screen's button and starts the activity it asked for. */
    private static <T extends Activity> T fromMain(int buttonId, Class<T> expected) {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(buttonId).performClick();
        return startNext(main, expected);
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // The target class is checked before building, so a wrong destination fails with a
        // class-name mismatch rather than a later cast error. Idling after setup lets posted
        // start-up work finish.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** Shows a category (or the stickers) and taps its thumbnail at position. */
    private static void tapThumb(Edit_Photo_Activity editor, int buttonId, int position) {
        editor.findViewById(buttonId).performClick();
        // This idle lets itemList lay out the new items. findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, so an off-screen position fails with
        // NullPointerException; the second idle applies what the tap posted.
        idle();
        editor.itemList.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static Bitmap render(View view) {
        // Needs a laid-out view, because createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int drawablePixel(Activity a, String name) {
        // Looks the drawable up by name at run time and returns its top-left pixel as a
        // fingerprint to compare rendered frames against.
        int id = a.getResources().getIdentifier(name, "drawable", a.getPackageName());
        return BitmapFactory.decodeResource(a.getResources(), id).getPixel(0, 0);
    }

    private static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Creating the parent lets callers write into folders that do not exist yet, such as the
        // frames folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File framesFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/Invitation Card Maker/Photo Frames");
    }

    @Test
    public void pickedPhotoShowsUnderTheFrame() throws Exception {
        Edit_Photo_Activity editor = fromMain(R.id.photo_frame, Edit_Photo_Activity.class);
        tapThumb(editor, R.id.btn_engagement, 0);
        editor.findViewById(R.id.btn_photo).performClick();
        // The photo button must ask for ACTION_GET_CONTENT with a result. The test answers in
        // place of a picker with a file Uri of a blue 40 x 40 PNG.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = png(new File(editor.getCacheDir(), "photo.png"), Color.BLUE);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        Bitmap shot = render(editor.photoLayout);
        // A blue centre shows the photo beneath the frame. The pixel at x = 1, mid-height, must
        // equal frame_eng_1's top-left pixel, so thumbnail 0 maps to the resource suffix _1.
        assertEquals(Color.BLUE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        assertEquals(drawablePixel(editor, "frame_eng_1"), shot.getPixel(1, shot.getHeight() / 2));
    }

    @Test
    public void eachCategoryShowsItsOwnFrame() {
        Edit_Photo_Activity editor = fromMain(R.id.photo_frame, Edit_Photo_Activity.class);
        int[] buttons = {R.id.btn_engagement, R.id.btn_wedding, R.id.btn_baby_shower, R.id.btn_party,
                R.id.btn_birthday, R.id.btn_anniversary};
        String[] frames = {"eng", "wedding", "baby", "party", "bday", "anniversary"};
        for (int i = 0; i < buttons.length; i++) {
            // Thumbnail 1 maps to suffix _2; for example, btn_wedding must give frame_wedding_2.
            // The message names the category that failed.
            tapThumb(editor, buttons[i], 1);
            Bitmap frame = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
            assertEquals(frames[i], drawablePixel(editor, "frame_" + frames[i] + "_2"), frame.getPixel(0, 0));
        }
    }

    @Test
    public void stickerIsAddedCentredAndDraggedWithItsBorder() {
        Edit_Photo_Activity editor = fromMain(R.id.photo_frame, Edit_Photo_Activity.class);
        // Each sticker tap adds one StickerView to stickerLayer, in tap order.
        tapThumb(editor, R.id.btn_sticker, 0);
        tapThumb(editor, R.id.btn_sticker, 1);
        assertEquals(2, editor.stickerLayer.getChildCount());
        StickerView first = (StickerView) editor.stickerLayer.getChildAt(0);
        StickerView second = (StickerView) editor.stickerLayer.getChildAt(1);
        // 140 dp in pixels: density 1.0 gives 140 and 2.0 gives 280. The sticker is centred at
        // half the layout size minus half its own size, within 0.5 px.
        int size = Math.round(140 * editor.getResources().getDisplayMetrics().density);
        assertEquals(size, first.getLayoutParams().width);
        assertEquals(size, first.getLayoutParams().height);
        assertEquals(editor.photoLayout.getWidth() / 2 - size / 2, first.getX(), 0.5f);
        assertEquals(editor.photoLayout.getHeight() / 2 - size / 2, first.getY(), 0.5f);
        idle();
        // A newly added sticker shows no cyan border at (2, 2).
        assertNotEquals(Color.CYAN, render(first).getPixel(2, 2));

        float x = first.getX() + 10, y = first.getY() + 10;
        // The down goes to second first and then to first, so first ends up the selected one. x is
        // its start plus 10, so x + 20 means it moved the full 30 px of the drag, and y + 10 the
        // full 20. Only first then shows the cyan border.
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x + 30, y + 20, 0));
        assertEquals(x + 20, first.getX(), 0.5f);
        assertEquals(y + 10, first.getY(), 0.5f);
        assertEquals(Color.CYAN, render(first).getPixel(2, 2));
        assertNotEquals(Color.CYAN, render(second).getPixel(2, 2));
    }

    @Test
    public void textIsStyledAndLandsOnThePhoto() {
        Edit_Photo_Activity editor = fromMain(R.id.photo_frame, Edit_Photo_Activity.class);
        editor.findViewById(R.id.btn_text).performClick();
        // Peeking leaves the request queued, so startNext can still take it; its intent is needed
        // later to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(editor).peekNextStartedActivityForResult();
        Text_Activity text = startNext(editor, Text_Activity.class);

        assertEquals(View.VISIBLE, text.hintView.getVisibility());
        text.textInput.setText("Hello");
        assertEquals(View.GONE, text.hintView.getVisibility());

        GridView fonts = text.findViewById(R.id.font_list);
        // Passing no view means the listener must work from the position alone. Changing the font
        // must keep the typed text.
        fonts.performItemClick(null, 3, 3);
        assertEquals(Text_Activity.FONTS[3], text.fontPath);
        assertEquals("Hello", text.textInput.getText().toString());

        GridView colors = text.findViewById(R.id.color_list);
        // Colour item 2 gives the preview a red background and makes it visible.
        colors.performItemClick(null, 2, 2);
        assertEquals(Color.RED, ((ColorDrawable) text.preview.getBackground()).getColor());
        assertEquals(View.VISIBLE, text.preview.getVisibility());

        GridView presets = text.findViewById(R.id.preset_list);
        // Preset 1 sets resName to "btxt1" and shows that drawable scaled to the input's width.
        presets.performItemClick(null, 1, 1);
        assertEquals("btxt1", text.resName);
        Bitmap preset = ((BitmapDrawable) text.preview.getDrawable()).getBitmap();
        assertEquals(drawablePixel(text, "btxt1"), preset.getPixel(0, 0));
        assertEquals(text.textInput.getWidth(), preset.getWidth());

        text.findViewById(R.id.color_picker).performClick();
        // Confirming the colour picker drops the preset: resName becomes "0", the drawable holds
        // no bitmap, and the background takes text.color.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", text.resName);
        assertNull(((BitmapDrawable) text.preview.getDrawable()).getBitmap());
        assertEquals(text.color, ((ColorDrawable) text.preview.getBackground()).getColor());

        ((GridView) text.findViewById(R.id.align_list)).performItemClick(null, 4, 4);
        // Item 4 of align_list sets the text colour to blue. Style item 5 sets a yellow shadow,
        // and confirming the style picker keeps it yellow.
        assertEquals(Color.BLUE, text.textInput.getCurrentTextColor());
        ((GridView) text.findViewById(R.id.style_list)).performItemClick(null, 5, 5);
        assertEquals(Color.YELLOW, text.textInput.getShadowColor());
        text.findViewById(R.id.style_picker).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.YELLOW, text.textInput.getShadowColor());

        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The result is delivered by hand with the original request. The editor must add one
        // sticker as wide as text_area, whose top-left pixel is text.color.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals(1, editor.stickerLayer.getChildCount());
        StickerView sticker = (StickerView) editor.stickerLayer.getChildAt(0);
        assertEquals(text.findViewById(R.id.text_area).getWidth(), sticker.getLayoutParams().width);
        Bitmap handed = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        assertEquals(text.color, handed.getPixel(0, 0));
    }

    @Test
    public void emptyTextKeepsHintAndCancelledDialogsChangeNothing() {
        // Built without an intent, so the text screen must start from its defaults.
        Text_Activity text = Robolectric.buildActivity(Text_Activity.class).setup().get();
        text.textInput.setText("a");
        text.textInput.setText("");
        // Clearing the text brings the hint back.
        assertEquals(View.VISIBLE, text.hintView.getVisibility());

        ((GridView) text.findViewById(R.id.color_list)).performItemClick(null, 2, 2);
        int[] pickers = {R.id.color_picker, R.id.align_picker, R.id.style_picker};
        // Each picker is cancelled with its negative button. The red chosen from the list and the
        // black text and shadow colours must all survive.
        for (int picker : pickers) {
            text.findViewById(picker).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
        assertEquals(Color.RED, text.color);
        assertEquals(Color.RED, ((ColorDrawable) text.preview.getBackground()).getColor());
        assertEquals(Color.BLACK, text.textColor);
        assertEquals(Color.BLACK, text.shadowColor);
        assertEquals(Color.BLACK, text.textInput.getCurrentTextColor());
    }

    @Test
    public void saveWritesTheFramedPhotoAndSharesIt() throws Exception {
        Edit_Photo_Activity editor = fromMain(R.id.photo_frame, Edit_Photo_Activity.class);
        tapThumb(editor, R.id.btn_wedding, 0);
        tapThumb(editor, R.id.btn_sticker, 0);
        StickerView sticker = (StickerView) editor.stickerLayer.getChildAt(0);
        // Touching the sticker selects it, so its cyan border is showing when saving; the save
        // must still leave the border out of the file.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editor.findViewById(R.id.btn_save).performClick();

        Save_Activity save = startNext(editor, Save_Activity.class);
        // The saved path is read from CardStore's static field, which the save must set.
        File saved = new File(CardStore.savedImagePath);
        assertEquals(framesFolder(), saved.getParentFile());
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // The file is as wide as photoLayout on screen, keeps the wedding frame at its edge, and
        // equals the preview pixel for pixel.
        assertEquals(editor.photoLayout.getWidth(), file.getWidth());
        assertEquals(drawablePixel(editor, "frame_wedding_1"), file.getPixel(1, file.getHeight() / 2));
        int cx = (int) sticker.getX() + 2, cy = (int) sticker.getY() + 2;
        assertNotEquals("border saved", Color.CYAN, file.getPixel(cx, cy));
        Bitmap shown = ((BitmapDrawable) save.previewImage.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(file));

        save.findViewById(R.id.multiple).performClick();
        Intent chooser = null;
        // Polls up to 50 x 20 ms, idling each round so posted work can start the chooser.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(20);
            idle();
            chooser = shadowOf(save).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(saved.getName()));
    }

    @Test
    public void myFramesListsSavedPhotosAndOpensOne() throws Exception {
        png(new File(framesFolder(), "Frame1000.png"), Color.GREEN);
        File newer = png(new File(framesFolder(), "Frame2000.png"), Color.MAGENTA);
        // The file written second, Frame2000.png, must sit in cell 0 and be the one opened.
        // getChildAt needs the grid laid out, which setup and idle provide.
        My_Creation_Grid_Activity grid = fromMain(R.id.my_frames, My_Creation_Grid_Activity.class);
        GridView view = grid.findViewById(R.id.grid);
        assertEquals(2, view.getAdapter().getCount());
        ImageView cell = view.getChildAt(0).findViewById(R.id.cvTextureItem);
        cell.performClick();

        View_Share_Photo_Activity share = startNext(grid, View_Share_Photo_Activity.class);
        // The chosen path travels through CardStore's static field, and the preview shows the
        // magenta file.
        assertEquals(newer.getPath(), CardStore.savedImagePath);
        Bitmap shown = ((BitmapDrawable) share.previewImage.getDrawable()).getBitmap();
        assertEquals(Color.MAGENTA, shown.getPixel(0, 0));
    }
}
