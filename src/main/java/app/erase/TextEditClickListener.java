/*
 * Opens the shared text-editing dialog for the text view held by a TextViewHolder when that view
 * is clicked. It reaches the activity through the static SelectedCategory.activity, marks the
 * clicked view as the activity's active text view, copies its text into the dialog's field, swaps
 * a placeholder prompt for an empty field, requests the keyboard and finally shows the dialog. The
 * focus listener installed last is the one left on the field.
 */
package app.erase;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

public class TextEditClickListener implements View.OnClickListener {
    public final TextViewHolder holder;


    public TextEditClickListener(TextViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Activity_Prepared_Invitation activity = SelectedCategory.activity;
        activity.activeTextView = holder.getCurrentTextView();
        TextEditDialog textEditDialog = activity.editTextDialog;

        // The dialog holds the same view reference as the activity, so both point to the view just
        // clicked.
        textEditDialog.displayText = activity.activeTextView;
        textEditDialog.editText.setText(activity.activeTextView.getText());



        Editable editable = activity.editTextDialog.editText.getText();

        if(editable==null){
            activity.editTextDialog.editText.setText("Double tap to edit");
            activity.editTextDialog.editText.setPressed(true);
        }else {
            // The placeholder string counts as no text: the field is cleared and unpressed so
            // typing starts empty, while any other text stays and the caret goes to its end.
            if(activity.editTextDialog.editText.getText().toString().equals("Double tap to edit")){
                activity.editTextDialog.editText.setText("");
                activity.editTextDialog.editText.setPressed(false);
            }

            System.out.println("@@@@@@@@@@@@@@@@@ text1 "+activity.editTextDialog.editText.getText());

            activity.editTextDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_VISIBLE);

            activity.editTextDialog.inputMethodManager = (InputMethodManager)
                    activity.editTextDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            activity.editTextDialog.inputMethodManager.showSoftInput(
                    activity.editTextDialog.editText, InputMethodManager.SHOW_FORCED);
            activity.editTextDialog.editText.requestFocus();

            if (!activity.editTextDialog.inputMethodManager.isAcceptingText()){
                System.out.println("Software Keyboard1 was shown");
            } else {
                System.out.println("Software Keyboard1 was not shown");
            }
            activity.editTextDialog.editText.setPressed(true);
            activity.editTextDialog.editText.setSelection(activity.editTextDialog.editText.getText().length());
            // The KeyboardShowFocusListener set here is replaced below by a KeyboardFocusListener
            // before the dialog shows, so only the latter reacts to later focus changes.
            activity.editTextDialog.editText.setOnFocusChangeListener(new KeyboardShowFocusListener(activity.editTextDialog));
        }

        activity.editTextDialog.editText.setSelection(activity.editTextDialog.editText.getText().length());

        System.out.println("@@@@@@@@@@@@@@@@@ text1 "+activity.editTextDialog.editText.getText());

        activity.editTextDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);

        // Fetching the manager again here makes dialog.inputMethodManager non-null on every path,
        // including the null-text branch, before any focus listener runs.
        activity.editTextDialog.inputMethodManager = (InputMethodManager)
                activity.editTextDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.editTextDialog.inputMethodManager.showSoftInput(
                activity.editTextDialog.editText, InputMethodManager.SHOW_FORCED);
        activity.editTextDialog.editText.requestFocus();

        if (!activity.editTextDialog.inputMethodManager.isAcceptingText()){
            System.out.println("Software Keyboard1 was shown");
        } else {
            System.out.println("Software Keyboard1 was not shown");
        }
        activity.editTextDialog.editText.setPressed(true);
        activity.editTextDialog.editText.setSelection(activity.editTextDialog.editText.getText().length());
        activity.editTextDialog.editText.setOnFocusChangeListener(new KeyboardFocusListener(activity.editTextDialog));

        // show() comes after all the setup, so the dialog appears with its text, caret and focus
        // listener already in place.
        activity.editTextDialog.show();
    }
}
