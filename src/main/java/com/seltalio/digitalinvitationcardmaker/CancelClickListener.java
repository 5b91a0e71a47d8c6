/*
 * Handles the Cancel button of the time dialog built by TimeFocusListener, clearing focus from the
 * activity's time field so the next tap can open the dialog again.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final TimeFocusListener listener;

    public CancelClickListener(TimeFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.activity.timeEdit.clearFocus();
        }
    }
}
