/*
 * When the dialog's text field gains focus, brings up the soft keyboard for it and moves the caret
 * to the end of its text.
 */
package app.erase;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class FocusKeyboardListener implements View.OnFocusChangeListener {
    public final TextEditDialog dialog;

    public FocusKeyboardListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Deferred until the focus change has settled. Losing focus leaves the field alone.
        if (!hasFocus) {
            return;
        }
        dialog.editText.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Refreshes the dialog's shared inputMethodManager field, which
                // FocusShowKeyboardListener also reads before calling showSoftInput.
                dialog.inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                dialog.inputMethodManager.showSoftInput(dialog.editText, InputMethodManager.SHOW_FORCED);
                dialog.editText.requestFocus();
                dialog.editText.setPressed(true);
                // The caret goes after the last character, e.g. for "Party" the selection index is
                // 5, so typing appends rather than overwrites.
                dialog.editText.setSelection(dialog.editText.getText().length());
            }
        });
    }
}
