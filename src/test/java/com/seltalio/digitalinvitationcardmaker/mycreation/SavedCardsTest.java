/*
 * Robolectric tests of the saved-cards screens. Each test writes one-colour PNG files into the
 * storage folder named by CardStore.folderName. It reaches the grid activity by clicking the
 * launcher's My creations button and replaying the intent that click sent, then taps grid cells to
 * open the single-card activity. The tests share two kinds of state: FileProvider's static root
 * cache, cleared before every test, and the files on external storage. They check the grid's
 * adapter count, the "ImagePath" extra, the decoded image on the card screen, the share chooser's
 * contents, and that deleting removes the file and shrinks the grid after it restarts.
 */
package com.seltalio.digitalinvitationcardmaker.mycreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.erase.CardStore;

import com.seltalio.digitalinvitationcardmaker.Main_Activity;
import com.seltalio.digitalinvitationcardmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** My creations: the grid of saved cards and the screen of one card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedCardsTest {

    /**
     * Runs before every test. The private static field is reached by reflection, so setAccessible
     * is required, and get(null) works only because the field is static. If the field is missing,
     * every test fails here with NoSuchFieldException.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static File folder() {
        // Rebuilt on each call from the current external storage root, so it always matches the
        // root of the running test.
        return new File(Environment.getExternalStorageDirectory(), "Invitation Card Maker/" + CardStore.folderName);
    }

    /**
     * Writes a 20 x 30 bitmap filled with one colour. The bytes are PNG whatever extension the
     * name carries, and mkdirs creates the folder on first use and is harmless once it exists.
     */
    private static File saveCard(String name, int color) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so later getPixel assertions see
            // the exact colour that was written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens My creations from the launcher, as a user does. */
    private static ActivityController<Activity_MyApp> openGrid() {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.my_creations).performClick();
        // Robolectric records started intents instead of launching them, so the intent is taken
        // from the shadow and fed to buildActivity. Returning the controller lets a test drive the
        // grid's lifecycle afterwards.
        Intent sent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_MyApp.class, sent).setup();
    }

    /** Taps a cell of the grid and opens the card screen with the intent the tap sent. */
    private static Activity_MyApp_DeleteSha openCard(Activity_MyApp grid, int position) {
        GridView gridView = grid.findViewById(R.id.grid_view);
        // getView builds a fresh cell for the position instead of using one already on screen, and
        // clicking its cvTextureItem child is what sends the intent.
        gridView.getAdapter().getView(position, null, gridView).findViewById(R.id.cvTextureItem).performClick();
        Intent sent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_MyApp_DeleteSha.class, sent).setup().get();
    }

    @Test
    public void gridListsTheSavedCardsAndOpensTheTappedOne() throws Exception {
        // The position-0 assertion holds only if the grid lists Invitation1000.jpg before
        // Invitation2000.jpg.
        File first = saveCard("Invitation1000.jpg", Color.RED);
        saveCard("Invitation2000.jpg", Color.BLUE);
        Activity_MyApp grid = openGrid().get();
        assertEquals(2, ((GridView) grid.findViewById(R.id.grid_view)).getAdapter().getCount());

        GridView gridView = grid.findViewById(R.id.grid_view);
        gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.cvTextureItem).performClick();
        Intent sent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Activity_MyApp_DeleteSha.class.getName(), sent.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), sent.getStringExtra("ImagePath"));
    }

    @Test
    public void missingOrEmptyFolderGivesAnEmptyGrid() {
        // Nothing has created the folder yet, so this first grid covers the missing-folder case
        // and the next one the empty-folder case. Both must give zero cells rather than fail.
        assertEquals(0, ((GridView) openGrid().get().findViewById(R.id.grid_view)).getAdapter().getCount());
        folder().mkdirs();
        assertEquals(0, ((GridView) openGrid().get().findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void cardScreenShowsTheSavedImage() throws Exception {
        saveCard("Invitation1000.jpg", Color.GREEN);
        Activity_MyApp_DeleteSha card = openCard(openGrid().get(), 0);
        // The cast needs a BitmapDrawable. Width 20 matches saveCard's bitmap, so the image was
        // not resized, and pixel (5, 5) lies inside the green fill.
        Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(5, 5));
    }

    @Test
    public void shareSendsTheCardThroughTheChooserAndClosesTheDialog() throws Exception {
        File file = saveCard("Invitation1000.jpg", Color.GREEN);
        Activity_MyApp_DeleteSha card = openCard(openGrid().get(), 0);
        card.findViewById(R.id.share_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Intent chooser = null;
        // Sleeps instead of idling, giving other threads up to 100 x 20 ms (about 2 s) to start
        // the chooser. If it never arrives, chooser stays null and getAction throws.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            chooser = shadowOf(card).getNextStartedActivity();
        }
        // Runs work posted to the main thread, which the final isShowing check depends on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the provider's authority, not a file URI. Its path
        // ends with the file name because FileProvider maps the file under one of its cached
        // roots.
        assertEquals("content", uri.getScheme());
        assertEquals("com.seltalio.digitalinvitationcardmaker.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(file.getName()));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.seltalio.digitalinvitationcardmaker"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void deleteRemovesTheFileAndTheGridNoLongerShowsIt() throws Exception {
        File first = saveCard("Invitation1000.jpg", Color.RED);
        saveCard("Invitation2000.jpg", Color.BLUE);
        ActivityController<Activity_MyApp> grid = openGrid();
        Activity_MyApp_DeleteSha card = openCard(grid.get(), 0);
        // Pausing and stopping the grid, as happens while the card screen covers it, makes the
        // restart and resume below go through the grid's return path. That path must re-read the
        // folder to show one cell.
        grid.pause().stop();
        card.findViewById(R.id.delete_button).performClick();
        // Deleting must remove the file itself and finish the card screen.
        assertFalse(first.exists());
        assertTrue(card.isFinishing());

        grid.restart().resume();
        assertEquals(1, ((GridView) grid.get().findViewById(R.id.grid_view)).getAdapter().getCount());
    }
}
