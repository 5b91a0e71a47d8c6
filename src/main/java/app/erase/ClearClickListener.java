/*
 * Wires a dialog's cancel button to empty its text field, hide the keyboard and close the dialog
 * without saving.
 */
package app.erase;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {
    public final TextEditDialog dialog;

    public ClearClickListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.editText.setText(null);
        dialog.hideKeyboard();
        dialog.dismiss();
    }
}
