/*
 * Robolectric tests save the invitation from the editor and exercise the share screen that
 * follows. setUp clears FileProvider's cached roots and the record of scans, then registers
 * MediaProvider under the "media" authority so a scan request can be observed. openEditor reaches
 * the editor through the main screen, the form and Next, using the intents the app itself sends.
 * shareScreen sets the static CardStore.savedImagePath before building the share screen, which
 * reads the path there rather than from extras. Share targets are made present or absent through
 * the package manager shadow.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.erase.CardStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving the card in the editor, and the share screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /** The device's media provider: it records the files it is asked to scan. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The list is static, so tests read it without a provider reference. It is synchronized
         * because the tests poll it with sleeps, so entries may arrive from another thread.
         */
        static final List<String> scanned = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only "scan_file" calls are recorded, by their argument; an empty Bundle is returned
            // rather than null.
            if ("scan_file".equals(method)) scanned.add(arg);
            return new Bundle();
        }

        /**
         * onCreate returns true so the provider counts as loaded; the other operations answer with
         * null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The save test grants both storage permissions together, and the refusal test grants neither.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * TARGETS, TARGET_BUTTONS and the display names in eachTargetIsCheckedBeforeSending line up by
     * index.
     */
    private static final String[] TARGETS = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
    private static final int[] TARGET_BUTTONS = {R.id.whatsapp, R.id.facebook, R.id.instagram};

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is opened by reflection and read as a static field with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // scanned is static too and would otherwise carry paths over from earlier tests.
        MediaProvider.scanned.clear();
        // create("media") registers the provider under that authority for the running test.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    /** Main screen -> Wedding -> form -> Next -> the editor, with the intents the app sends. */
    private Activity_Prepared_Invitation openEditor() {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.wedding).performClick();
        Activity_Fill_Detail form = Robolectric.buildActivity(Activity_Fill_Detail.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.titleEdit.setText("Our Wedding");
        form.nextButton.performClick();
        // Runs the form's delayed start, so the editor intent is recorded.
        idle(1500);
        return Robolectric.buildActivity(Activity_Prepared_Invitation.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
    }

    /**
     * The save may finish on another thread, so the looper is idled between 20 ms sleeps for up to
     * 250 rounds, about 5 seconds. It returns null if nothing starts, which the refusal test
     * expects.
     */
    private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static File savedCard(int color) throws Exception {
        // Writes a 40 x 60 card of one colour under "Invitation Card Maker/" plus
        // CardStore.folderName, named with that folder name and 1000; the bytes are PNG despite
        // the .jpg name.
        File folder = new File(Environment.getExternalStorageDirectory(), "Invitation Card Maker/" + CardStore.folderName);
        folder.mkdirs();
        File file = new File(folder, CardStore.folderName + "1000.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The share screen as the editor opens it: no extras, the path in CardStore. */
    private static Activity_Share_Invitation_Card shareScreen(String path) {
        // savedImagePath is static, so it must be set before build, or the screen reads whatever
        // an earlier test left there.
        CardStore.savedImagePath = path;
        return Robolectric.buildActivity(Activity_Share_Invitation_Card.class).setup().get();
    }

    private void install(String pkg) {
        // Registers a launcher activity for the package so the package manager reports one for it;
        // eachTargetIsCheckedBeforeSending skips this and gets the not-installed toast.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static void assertCardUri(Intent send, File card) {
        // The card must arrive as a content URI under the app's FileProvider authority whose path
        // ends in the file name, with the app's store page at the end of the text.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.seltalio.digitalinvitationcardmaker.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + card.getName()));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.seltalio.digitalinvitationcardmaker"));
    }

    @Test
    public void saveWritesTheCardScansItAndOpensTheShareScreen() throws Exception {
        // Permissions are granted up front, so Save proceeds without a request.
        shadowOf(app).grantPermissions(STORAGE);
        Activity_Prepared_Invitation editor = openEditor();
        View title = editor.findViewById(R.id.title_main);
        // Tapping the title gives it a background, which the Save click must clear, as asserted
        // right after the click.
        tap(title, 5, 5);
        assertNotNull(title.getBackground());
        editor.findViewById(R.id.shareimagebutton).performClick();
        assertNull(title.getBackground());

        // The share screen starts once the save completes, and the editor is then finishing.
        Intent next = waitForStart(editor);
        assertEquals(Activity_Share_Invitation_Card.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        File saved = new File(CardStore.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Invitation Card Maker/Invitation"), saved.getParentFile());
        assertTrue(saved.getName().matches("Invitation\\d+\\.png"));
        // The scan may land later, so the test polls up to 100 times at 20 ms; the first scanned
        // path must be the saved file in canonical form.
        for (int i = 0; i < 100 && MediaProvider.scanned.isEmpty(); i++) Thread.sleep(20);
        assertEquals(saved.getCanonicalPath(), MediaProvider.scanned.get(0));

        Bitmap card = BitmapFactory.decodeFile(saved.getPath());
        View details = editor.findViewById(R.id.relativeLayout_details);
        assertEquals(details.getWidth(), card.getWidth());
        assertEquals(details.getHeight(), card.getHeight());
        // the wedding background and its blue labels are in the file
        int background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.wedding_1).getPixel(1, 1);
        // The card is compared with wedding_1's pixel at (1, 1): that colour must cover over a
        // quarter of the card, and at least one pixel must match the label blue.
        int backgroundPixels = 0, labelPixels = 0;
        for (int x = 0; x < card.getWidth(); x++) {
            for (int y = 0; y < card.getHeight(); y++) {
                if (card.getPixel(x, y) == background) backgroundPixels++;
                if (card.getPixel(x, y) == Color.parseColor("#1A37DF")) labelPixels++;
            }
        }
        assertTrue(backgroundPixels > card.getWidth() * card.getHeight() / 4);
        assertTrue(labelPixels > 0);
    }

    @Test
    public void refusedPermissionSkipsTheSaveAndOffersTheSettings() throws Exception {
        // No permissions are granted, so Save asks for write storage.
        Activity_Prepared_Invitation editor = openEditor();
        editor.findViewById(R.id.shareimagebutton).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the system's request activity, so waitForStart later sees only what the app itself
        // starts.
        shadowOf(editor).getNextStartedActivity(); // the system's permission request
        // Request code 51 with result -1, which is PERMISSION_DENIED, delivers the refusal.
        editor.onRequestPermissionsResult(51, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        idle();

        // No share screen starts within the wait, and the Invitation folder is not created.
        assertNull(waitForStart(editor));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Invitation Card Maker/Invitation").exists());
        // The snackbar action reads "ENABLE" and opens the app's details settings, addressed by a
        // package: URI.
        TextView action = editor.findViewById(R.id.snackbar_action);
        assertEquals("ENABLE", action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void shareScreenShowsTheSavedCardUnderTheToolbar() throws Exception {
        // The preview keeps the saved file's 40 px width and its colour, and the toolbar shows a
        // navigation icon with the app name as its title.
        Activity_Share_Invitation_Card share = shareScreen(savedCard(Color.MAGENTA).getPath());
        Bitmap shown = ((BitmapDrawable) share.previewImage.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.MAGENTA, shown.getPixel(10, 10));
        Toolbar toolbar = share.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(share.getString(R.string.app_name), ((TextView) share.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void missingFileGivesAnEmptyPreview() {
        Activity_Share_Invitation_Card share = shareScreen(new File(app.getCacheDir(), "gone.jpg").getPath());
        // A missing file still yields a BitmapDrawable, but with no bitmap in it.
        assertNull(((BitmapDrawable) share.previewImage.getDrawable()).getBitmap());
    }

    @Test
    public void installedAppsGetTheCard() throws Exception {
        File card = savedCard(Color.BLUE);
        Activity_Share_Invitation_Card share = shareScreen(card.getPath());
        // Each target is installed just before its button is pressed; the send is bound to that
        // package with a JPEG type.
        for (int i = 0; i < TARGETS.length; i++) {
            install(TARGETS[i]);
            share.findViewById(TARGET_BUTTONS[i]).performClick();
            Intent send = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(TARGETS[i], send.getPackage());
            assertEquals("image/jpeg", send.getType());
            assertCardUri(send, card);
        }
    }

    @Test
    public void eachTargetIsCheckedBeforeSending() throws Exception {
        Activity_Share_Invitation_Card share = shareScreen(savedCard(Color.BLUE).getPath());
        String[] names = {"WhatsApp", "Facebook", "Instagram"};
        for (int i = 0; i < TARGETS.length; i++) {
            // Nothing is installed here, so each press starts nothing and shows a toast with the
            // display name plus " not installed".
            share.findViewById(TARGET_BUTTONS[i]).performClick();
            assertNull(shadowOf(share).getNextStartedActivity());
            assertEquals(names[i] + " not installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareButtonSendsTheChooserAndIsLockedForThreeSeconds() throws Exception {
        File card = savedCard(Color.BLUE);
        Activity_Share_Invitation_Card share = shareScreen(card.getPath());
        // Pressing share shows progress and makes the button unclickable at once.
        share.shareButton.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(share.shareButton.isClickable());

        // The chooser wraps the send intent under EXTRA_INTENT. The progress closes after the
        // start, and the button becomes clickable again only after 3000 ms of looper time.
        Intent chooser = waitForStart(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertCardUri((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), card);
        idle();
        assertFalse(progress.isShowing());
        idle(3000);
        assertTrue(share.shareButton.isClickable());
    }

    @Test
    public void menuSharesTheAppOpensTheStoreAndUpLeaves() throws Exception {
        Activity_Share_Invitation_Card share = shareScreen(savedCard(Color.BLUE).getPath());
        String store = "https://play.google.com/store/apps/";
        // share_app sends plain text ending with the app's store page, moreapp opens the developer
        // page and rate_us views the app's page.
        shadowOf(share).clickMenuItem(R.id.share_app);
        Intent text = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(store + "details?id=com.seltalio.digitalinvitationcardmaker"));

        shadowOf(share).clickMenuItem(R.id.moreapp);
        assertEquals(store + "developer?id=Play+and+Music+Apps", shadowOf(share).getNextStartedActivity().getDataString());
        shadowOf(share).clickMenuItem(R.id.rate_us);
        Intent rate = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store + "details?id=com.seltalio.digitalinvitationcardmaker", rate.getDataString());

        // The toolbar home item finishes the screen.
        shadowOf(share).clickMenuItem(android.R.id.home);
        assertTrue(share.isFinishing());
    }
}
