package com.seltalio.digitalinvitationcardmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.erase.ImageOverlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Opens the card editor as the app does and drives it by touch; shared by the editor tests. */
final class EditorTestSupport {
    /** Time of the last touch: each touch comes 60 ms after the one before, so two taps make a double tap. */
    private static long time;

    /**
     * Static helpers only; never instantiated.
     */
    private EditorTestSupport() {
    }

    /** The main screen stores the category, then the form's Next starts the editor with its extras. */
    static ActivityController<Activity_Prepared_Invitation> openEditor(String category, String title, String message) {
        // The editor reads the category from this preference, so it must be stored before the
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", 0).edit()
                .putString("currentSelectedString", category).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Prepared_Invitation.class)
                .putExtra("Title", title).putExtra("Message", message)
                .putExtra("From", "Anna").putExtra("To", "Ben").putExtra("Venue", "Town Hall")
                .putExtra("Date", "").putExtra("Time", "");
        // setup() runs create, start and resume; the idle then runs what they posted.
        ActivityController<Activity_Prepared_Invitation> controller =
                Robolectric.buildActivity(Activity_Prepared_Invitation.class, intent).setup();
        idle();
        return controller;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One finger event at the view's own coordinates; what it posts runs. */
    static void touch(View view, int action, float x, float y) {
        // idleFor moves the system clock, so taking the max keeps event times rising; the 60 ms
        // step keeps two taps within a double tap.
        time = Math.max(time, SystemClock.uptimeMillis()) + 60;
        // Down time and event time are the same for every event.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs whatever the touch posted before the next event.
        idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void doubleTap(View view, float x, float y) {
        tap(view, x, y);
        tap(view, x, y);
    }

    /** Down at (x, y), two moves to (x + dx, y + dy), up there. */
    static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Halfway first, then the full step, so the view handles the motion in two steps.
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Draws the item as the screen does; its handles are placed by the last draw. */
    static void draw(ImageOverlayView item) {
        item.draw(new Canvas(Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the photo button and answers the gallery request; null when the button asked for none. */
    static ShadowActivity.IntentForResult pickPhoto(Activity_Prepared_Invitation editor, int resultCode, Uri photo) {
        editor.findViewById(R.id.photo).performClick();
        // Null when the button started no request, as at the photo limit.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        if (request != null) {
            // A null photo answers with no intent at all.
            shadowOf(editor).receiveResult(request.intent, resultCode, photo == null ? null : new Intent().setData(photo));
            // 100 ms lets the editor load the picked photo.
            idle(100);
        }
        return request;
    }

    /** Picks the photo, crops it with Done and returns the item it put on the card. */
    static ImageOverlayView addPhoto(Activity_Prepared_Invitation editor, Uri photo) {
        pickPhoto(editor, Activity.RESULT_OK, photo);
        editor.findViewById(R.id.done).performClick();
        // Done finishes its work later, so 1500 ms of looper time passes before reading the item.
        idle(1500);
        return editor.currentText;
    }

    /** Writes a PNG under external storage and returns its file:// URI string. */
    static String writePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static int centre(Bitmap bitmap) {
        // Integer halving: for 120x80 this samples (60, 40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
