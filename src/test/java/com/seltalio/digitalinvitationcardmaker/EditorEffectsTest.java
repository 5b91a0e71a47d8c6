/*
 * Round-trip tests between the card editor and the effects screen. openWithTwoPhotos must run
 * first because it sets `editor`, which tapEdit and the result delivery read. Robolectric records
 * the edit handle's startActivityForResult call. The effects activity is then built from that same
 * intent, and receiveResult hands its result code and intent back to the editor in place of a real
 * return. Native graphics mode makes bitmaps hold real pixels, so centre colours can prove which
 * image each item shows.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.addPhoto;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.centre;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.draw;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.grantStorage;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.openEditor;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.solid;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.tap;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.erase.ImageOverlayView;

/** A photo item's edit handle opens the effects screen, whose result goes back into that item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorEffectsTest {

    /**
     * Set by openWithTwoPhotos. tapEdit and receiveResult both act on this instance.
     */
    Activity_Prepared_Invitation editor;

    /** The editor as the form opens it, with two photos placed on the card. */
    ImageOverlayView[] openWithTwoPhotos() throws Exception {
        // imageCount is static and so outlives a single test in the same process. Zeroing it makes
        // each editor start with no photos counted.
        Activity_Prepared_Invitation.imageCount = 0;
        // Granted before openEditor, so the editor is already holding it when it starts.
        grantStorage();
        editor = openEditor("General", "Title text", "Message text").get();
        ImageOverlayView[] items = new ImageOverlayView[2];
        for (int i = 0; i < 2; i++) {
            // Each photo is a 300x300 PNG of the solid PHOTO colour under its own file name
            // ("pick0.png", "pick1.png"), so the two items have different files.
            items[i] = addPhoto(editor, Uri.parse(writePng(solid(300, 300, EffectsTest.PHOTO), "pick" + i + ".png")));
            // what the screen shows: the item's handles are placed where it was drawn
            draw(items[i]);
        }
        // The two items must be different objects, so the tests can tell the edited item from the
        // one left alone.
        assertNotEquals(items[0], items[1]);
        return items;
    }

    /** Taps the item's edit handle and returns what it started. */
    ShadowActivity.IntentForResult tapEdit(ImageOverlayView item) {
        // editRect gets its place only once the item has been drawn, which is why
        // openWithTwoPhotos draws each item.
        tap(item, item.editRect.exactCenterX(), item.editRect.exactCenterY());
        // This takes the recorded start off Robolectric's list, so each tap should be followed by
        // one call.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Job 1: the edit handle opens effects (request 200) with that item's file, shown there. */
    @Test
    public void editHandleOpensEffectsWithTheItemsImage() throws Exception {
        ImageOverlayView first = openWithTwoPhotos()[0];
        ShadowActivity.IntentForResult started = tapEdit(first);
        assertEquals(Activity_Edit_Effects.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        // Both sides go through Uri.parse(...).getPath(), so a plain path and a file: URI string
        // for the same file compare equal.
        assertEquals(Uri.parse(first.filePath).getPath(), Uri.parse(started.intent.getStringExtra("image_Uri")).getPath());

        Activity_Edit_Effects effects = Robolectric.buildActivity(Activity_Edit_Effects.class, started.intent).setup().get();
        // The effects screen's source bitmap shows the photo colour at its centre, proving it
        // loaded the edited item's file.
        assertEquals(EffectsTest.PHOTO, centre(effects.originalBitmap));
    }

    /** Job 10: Done puts the filtered image into the item that was edited, with its new file. */
    @Test
    public void doneReplacesTheEditedItemsImage() throws Exception {
        ImageOverlayView[] items = openWithTwoPhotos();
        ShadowActivity.IntentForResult started = tapEdit(items[0]);
        Activity_Edit_Effects effects = Robolectric.buildActivity(Activity_Edit_Effects.class, started.intent).setup().get();
        // Lets work posted during setup finish before the filter button is clicked.
        idle();
        effects.findViewById(R.id.Filter12).performClick();
        effects.findViewById(R.id.done_effect).performClick();
        assertTrue(effects.isFinishing());
        // Done finishes with result code 2 rather than RESULT_OK (-1), and the editor receives
        // that code as it is.
        assertEquals(2, shadowOf(effects).getResultCode());

        // Reusing the started intent keeps request code 200, so the editor handles the result as
        // coming from its effects request.
        shadowOf(editor).receiveResult(started.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        assertSame(items[0], editor.currentText);
        // Filter12 applied to the photo colour gives rgb(150, 100, 150). Only the first item
        // changes, and the file at its new path decodes to the same colour.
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
        // The test makes no claim about the code or intent that back returns. It checks only that
        // the item keeps the same bitmap object and the same file path.
        shadowOf(editor).receiveResult(started.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        assertSame(before, item.bitmap);
        assertEquals(path, item.filePath);
    }
}
