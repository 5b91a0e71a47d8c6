/*
 * Robolectric tests for the card's fixed labels (title, message, venue, date, time, from) in
 * Activity_Prepared_Invitation. The selected label is held in the static selectedTextView and
 * selectedTextKey, and it shows a background highlight and the bottom toolbar. Double-tapping a
 * label opens the shared TextEditDialog, except on the date label, which opens a date picker. The
 * date and time labels write the chosen picker values. The line buttons change the message width,
 * deletion asks for confirmation, a tap on the card ends editing, and back closes the crop panel
 * and leaves.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.doubleTap;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.erase.TextEditDialog;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Card editor: selecting, moving, editing and deleting the card's labels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLabelsTest {
    /**
     * Kept so that close can take the activity through pause, stop and destroy after each test.
     */
    private ActivityController<Activity_Prepared_Invitation> controller;
    private Activity_Prepared_Invitation activity;

    @Before
    public void open() {
        controller = EditorTestSupport.openEditor("BirthDay", "Happy Birthday", "Come to my party on the lawn");
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private TextView label(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void touchSelectsLabelAndDragMovesItWithinBounds() {
        TextView venue = label(R.id.venue_main_text);
        float startX = venue.getX();
        // The touch is in the venue label's own coordinates. Selecting it sets the static key
        // "Venue_Details", shows the toolbar and gives the label a highlight background.
        touch(venue, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(venue, Activity_Prepared_Invitation.selectedTextView);
        assertEquals("Venue_Details", Activity_Prepared_Invitation.selectedTextKey);
        assertEquals(View.VISIBLE, activity.bottomToolbar.getVisibility());
        assertTrue(venue.getBackground() != null);

        // Moving from x 10 to x 30 shifts the label by 20 from where it started.
        touch(venue, MotionEvent.ACTION_MOVE, 30, 10);
        assertEquals(startX + 20, venue.getX(), 0.5f);
        // far left stops at 0, far right at the screen width less the bar height
        touch(venue, MotionEvent.ACTION_MOVE, -5000, 10);
        assertEquals(0, venue.getX(), 0.5f);
        touch(venue, MotionEvent.ACTION_MOVE, 5000, 10);
        assertEquals(activity.screenWidth - activity.bottomBarHeight, venue.getX(), 0.5f);

        // touching another label moves the selection and its highlight
        touch(label(R.id.title_main), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals("Title", Activity_Prepared_Invitation.selectedTextKey);
        // The selection moves to the title, and the venue label loses its highlight.
        assertNull(venue.getBackground());
    }

    private TextEditDialog openDialogOn(TextView v) {
        // The double tap is at (5,5) in the view's coordinates. The shown dialog must be the
        // activity's single editTextDialog, which is reused on every edit.
        doubleTap(v, 5, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(activity.editTextDialog, dialog);
        assertTrue(dialog.isShowing());
        return (TextEditDialog) dialog;
    }

    @Test
    public void doubleTapEditsLabelTextSaveTrimsCancelKeeps() {
        TextView title = label(R.id.title_main);
        TextEditDialog dialog = openDialogOn(title);
        assertEquals("Happy Birthday", dialog.editText.getText().toString());
        // Saving trims the surrounding spaces, while cancel leaves the label as it was.
        dialog.editText.setText("  Happy 30th  ");
        dialog.saveButton.performClick();
        idle(50);
        assertEquals("Happy 30th", title.getText().toString());
        assertFalse(dialog.isShowing());

        dialog = openDialogOn(title);
        assertSame(activity.editTextDialog, dialog);
        dialog.editText.setText("Something else");
        dialog.cancelButton.performClick();
        idle(50);
        assertEquals("Happy 30th", title.getText().toString());
        assertFalse(dialog.isShowing());

        // an empty text empties the label and drops its highlight
        dialog = openDialogOn(title);
        // Unlike added texts, a blank label is saved as an empty string, not as a placeholder, and
        // its highlight is dropped.
        dialog.editText.setText("   ");
        dialog.saveButton.performClick();
        idle(50);
        assertEquals("", title.getText().toString());
        assertNull(title.getBackground());
    }

    @Test
    public void doubleTapOnDatePlaceholderOpensPickerNotTextDialog() {
        // The date label opens a DatePickerDialog instead, and the text dialog stays hidden.
        doubleTap(label(R.id.date_main_text), 5, 5);
        assertFalse(activity.editTextDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void dateAndTimeLabelsOpenPickersAndWriteTheChosenValue() {
        TextView date = label(R.id.date_main_text);
        touch(date, MotionEvent.ACTION_DOWN, 5, 5);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(datePicker.isShowing());
        // no past days
        assertEquals(System.currentTimeMillis(), datePicker.getDatePicker().getMinDate(), 60000);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // A day next year always lies after the minimum. The label shows day/month/two-digit year,
        // with the year taken mod 100.
        datePicker.updateDate(next.get(Calendar.YEAR), Calendar.MARCH, 5);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(String.format("05/Mar/%02d", next.get(Calendar.YEAR) % 100), date.getText().toString());

        TextView time = label(R.id.time_main_text);
        touch(time, MotionEvent.ACTION_DOWN, 5, 5);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertSame(activity.timePicker, timePicker);
        // Picking 13:05 is shown in 12-hour form as "1:05 PM".
        timePicker.updateTime(13, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals("1:05 PM", time.getText().toString());
    }

    @Test
    public void lineButtonsNarrowAndWidenTheMessageWithinBounds() {
        TextView message = label(R.id.message_main);
        touch(message, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.increaseLine_RLayout).getVisibility());
        int original = activity.messageWidth;
        assertTrue(original > 0);
        // Each narrow click takes 100 px off the width. For an original width of 800, one click
        // gives 700, twenty more stop at 400 (half), and twenty widen clicks stop at 800.
        activity.findViewById(R.id.increseLines_ib).performClick();
        idle(50);
        assertEquals(original - 100, message.getWidth());
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.increseLines_ib).performClick();
            idle(50);
        }
        assertEquals(original / 2, message.getWidth());
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.decreseLines_ib).performClick();
            idle(50);
        }
        assertEquals(original, message.getWidth());
    }

    @Test
    public void deleteAsksThenYesHidesLabelAndNoKeepsIt() {
        TextView from = label(R.id.from_main_text);
        touch(from, MotionEvent.ACTION_DOWN, 5, 5);
        // Delete only shows the confirmation. "No" hides it and leaves the label's text and
        // visibility as they were.
        activity.findViewById(R.id.delete_ib).performClick();
        assertEquals(View.VISIBLE, activity.confirmDeleteLayout.getVisibility());
        activity.findViewById(R.id.no_delete).performClick();
        assertEquals(View.INVISIBLE, activity.confirmDeleteLayout.getVisibility());
        assertEquals("Anna", from.getText().toString());
        assertEquals(View.VISIBLE, from.getVisibility());

        activity.findViewById(R.id.delete_ib).performClick();
        // "Yes" empties the label, sets it GONE and hides the toolbar.
        activity.findViewById(R.id.yes_delete).performClick();
        assertEquals("", from.getText().toString());
        assertEquals(View.GONE, from.getVisibility());
        assertEquals(View.INVISIBLE, activity.bottomToolbar.getVisibility());
    }

    @Test
    public void tapOnCardLeavesEditingButKeepsTheCard() {
        TextView title = label(R.id.title_main);
        touch(title, MotionEvent.ACTION_DOWN, 5, 5);
        activity.findViewById(R.id.changeColor).performClick();
        assertEquals(View.VISIBLE, activity.colorScroll.getVisibility());

        View card = activity.findViewById(R.id.rootRelative);
        // The touch lands at the card's bottom-left edge, inside the card view.
        touch(card, MotionEvent.ACTION_DOWN, 2, card.getHeight() - 2);
        assertEquals(View.INVISIBLE, activity.bottomToolbar.getVisibility());
        assertEquals(View.INVISIBLE, activity.colorScroll.getVisibility());
        assertEquals(View.INVISIBLE, activity.stickerGrid.getVisibility());
        // The card's root stays visible, so ending editing does not hide the card itself.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rootRelative_root).getVisibility());
        assertNull(title.getBackground());
    }

    @Test
    public void backHidesCropPanelResetsPhotoTintAndLeaves() {
        // The photo button is clicked and the crop panel is forced visible. Back then hides the
        // panel, resets the photo label's colour to #f0f0f0 and finishes the activity.
        activity.findViewById(R.id.photo).performClick();
        activity.findViewById(R.id.Crop_Activity).setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.cropPanel.getVisibility());
        assertEquals(Color.parseColor("#f0f0f0"), activity.photoLabel.getCurrentTextColor());
    }
}
