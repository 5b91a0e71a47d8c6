package com.seltalio.digitalinvitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.erase.ImageOverlayView;

/** A photo item's edit handle opens the effects screen, whose result goes back into that item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorEffectsTest {

    Activity_Prepared_Invitation editor;

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The editor as the form opens it, with two photos placed on the card. */
    ImageOverlayView[] openWithTwoPhotos() throws Exception {
        Activity_Prepared_Invitation.imageCount = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", 0).edit()
                .putString("currentSelectedString", "General").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Prepared_Invitation.class);
        for (String key : new String[]{"Title", "Message", "From", "To", "Venue", "Date", "Time"}) {
            intent.putExtra(key, key + " text");
        }
        editor = Robolectric.buildActivity(Activity_Prepared_Invitation.class, intent).setup().get();
        ImageOverlayView[] items = new ImageOverlayView[2];
        for (int i = 0; i < 2; i++) {
            editor.findViewById(R.id.photo).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            Uri photo = Uri.parse(EffectsTest.writePng(EffectsTest.solid(300, 300, EffectsTest.PHOTO), "pick" + i + ".png"));
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            idle(100);
            editor.findViewById(R.id.done).performClick();
            idle(1500);
            items[i] = editor.currentText;
            // what the screen shows: the item's handles are placed where it was drawn
            items[i].draw(new Canvas(Bitmap.createBitmap(editor.detailsLayout.getWidth(), editor.detailsLayout.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertNotEquals(items[0], items[1]);
        return items;
    }

    /** Taps the item's edit handle and returns what it started. */
    ShadowActivity.IntentForResult tapEdit(ImageOverlayView item) {
        float x = item.editRect.exactCenterX(), y = item.editRect.exactCenterY();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            item.dispatchTouchEvent(e);
            e.recycle();
        }
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Job 1: the edit handle opens effects (request 200) with that item's file, shown there. */
    @Test
    public void editHandleOpensEffectsWithTheItemsImage() throws Exception {
        ImageOverlayView first = openWithTwoPhotos()[0];
        ShadowActivity.IntentForResult started = tapEdit(first);
        assertEquals(Activity_Edit_Effects.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        assertEquals(Uri.parse(first.filePath).getPath(), Uri.parse(started.intent.getStringExtra("image_Uri")).getPath());

        Activity_Edit_Effects effects = Robolectric.buildActivity(Activity_Edit_Effects.class, started.intent).setup().get();
        assertEquals(EffectsTest.PHOTO, centre(effects.originalBitmap));
    }

    /** Job 10: Done puts the filtered image into the item that was edited, with its new file. */
    @Test
    public void doneReplacesTheEditedItemsImage() throws Exception {
        ImageOverlayView[] items = openWithTwoPhotos();
        ShadowActivity.IntentForResult started = tapEdit(items[0]);
        Activity_Edit_Effects effects = Robolectric.buildActivity(Activity_Edit_Effects.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        effects.findViewById(R.id.Filter12).performClick();
        effects.findViewById(R.id.done_effect).performClick();

        shadowOf(editor).receiveResult(started.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        assertSame(items[0], editor.currentText);
        assertEquals(Color.rgb(150, 100, 150), centre(items[0].bitmap));
        assertEquals(EffectsTest.PHOTO, centre(items[1].bitmap));
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(items[0].filePath).getPath());
        assertEquals(Color.rgb(150, 100, 150), centre(saved));
    }

    /** Job 11, editor side: back from effects leaves the item as it was. */
    @Test
    public void backFromEffectsLeavesTheItem() throws Exception {
        ImageOverlayView item = openWithTwoPhotos()[0];
        Bitmap before = item.bitmap;
        String path = item.filePath;
        ShadowActivity.IntentForResult started = tapEdit(item);
        Activity_Edit_Effects effects = Robolectric.buildActivity(Activity_Edit_Effects.class, started.intent).setup().get();
        effects.findViewById(R.id.back).performClick();
        shadowOf(editor).receiveResult(started.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        assertSame(before, item.bitmap);
        assertEquals(path, item.filePath);
    }
}
