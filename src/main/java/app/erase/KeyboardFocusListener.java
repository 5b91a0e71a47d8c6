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

    public final TextEditDialog dialog;

    public KeyboardFocusListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        dialog.editText.post(new Runnable() {
            @Override
            public void run() {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE);

                dialog.inputMethodManager = (InputMethodManager)
                        dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                dialog.inputMethodManager.showSoftInput(dialog.editText,
                        InputMethodManager.SHOW_FORCED);
                dialog.editText.requestFocus();
                dialog.editText.setPressed(true);
                dialog.editText.setSelection(dialog.editText.getText().length());
            }
        });
    }


}
