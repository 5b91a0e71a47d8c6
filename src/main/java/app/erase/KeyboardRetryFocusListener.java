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

    public final TextEditDialog activity;

    public KeyboardRetryFocusListener(TextEditDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.editText.post(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE);

                activity.inputMethodManager = (InputMethodManager)
                        activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                activity.inputMethodManager.toggleSoftInputFromWindow(
                        activity.editText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                activity.editText.requestFocus();
                activity.editText.setPressed(true);
                activity.editText.setSelection(activity.editText.getText().length());
            }
        });
    }


}
