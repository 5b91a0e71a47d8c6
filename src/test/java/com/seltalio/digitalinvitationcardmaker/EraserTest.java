/*
 * Robolectric tests drive the eraser activity with synthetic touch events and judge each result by
 * drawing the view and reading pixel alpha. Each test first calls open, which stores the activity
 * and its EraserView in fields that the gesture and pixel helpers read. screen maps bitmap
 * coordinates through the view's imageMatrix, so gestures and checks can be stated in bitmap
 * pixels whatever the zoom. The tests cover brush strokes, colour erasing by threshold, pinch zoom
 * with its limits and settling, undo and redo order, and what save and back return.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.solid;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.writePng;
import static com.seltalio.digitalinvitationcardmaker.EffectsTest.PHOTO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.erase.EraserView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The eraser screen, started with the intent the effects screen sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EraserTest {

    /**
     * Base colour of the left band; the colour tests tap on it and expect NEAR_A to go with it
     * while FAR stays.
     */
    static final int A = Color.rgb(200, 100, 50);
    static final int NEAR_A = Color.rgb(215, 110, 60); // 15 from A: inside threshold 20
    static final int FAR = Color.rgb(240, 100, 50); // 40 from A: outside
    /** The second finger going down and up. */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    /**
     * Like SECOND_DOWN but for the lift: pointer index 1 is shifted into the index bits, so the
     * event refers to the second finger rather than the first.
     */
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    /**
     * Both fields are set by open, and every gesture and pixel helper reads view, so a test must
     * call open before using them.
     */
    Activity_Eraser eraser;
    EraserView view;

    /** 400 x 200: three vertical bands A | NEAR_A | FAR. */
    static Bitmap bands() {
        int[] colours = {A, NEAR_A, FAR};
        int[] px = new int[400 * 200];
        for (int i = 0; i < px.length; i++) {
            // i % 400 is the column, and dividing by 134 picks the band: columns 0 to 133 are A,
            // 134 to 267 NEAR_A and 268 to 399 FAR. For example, column 300 gives 300 / 134 = 2,
            // which is FAR; Math.min keeps the index at most 2.
            px[i] = colours[Math.min(i % 400 / 134, 2)];
        }
        // Color.rgb gives full alpha, so every pixel starts at 255 and any 0 read later comes from
        // erasing.
        return Bitmap.createBitmap(px, 400, 200, Bitmap.Config.ARGB_8888);
    }

    void open(Intent intent) {
        // setup runs the activity through create, start and resume; idle then runs the work it
        // posted to the main looper before eraserView is read.
        eraser = Robolectric.buildActivity(Activity_Eraser.class, intent).setup().get();
        idle();
        view = eraser.eraserView;
    }

    void open(Bitmap photo) throws Exception {
        // The photo is saved as capture.png and what writePng returns goes into the "image_Uri"
        // extra, the same key the effects screen's intent carries in the save test.
        open(new Intent().putExtra("image_Uri", writePng(photo, "capture.png")));
    }

    float[] screen(float bx, float by) {
        float[] p = {bx, by};
        // mapPoints converts bitmap coordinates to view coordinates in place, so the result
        // follows the current zoom and pan; at scale 0.9 with no translation, bitmap point (100,
        // 50) maps to (90, 45).
        view.imageMatrix.mapPoints(p);
        return p;
    }

    void touch(int action, float x, float y) {
        EditorTestSupport.touch(view, action, x, y);
    }

    void pinch(int action, float cx, float cy, float half) {
        // Pointer ids 0 and 1 sit on one horizontal line, half pixels left and right of (cx, cy),
        // so their spread is 2 * half; going from half 50 to 100 doubles the spread.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pc[i].x = cx + (i == 0 ? -half : half);
            pc[i].y = cy;
        }
        // The event carries two pointers; the trailing arguments set meta state, button state,
        // device, edge flags, source and flags to zero, with x and y precision of 1.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        // Dispatch is synchronous, so the event can be recycled straight after.
        e.recycle();
    }

    /** A finger drag whose working point (offset px above the finger) runs along bitmap row by. */
    void stroke(float by, float fromX, float toX, int offset) {
        // The finger goes down offset screen pixels below the mapped start, so the working point
        // lands on row by. Moves step 10 bitmap pixels and the lift repeats the last position:
        // from 40 to 360 that gives moves at 40, 50, ..., 360, 33 in all.
        float[] p = screen(fromX, by);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1] + offset);
        for (float x = fromX; x <= toX; x += 10) {
            p = screen(x, by);
            touch(MotionEvent.ACTION_MOVE, p[0], p[1] + offset);
        }
        touch(MotionEvent.ACTION_UP, p[0], p[1] + offset);
    }

    void tap(float bx, float by) {
        // The finger lands 100 screen pixels below the target, the same offset the strokes use in
        // tests that leave the offset bar alone.
        float[] p = screen(bx, by);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1] + 100);
        touch(MotionEvent.ACTION_UP, p[0], p[1] + 100);
    }

    /** Alpha of what the view shows at a bitmap point. */
    int alpha(float bx, float by) {
        // The whole view is drawn into a fresh bitmap, so the reading is what the user would see;
        // the mapped point is truncated to whole pixels.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] p = screen(bx, by);
        return Color.alpha(shot.getPixel((int) p[0], (int) p[1]));
    }

    float value(int index) {
        // getValues fills the 3x3 matrix row by row, so callers pass Matrix.MSCALE_X, MTRANS_X or
        // MTRANS_Y as the index.
        float[] v = new float[9];
        view.imageMatrix.getValues(v);
        return v[index];
    }

    /** Job 5: a drag erases a line at the brush size, offset bar pixels above the finger. */
    @Test
    public void brushErasesAlongThePathAboveTheFinger() throws Exception {
        open(bands());
        ((SeekBar) eraser.findViewById(R.id.brush_size_seekBar)).setProgress(20);
        ((SeekBar) eraser.findViewById(R.id.offset_seekBar)).setProgress(60);
        // scale converts bitmap pixels to screen pixels, so dividing screen distances by it gives
        // bitmap offsets. A 20 px brush reaches 10 screen pixels from the path, which puts 7
        // inside and 14 outside.
        float s = view.scale;
        // The finger runs 60 px below row 100, matching the offset bar, from band A through FAR.
        stroke(100, 40, 360, 60);
        assertEquals(0, alpha(200, 100));
        assertEquals(0, alpha(200, 100 + 7 / s)); // inside the 20 px brush
        assertEquals(255, alpha(200, 100 + 14 / s)); // outside it
        assertEquals(255, alpha(200, 100 + 60 / s)); // under the finger
    }

    /** Job 6: a tap in auto mode erases the colours within the threshold of the tapped one. */
    @Test
    public void autoEraseRemovesColoursWithinTheThreshold() throws Exception {
        open(bands());
        // Auto erase shows the threshold controls, and the tap then picks the colour under the
        // working point.
        eraser.findViewById(R.id.auto_erase).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.threshold_layout).getVisibility());
        tap(60, 100);
        // The checks run on row 150, away from the tapped row 100. Columns 60 and 200 lie in the A
        // and NEAR_A bands and go transparent, while column 330 in FAR stays.
        assertEquals(0, alpha(60, 150));
        assertEquals(0, alpha(200, 150));
        assertEquals(255, alpha(330, 150));
    }

    /** A colour erase still applies when its undo frame cannot be written. */
    @Test
    public void autoEraseWorksWhenItsFrameCannotBeWritten() throws Exception {
        open(bands());
        // a folder where the first frame goes
        new File(Environment.getExternalStorageDirectory(), "Temp/cut_out_temp_1.png").mkdirs();
        // With a directory holding the first frame's file name, that frame cannot be written, yet
        // the erase must still reach the screen.
        eraser.findViewById(R.id.auto_erase).performClick();
        tap(60, 100);
        assertEquals(0, alpha(60, 150));
    }

    /** Job 7: pinch zooms, the image settles, a later drag still pans. */
    @Test
    public void pinchZoomsThenSettlesAndPanStillWorks() throws Exception {
        open(bands());
        eraser.findViewById(R.id.zoom).performClick();
        // fit is the scale before any pinch, the baseline the gesture doubles and the floor the
        // zoom test expects.
        float fit = view.scale;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // The first finger goes down alone at cx - 50, then the second joins, so the spread starts
        // at 100 px and grows to 200, doubling the scale; the fingers lift in reverse order.
        touch(MotionEvent.ACTION_DOWN, cx - 50, cy);
        pinch(SECOND_DOWN, cx, cy, 50);
        pinch(MotionEvent.ACTION_MOVE, cx, cy, 100);
        pinch(SECOND_UP, cx, cy, 100);
        touch(MotionEvent.ACTION_UP, cx - 100, cy);
        // At 2x the 400 px wide image is wider than the view. A valid pan therefore has its left
        // edge negative and its right edge, x + 400 * 2 * fit, beyond the view width.
        assertEquals(2 * fit, value(Matrix.MSCALE_X), 0.01f);
        float x = value(Matrix.MTRANS_X);
        assertTrue(x < 0 && x > view.getWidth() - 400 * 2 * fit);

        // idle(2000) lets any settle animation finish; the translation was already within bounds,
        // so it must not move.
        idle(2000);
        assertFalse(view.isAnimating);
        assertEquals(x, value(Matrix.MTRANS_X), 1); // already within bounds: stays

        // A one-finger drag of 30 px after the pinch must pan by exactly 30, showing that the
        // gesture state reset when both fingers lifted.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        assertEquals(x + 30, value(Matrix.MTRANS_X), 0.5f);
    }

    /** Pinching stops at the largest zoom and at the fitted size; a small image is centred. */
    @Test
    public void zoomStaysWithinItsBounds() throws Exception {
        open(bands());
        eraser.findViewById(R.id.zoom).performClick();
        float fit = view.scale;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // The spread grows from 40 to 2000, a factor of 50, which the scale must cap at maxScale.
        pinch(SECOND_DOWN, cx, cy, 20);
        pinch(MotionEvent.ACTION_MOVE, cx, cy, 1000);
        assertEquals(view.maxScale, value(Matrix.MSCALE_X), 0.01f);
        pinch(SECOND_UP, cx, cy, 1000);
        idle(2000);

        // The spread then shrinks from 200 to 22, about a ninth, and the scale must stop at the
        // fitted size rather than go below it.
        pinch(SECOND_DOWN, cx, cy, 100);
        pinch(MotionEvent.ACTION_MOVE, cx, cy, 11);
        assertEquals(fit, value(Matrix.MSCALE_X), 0.01f);
        pinch(SECOND_UP, cx, cy, 11);
        idle(2000);
        // After settling, the image is centred vertically: a view 600 px high with 200 * fit = 180
        // leaves (600 - 180) / 2 = 210 above. The test expects the fitted width to fill the view,
        // so the x translation is 0.
        assertEquals((view.getHeight() - (int) (200 * fit)) / 2, value(Matrix.MTRANS_Y), 1);
        assertEquals(0, value(Matrix.MTRANS_X), 1);
    }

    /** Job 8: strokes and colour erases undo and redo in order; past either end nothing changes. */
    @Test
    public void undoAndRedoStepThroughStrokesAndColourErases() throws Exception {
        open(bands());
        // The stroke covers row 40 across all three bands, and the tap at (60, 150) then clears A
        // and NEAR_A. (330, 40) is erased only by the stroke and (60, 120) only by the colour
        // erase, so each probe tracks one step.
        stroke(40, 20, 380, 100);
        eraser.findViewById(R.id.auto_erase).performClick();
        tap(60, 150);
        View undo = eraser.findViewById(R.id.undo), redo = eraser.findViewById(R.id.redo);
        assertEquals(0, alpha(330, 40));
        assertEquals(0, alpha(60, 120));

        // Undo removes the latest step first, the colour erase and then the stroke; a third undo
        // has nothing left and changes nothing.
        undo.performClick();
        assertEquals(0, alpha(330, 40));
        assertEquals(255, alpha(60, 120));
        undo.performClick();
        assertEquals(255, alpha(330, 40));
        undo.performClick();
        assertEquals(255, alpha(330, 40));
        assertEquals(255, alpha(60, 120));

        // Redo replays the steps in their original order, and the extra redo changes nothing.
        // (330, 120), in FAR and off the stroke row, is never erased.
        redo.performClick();
        assertEquals(0, alpha(330, 40));
        assertEquals(255, alpha(60, 120));
        redo.performClick();
        assertEquals(0, alpha(60, 120));
        redo.performClick();
        assertEquals(0, alpha(330, 40));
        assertEquals(0, alpha(60, 120));
        assertEquals(255, alpha(330, 120));
    }

    /** Job 9: Save hands the erased image back to the effects screen, which shows it. */
    @Test
    public void saveReturnsTheErasedImageToTheEffectsScreen() throws Exception {
        // The effects screen gets a solid 360 x 470 PHOTO image, and the eraser is opened with the
        // exact intent that screen starts for a result.
        Intent toEffects = new Intent().putExtra("image_Uri", writePng(solid(360, 470, PHOTO), "photo.png"));
        Activity_Edit_Effects effects = Robolectric.buildActivity(Activity_Edit_Effects.class, toEffects).setup().get();
        effects.findViewById(R.id.eraser_imageButton).performClick();
        // idle(1700) runs the effects screen's delayed work, so the eraser start is recorded.
        idle(1700);
        Intent toEraser = shadowOf(effects).getNextStartedActivityForResult().intent;
        open(toEraser);

        float by = view.imageBitmap.getHeight() / 2f;
        // With offset 100 the working point runs along the middle row from the left edge to the
        // right edge.
        stroke(by, 0, view.imageBitmap.getWidth(), 100);
        eraser.findViewById(R.id.done_erase).performClick();
        assertTrue(eraser.isFinishing());
        // Done finishes with result code 2, which the test then feeds back to the effects screen
        // along with the result intent.
        assertEquals(2, shadowOf(eraser).getResultCode());
        Intent result = shadowOf(eraser).getResultIntent();

        shadowOf(effects).receiveResult(toEraser, 2, result);
        Bitmap shown = ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.effects_imageView)).getDrawable()).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        // The middle row was erased, so the centre is transparent, while a quarter of the way down
        // the original colour remains.
        assertEquals(0, Color.alpha(shown.getPixel(w / 2, h / 2)));
        assertEquals(PHOTO, shown.getPixel(w / 2, h / 4));
    }

    /** Job 11: back leaves without a result. */
    @Test
    public void backReturnsNothing() throws Exception {
        open(bands());
        // A stroke is made first, so there is an edit that could have been returned.
        stroke(100, 40, 360, 100);
        eraser.findViewById(R.id.back_erase).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        assertEquals(null, shadowOf(eraser).getResultIntent());
    }
}
