package app.erase;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Reacts to the field gaining focus by posting a request that shows the keyboard and moves the
 * caret to the end; losing focus leaves it alone. It fetches the InputMethodManager again each
 * time, so the field never needs to be set beforehand.
 */
public class KeyboardFocusListener implements View.OnFocusChangeListener {

    public final TextEditDialog activity;

    public KeyboardFocusListener(TextEditDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        activity.editText.post(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE);

                activity.inputMethodManager = (InputMethodManager)
                        activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                activity.inputMethodManager.showSoftInput(activity.editText,
                        InputMethodManager.SHOW_FORCED);
                activity.editText.requestFocus();
                activity.editText.setPressed(true);
                activity.editText.setSelection(activity.editText.getText().length());
            }
        });
    }


}
