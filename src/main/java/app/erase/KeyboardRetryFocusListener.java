/*
 * Schedules, on every focus change of the dialog's edit field, a runnable that forces the visible
 * soft-input state and toggles the keyboard through the window token. The fetched
 * InputMethodManager is stored in dialog.inputMethodManager, a field shared with the other focus
 * listeners and the click listener.
 */
package app.erase;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Posts these steps: soft-input mode, a fresh InputMethodManager, a keyboard toggle, focus, and
 * the caret at the end. It runs on every focus change.
 */
public class KeyboardRetryFocusListener implements View.OnFocusChangeListener {

    public final TextEditDialog dialog;

    public KeyboardRetryFocusListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is ignored, so losing focus also posts this runnable; post defers it until the
        // field's message queue runs it.
        dialog.editText.post(new Runnable() {
            @Override
            public void run() {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE);

                dialog.inputMethodManager = (InputMethodManager)
                        dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                dialog.inputMethodManager.toggleSoftInputFromWindow(
                        dialog.editText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                dialog.editText.requestFocus();
                dialog.editText.setPressed(true);
                dialog.editText.setSelection(dialog.editText.getText().length());
            }
        });
    }


}
