/*
 * Saves the dialog's trimmed text when its save button is tapped, choosing the target by
 * Activity_Prepared_Invitation.inEditMode: in edit mode the dialog's displayText sticker gets it,
 * otherwise it goes to the invitation's selected text through setSelectedText. Either way the text
 * is written to preferences, the keyboard is hidden and the dialog closes.
 */
package app.erase;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

public class SaveClickListener implements View.OnClickListener {
    public final TextEditDialog dialog;

    public SaveClickListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (Activity_Prepared_Invitation.inEditMode) {
            if (dialog.editText.getText().toString().trim().length() == 0) {
                // Blank input in edit mode becomes the placeholder, so "   " is saved and shown as
                // "Double tap to edit" instead of leaving an empty sticker.
                dialog.editText.setText("Double tap to edit");
                String editable = dialog.editText.getText().toString().trim();
                dialog.displayText.setText(editable);
                dialog.saveText(editable);
                dialog.hideKeyboard();
                dialog.dismiss();
            } else {
                String editable = dialog.editText.getText().toString().trim();
                dialog.displayText.setText(editable);
                dialog.saveText(editable);
                dialog.hideKeyboard();
                dialog.dismiss();
                dialog.editText.setText(null);
            }
        } else if (dialog.editText.getText().toString().trim().length() == 0) {
            dialog.editText.setText("");
            String editable = dialog.editText.getText().toString().trim();
            Activity_Prepared_Invitation.setSelectedText(editable);
            dialog.saveText(editable);
            dialog.hideKeyboard();
            // Empty text outside edit mode also removes the selected view's background.
            Activity_Prepared_Invitation.selectedTextView.setBackgroundResource(0);
            dialog.dismiss();
        } else {
            String editable = dialog.editText.getText().toString().trim();
            Activity_Prepared_Invitation.setSelectedText(editable);
            dialog.saveText(editable);
            dialog.hideKeyboard();
            dialog.dismiss();
            dialog.editText.setText(null);
        }
    }
}
