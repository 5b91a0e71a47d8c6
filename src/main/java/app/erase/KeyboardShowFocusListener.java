package app.erase;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Reacts to both gaining and losing focus, since hasFocus is not checked. post defers the work
 * until the current event finishes, so the view and window are ready.
 */
public class KeyboardShowFocusListener implements View.OnFocusChangeListener {

    public final TextEditDialog activity;

    public KeyboardShowFocusListener(TextEditDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.editText.post(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE);

                // This uses activity.inputMethodManager as already assigned, without fetching it
                // again. It must be non-null before focus changes.
                activity.inputMethodManager.toggleSoftInputFromWindow(activity.editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                activity.editText.requestFocus();
                activity.editText.setPressed(true);

                activity.editText.setSelection(activity.editText.getText().length());
            }
        });
    }


}
