/*
 * Full-screen translucent dialog for editing text for a sticker view or the selected invitation
 * text. The constructor inflates the layout, focuses the field and forces the keyboard up, then
 * hands the field and both buttons to the focus, save and clear listeners, which reach back into
 * its public fields. saveText and hideKeyboard are shared helpers those listeners call before
 * dismissing.
 */
package app.erase;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.seltalio.digitalinvitationcardmaker.R;

public class TextEditDialog extends Dialog {
    public ImageButton cancelButton;
    public EditText editText;
    public InputMethodManager inputMethodManager;
    /**
     * Not assigned in this class; SaveClickListener writes to it in edit mode, so it must be set
     * before the save button is tapped there.
     */
    public StickerTextView displayText;
    public String prefsName = "TextViewData";
    public ImageButton saveButton;

    public TextEditDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dialog);
        cancelButton = (ImageButton) findViewById(R.id.cancel_dialog);
        saveButton = (ImageButton) findViewById(R.id.setText_inStickerView);
        editText = (EditText) findViewById(R.id.textEdit_update);
        if (editText.getText() == null) {
            editText.setText("Double tap to edit");
        }
        // Replaces the whole soft-input mode set earlier, so SOFT_INPUT_ADJUST_PAN no longer applies once this runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
        editText.setOnFocusChangeListener(new KeyboardRetryFocusListener(this));
        editText.requestFocus();
        editText.setPressed(true);
        editText.setSelection(editText.getText().length());
        saveButton.setOnClickListener(new SaveClickListener(this));
        cancelButton.setOnClickListener(new ClearClickListener(this));
    }

    public void hideKeyboard() {
        // The keyboard is closed through the focused view's window token; with no focused view
        // there is no token, so the call is skipped.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void saveText(String editable) {
        SharedPreferences.Editor edit = getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit();
        // Each save overwrites the single value under this key in the "TextViewData" preferences
        // file.
        edit.putString("isCommingfromPreviousActivity", editable);
        edit.apply();
        edit.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isShowing()) {
            dismiss();
        }
        hideKeyboard();
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the dialog also hides the keyboard and dismisses it, so the keyboard does not
        // outlive the dialog.
        hideKeyboard();
        dismiss();
    }
}
