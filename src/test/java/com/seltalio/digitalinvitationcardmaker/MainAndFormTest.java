/*
 * Robolectric tests open the main screen and the detail form the way the app chains them. A
 * category click records a started intent, and that intent is fed to a freshly built form
 * activity. The tests check the stored category preference, the per-category preset lists and the
 * list picker that temporarily replaces the form. They also cover the date and time pickers,
 * clearing, the back paths and the Next hand-off to the editor with its extras.
 */
package com.seltalio.digitalinvitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Main screen and the detail form, started as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainAndFormTest {

    /**
     * Ten buttons, one per category; the first test expects ten different first titles from them.
     */
    private static final int[] CATEGORY_BUTTONS = {R.id.general, R.id.aniversary, R.id.engagement, R.id.wedding,
            R.id.new_year, R.id.birthday, R.id.baby_shower, R.id.get_together, R.id.house_warming, R.id.party};

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as dialog click handlers, before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Main_Activity main() {
        // Each call builds a new main activity, so every click starts from a fresh screen and an
        // empty started-intent queue.
        return Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    /** Clicks a category on the main screen and opens the form with the intent the click sent. */
    private static Activity_Fill_Detail form(int buttonId) {
        Main_Activity main = main();
        main.findViewById(buttonId).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_Fill_Detail.class, sent).setup().get();
    }

    private static Activity_Fill_Detail form(String category) {
        // The intent is built directly, without the main screen, so any category string can be
        // passed, including one with no presets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Fill_Detail.class);
        intent.putExtra("category", category);
        return Robolectric.buildActivity(Activity_Fill_Detail.class, intent).setup().get();
    }

    private static void clickRow(Activity_Fill_Detail form, int row) {
        RecyclerView list = form.findViewById(R.id.recyclerView);
        // The list has no size until it is measured and laid out; fixing it at 480 x 800 creates
        // the row views. getChildAt(row) then picks the row-th visible child, which matches the
        // data index only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
    }

    @Test
    public void eachCategoryWritesThePreferenceAndOpensItsOwnPresets() {
        Set<String> firstTitles = new HashSet<>();
        // Each category gets its own main screen, so getNextStartedActivity returns that button's
        // intent alone.
        for (int id : CATEGORY_BUTTONS) {
            Main_Activity main = main();
            main.findViewById(id).performClick();
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(Activity_Fill_Detail.class.getName(), sent.getComponent().getClassName());
            String category = sent.getStringExtra("category");
            // The category must also be stored in the "Mypref" preferences under
            // "currentSelectedString" (mode 0 is private). If two categories shared a first title,
            // the set would end below 10.
            assertEquals(category, main.getSharedPreferences("Mypref", 0).getString("currentSelectedString", null));
            Activity_Fill_Detail form = Robolectric.buildActivity(Activity_Fill_Detail.class, sent).setup().get();
            assertFalse(category, form.titles.isEmpty());
            assertFalse(category, form.messages.isEmpty());
            firstTitles.add(form.titles.get(0));
        }
        assertEquals(10, firstTitles.size());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        Main_Activity main = main();
        // The first back press shows a confirm dialog, and its negative button keeps the activity
        // open.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        // The positive button finishes the screen and sends an "ACTION_CLOSE" broadcast, the first
        // recorded in this test.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void pickedTitleFillsOnlyTheTitle() {
        Activity_Fill_Detail form = form(R.id.wedding);
        // Choosing the title swaps the form for the preset list: the list shows and the form root
        // stays invisible until a row is picked.
        form.titleButton.performClick();
        assertEquals(View.VISIBLE, form.recyclerView.getVisibility());
        assertEquals(View.INVISIBLE, form.rootLayout.getVisibility());

        // Row 1 is the second preset; picking it fills only the title and brings the form back.
        clickRow(form, 1);
        assertEquals(form.titles.get(1), form.titleEdit.getText().toString());
        assertEquals("", form.messageEdit.getText().toString());
        assertEquals(View.VISIBLE, form.rootLayout.getVisibility());
        assertEquals(View.INVISIBLE, form.recyclerView.getVisibility());
    }

    @Test
    public void pickedMessageFillsTheMessageAndLongTextShrinks() {
        Activity_Fill_Detail form = form(R.id.party);
        form.messageButton.performClick();
        clickRow(form, 2);
        assertEquals(form.messages.get(2), form.messageEdit.getText().toString());
        assertEquals("", form.titleEdit.getText().toString());

        // Forty copies of the message are pasted in, and the text size must drop below its first
        // value.
        float fullSize = form.messageEdit.getTextSize();
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 40; i++) longText.append(form.messages.get(2)).append(' ');
        form.messageEdit.setText(longText);
        assertTrue(form.messageEdit.getTextSize() < fullSize);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void messageSizeIsSetInScaledPoints() {
        Activity_Fill_Detail form = form(R.id.general);
        form.messageEdit.setTextSize(20);
        // setTextSize with one argument uses sp; at xxhdpi the density is 3, so 20 sp is 60 px at
        // the default font scale.
        assertEquals(60, form.messageEdit.getTextSize(), 1);
    }

    @Test
    public void backWhileTheListShowsReturnsToTheForm() {
        Activity_Fill_Detail form = form(R.id.general);
        form.titleButton.performClick();
        // Back while the list shows only returns to the form and does not finish it.
        form.onBackPressed();
        assertEquals(View.VISIBLE, form.rootLayout.getVisibility());
        assertEquals(View.INVISIBLE, form.recyclerView.getVisibility());
        assertFalse(form.isFinishing());
    }

    @Test
    public void unknownCategoryStillOpensTheFormWithEmptyLists() {
        Activity_Fill_Detail form = form("Unknown");
        form.titleButton.performClick();
        assertTrue(form.titles.isEmpty());
        // An unknown category leaves both lists empty, and the adapter reports zero rows.
        assertEquals(0, ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void focusingTheDateOpensThePickerAndWritesTheDate() {
        Activity_Fill_Detail form = form(R.id.general);
        assertNull(ShadowDialog.getLatestDialog());
        // Focus alone opens the date dialog, and the field gives up focus at once.
        form.dateEdit.requestFocus();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertFalse(form.dateEdit.hasFocus());
        // The picker counts months from zero, so month 2 is the third month; the field shows
        // month, day and two-digit year separated by slashes.
        dialog.updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03/05/24", form.dateEdit.getText().toString());
    }

    @Test
    public void focusingTheTimeOpensThePickerCancelWritesNothingSetWritesAndShakes() {
        Activity_Fill_Detail form = form(R.id.general);
        form.timeEdit.requestFocus();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Cancel leaves the field empty, clears focus and starts no animation on Next.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", form.timeEdit.getText().toString());
        assertFalse(form.timeEdit.hasFocus());
        assertTrue(shadowOf(form.nextButton).getAnimations().isEmpty());

        form.timeEdit.requestFocus();
        dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 13:05 is written in 12-hour form as "1:05 PM", and setting a time starts an animation on
        // Next.
        dialog.updateTime(13, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1:05 PM", form.timeEdit.getText().toString());
        assertFalse(shadowOf(form.nextButton).getAnimations().isEmpty());
    }

    @Test
    public void clearEmptiesTheFormAndBackLeavesIt() {
        Activity_Fill_Detail form = form(R.id.general);
        form.fromEdit.setText("Ann");
        form.venueEdit.setText("Hall");
        form.messageEdit.setText("Come");
        // Clear empties the typed fields, and back then finishes the form.
        form.clearButton.performClick();
        assertEquals("", form.fromEdit.getText().toString());
        assertEquals("", form.venueEdit.getText().toString());
        assertEquals("", form.messageEdit.getText().toString());
        form.backButton.performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void nextSendsTheFieldsToTheEditorAndEmptiesTemp() throws Exception {
        // A leftover temp_1.png in the app's Temp folder must be gone after Next.
        File temp = new File(Environment.getExternalStorageDirectory(), "Invitation Card Maker/Temp");
        temp.mkdirs();
        File old = new File(temp, "temp_1.png");
        assertTrue(old.createNewFile());

        Activity_Fill_Detail form = form(R.id.wedding);
        form.titleEdit.setText("Our Wedding");
        form.fromEdit.setText("Ann");
        form.toEdit.setText("Bob");
        // Next disables itself at once and shows a progress dialog while the hand-off is pending.
        form.nextButton.performClick();
        assertFalse(form.nextButton.isEnabled());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The editor starts after a delay that 1500 ms of looper time covers. Untouched fields
        // arrive as empty strings rather than missing extras, and the progress dialog is closed by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent sent = shadowOf(form).getNextStartedActivity();
        assertEquals(Activity_Prepared_Invitation.class.getName(), sent.getComponent().getClassName());
        assertEquals("Our Wedding", sent.getStringExtra("Title"));
        assertEquals("Ann", sent.getStringExtra("From"));
        assertEquals("Bob", sent.getStringExtra("To"));
        assertEquals("", sent.getStringExtra("Venue"));
        assertEquals("", sent.getStringExtra("Date"));
        assertEquals("", sent.getStringExtra("Time"));
        assertEquals("", sent.getStringExtra("Message"));
        assertFalse(progress.isShowing());
        assertFalse(old.exists());
    }
}
