/*
 * Opens a 12-hour TimePickerDialog starting at hour 0 and minute 0 whenever the activity's time
 * field gains focus. TimeSetListener receives the chosen time and CancelClickListener handles the
 * Cancel button. Focus is cleared after every change, so each new tap on the field gains focus
 * again and reopens the dialog.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

public class TimeFocusListener implements View.OnFocusChangeListener {
    public final Activity_Fill_Detail activity;
    public final android.view.animation.Animation animation;

    public TimeFocusListener(Activity_Fill_Detail activity, android.view.animation.Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimeSetListener(this), 0, 0, false);
            timePickerDialog.show();
            timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelClickListener(this));
        }
        activity.timeEdit.clearFocus();
    }
}
