/*
 * On each focus change of the dialog's edit field, posts a runnable that asks for the keyboard
 * twice: first an implicit showSoftInput through a freshly fetched manager, then a forced toggle
 * through the shared dialog field. It ends by refocusing the field and putting the caret after the
 * last character.
 */
package app.erase;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardShowFocusListener implements View.OnFocusChangeListener {

    public final TextEditDialog dialog;

    public KeyboardShowFocusListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.editText.post(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a softer request than the forced toggle below; this local
                // manager is never stored on the dialog.
                imm.showSoftInput(dialog.editText, InputMethodManager.SHOW_IMPLICIT);

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE);

                // This uses dialog.inputMethodManager as already assigned, without fetching it
                // again. It must be non-null before focus changes.
                dialog.inputMethodManager.toggleSoftInputFromWindow(dialog.editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                dialog.editText.requestFocus();
                dialog.editText.setPressed(true);

                dialog.editText.setSelection(dialog.editText.getText().length());
            }
        });
    }


}
