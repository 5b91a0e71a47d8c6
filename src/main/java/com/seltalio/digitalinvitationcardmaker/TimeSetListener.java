/*
 * Turns the chosen time into 12-hour text with AM or PM, stores the padded minute in the activity,
 * writes the text into the time field, hides the title cursor and starts the shake animation on
 * the next button.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TimeFocusListener listener;

    public TimeSetListener(TimeFocusListener listener) {
        this.listener = listener;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        String am_pm = "";
        // AM_PM follows the HOUR_OF_DAY just set: hours 0 to 11 give AM and 12 to 23 give PM.
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            am_pm = "AM";
        } else if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            am_pm = "PM";
        }
        // Minutes below ten get a leading zero: 5 becomes "05" while 30 stays "30".
        listener.activity.minute = (calendar.get(Calendar.MINUTE) <= 9 ? "0" : "") + calendar.get(Calendar.MINUTE);
        // HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown as 12. For
        // example, hourOfDay 13 and minute 5 give "1:05 PM", and hourOfDay 0 with minute 0 gives
        // "12:00 AM".
        String hour = calendar.get(Calendar.HOUR) == 0 ? "12" : "" + calendar.get(Calendar.HOUR);
        listener.activity.timeEdit.setText(hour + ":" + listener.activity.minute + " " + am_pm);
        listener.activity.timeEdit.clearFocus();
        listener.activity.titleEdit.setCursorVisible(false);
        listener.activity.nextButton.startAnimation(listener.animation);
    }
}
