package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.centre;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.solid;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The effects screen, started as the photo item's edit handle starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EffectsTest {

    /**
     * rgb(150, 100, 50) leaves room above and below in each channel, so every filter's shift
     * shows.
     */
    static final int PHOTO = Color.rgb(150, 100, 50);

    static Bitmap decode(String uri) {
        return BitmapFactory.decodeFile(Uri.parse(uri).getPath());
    }

    Activity_Edit_Effects open(Bitmap photo) throws Exception {
        // The screen reads the photo's URI from the image_Uri extra.
        Intent intent = new Intent().putExtra("image_Uri", writePng(photo, "photo.png"));
        Activity_Edit_Effects a = Robolectric.buildActivity(Activity_Edit_Effects.class, intent).setup().get();
        idle();
        return a;
    }

    static Bitmap shown(Activity a) {
        ImageView v = a.findViewById(R.id.effects_imageView);
        // The shown image is read from the view's BitmapDrawable, so the cast needs the view to
        // hold one.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static void assertColour(int expected, int actual) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each colour channel may differ by 1 for rounding, while alpha must match exactly.
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= 1
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 1
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 1
                && Color.alpha(expected) == Color.alpha(actual));
    }

    /** Job 1: the screen shows the photo it was given. */
    @Test
    public void opensWithThePhoto() throws Exception {
        Activity_Edit_Effects a = open(solid(120, 80, PHOTO));
        assertColour(PHOTO, centre(shown(a)));
        // The 120x80 photo keeps its 3:2 shape within 0.05.
        assertEquals(3 / 2f, shown(a).getWidth() / (float) shown(a).getHeight(), 0.05f);
    }

    /** Job 2: the strip opens, a filter works on the original, the next one replaces it. */
    @Test
    public void filterReplacesTheLastOneAndMovesTheHighlight() throws Exception {
        Activity_Edit_Effects a = open(solid(120, 80, PHOTO));
        View strip = a.findViewById(R.id.effectsScroll);
        // The effects button toggles the strip: the first click shows it and a later click hides
        // it.
        a.findViewById(R.id.effects_imageButton).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());

        View brightness = a.findViewById(R.id.Filter5);
        brightness.performClick();
        // Filter5 adds 30 to each channel, turning 150, 100, 50 into 180, 130, 80.
        assertColour(Color.rgb(180, 130, 80), centre(shown(a)));
        assertNotNull(brightness.getBackground());

        View blue = a.findViewById(R.id.Filter12);
        blue.performClick();
        // Filter12 starts again from the original, so red and green keep their values and only
        // blue goes from 50 to 150; it doesn't stack on the brightness.
        assertColour(Color.rgb(150, 100, 150), centre(shown(a)));
        // The highlight moves, so only the newest filter button carries a GradientDrawable
        // background.
        assertFalse(brightness.getBackground() instanceof android.graphics.drawable.GradientDrawable);
        assertTrue(blue.getBackground() instanceof android.graphics.drawable.GradientDrawable);

        a.findViewById(R.id.effects_imageButton).performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    /** Each kind of filter changes the pixels the way its kind says. */
    @Test
    public void eachFilterKindChangesThePixelsItsWay() throws Exception {
        // Each filter in this chain replaces the one before it, so every expected colour is worked
        // out from the original 150, 100, 50.
        Activity_Edit_Effects a = open(solid(120, 80, PHOTO));
        a.findViewById(R.id.Filter1).performClick(); // saturation 2.3: away from grey, capped
        // The values fit a luma grey of about 109.5: red goes to 109.5 + 2.3 × 40.5 ≈ 203, green
        // to about 88, and blue would fall below zero, so it is held at 0.
        assertColour(Color.rgb(203, 88, 0), centre(shown(a)));
        a.findViewById(R.id.Filter4).performClick(); // contrast 1.2 around the middle level
        // Scaling around 127.5 gives 150 → 127.5 + 22.5 × 1.2 = 154.5, rounded to 155; likewise
        // 100 → 94.5 → 95 and 50 → 34.5 → 35.
        assertColour(Color.rgb(155, 95, 35), centre(shown(a)));
        a.findViewById(R.id.Filter2).performClick(); // overlay +70 red, +100 blue
        // 150 + 70 = 220 red, green unchanged, 50 + 100 = 150 blue.
        assertColour(Color.rgb(220, 100, 150), centre(shown(a)));
        a.findViewById(R.id.Filter16).performClick(); // tone curve through (100,159)
        assertColour(Color.rgb(190, 159, 80), centre(shown(a)));
        a.findViewById(R.id.Filter15).performClick(); // vignette: corners darker than the centre
        Bitmap v = shown(a);
        // Corner red sits at least 40 below the centre's, while the centre keeps red within 2 of
        // the original 150.
        assertTrue(Color.red(v.getPixel(0, 0)) < Color.red(centre(v)) - 40);
        assertTrue(Color.red(centre(v)) >= 148);
    }

    /** Job 3: the bar fades the image; releasing it keeps the faded image for Done. */
    @Test
    public void opacityBarFadesAndReleaseKeepsIt() throws Exception {
        Activity_Edit_Effects a = open(solid(360, 240, PHOTO));
        SeekBar bar = a.findViewById(R.id.opacity_seekBar);
        a.findViewById(R.id.opacity_imageButton).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's range matches the 0 to 255 alpha scale.
        assertEquals(255, bar.getMax());
        ImageView image = a.findViewById(R.id.effects_imageView);
        bar.setProgress(5);
        // Progress 5 shows as alpha 20 while 100 shows as 100, so small values aren't mapped one
        // to one.
        assertEquals(20, image.getImageAlpha());
        bar.setProgress(100);
        assertEquals(100, image.getImageAlpha());
        // Invokes the listener's release callback, as lifting the finger would; that is what makes
        // the faded image the one Done saves.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        a.findViewById(R.id.done_effect).performClick();
        // Done returns the saved image's URI in erase_image, and its centre alpha is 100 within 2.
        Bitmap result = decode(shadowOf(a).getResultIntent().getStringExtra("erase_image"));
        assertEquals(100, Color.alpha(centre(result)), 2);
    }

    /** Done with no writable temp folder returns the image it was given. */
    @Test
    public void doneWithoutATempFolderReturnsTheGivenImage() throws Exception {
        File base = new File(Environment.getExternalStorageDirectory(), "Invitation Card Maker");
        base.mkdirs();
        // A plain file at the Temp path keeps a folder from being made there.
        new File(base, "Temp").createNewFile(); // a file where the folder should be
        Activity_Edit_Effects a = open(solid(120, 80, PHOTO));
        a.findViewById(R.id.done_effect).performClick();
        // The returned image still has the photo's colour, so Done falls back to the image the
        // screen was opened with.
        assertColour(PHOTO, centre(decode(shadowOf(a).getResultIntent().getStringExtra("erase_image"))));
    }

    /** Job 4: the eraser button saves the current image and opens the eraser with it. */
    @Test
    public void eraserButtonOpensTheEraserWithTheImage() throws Exception {
        Activity_Edit_Effects a = open(solid(120, 80, PHOTO));
        a.findViewById(R.id.Filter5).performClick();
        a.findViewById(R.id.eraser_imageButton).performClick();
        // 1700 ms of looper time lets what the eraser button posts start the eraser.
        idle(1700);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Activity_Eraser.class.getName(), started.intent.getComponent().getClassName());
        // The eraser is started for result under code 200, with the image in image_Uri; the sent
        // image keeps Filter5's brightening.
        assertEquals(200, started.requestCode);
        Bitmap sent = decode(started.intent.getStringExtra("image_Uri"));
        assertColour(Color.rgb(180, 130, 80), centre(sent));
    }

    /** Job 11: back returns nothing, and a cancelled eraser leaves the image alone. */
    @Test
    public void backChangesNothing() throws Exception {
        Activity_Edit_Effects a = open(solid(120, 80, PHOTO));
        Bitmap before = shown(a);
        a.findViewById(R.id.eraser_imageButton).performClick();
        idle(1700);
        Intent toEraser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(toEraser, Activity.RESULT_CANCELED, null);
        // A cancelled eraser result with no data leaves the very same bitmap object shown.
        assertTrue(before == shown(a));

        a.findViewById(R.id.back).performClick();
        // Back finishes the screen with RESULT_CANCELED and no result intent.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }
}
