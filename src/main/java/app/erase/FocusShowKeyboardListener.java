/*
 * When the dialog's text field gains focus, asks for the soft keyboard twice, first implicitly and
 * then forced, and places the caret after the existing text.
 */
package app.erase;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class FocusShowKeyboardListener implements View.OnFocusChangeListener {
    public final TextEditDialog dialog;

    public FocusShowKeyboardListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Posting defers the work until the focus change has finished. Losing focus leaves the
        // field alone.
        if (!hasFocus) {
            return;
        }
        dialog.editText.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ((InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dialog.editText, InputMethodManager.SHOW_IMPLICIT);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Uses the dialog's cached inputMethodManager, which the TextEditDialog
                // constructor assigns, rather than a fresh service lookup as the implicit request
                // above does.
                dialog.inputMethodManager.showSoftInput(dialog.editText, InputMethodManager.SHOW_FORCED);
                dialog.editText.requestFocus();
                dialog.editText.setPressed(true);
                // With "Welcome" in the field, the caret lands at index 7, after the last
                // character.
                dialog.editText.setSelection(dialog.editText.getText().length());
            }
        });
    }
}
