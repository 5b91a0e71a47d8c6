/*
 * Text watcher that shows the activity's hint view while the input is empty and hides it once any
 * character is present. Only onTextChanged does any work; the before and after callbacks are
 * empty.
 */
package photoframe.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seltalio.digitalinvitationcardmaker.photofrane.Text_Activity;

public class HintVisibilityWatcher implements TextWatcher {
    public final Text_Activity activity;

    public HintVisibilityWatcher(Text_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Checks the length of the whole new text rather than count, so deleting back to empty
        // brings the hint back.
        if (s.length() == 0) {
            activity.hintView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hint also gives up its layout space.
            activity.hintView.setVisibility(View.GONE);
        }
    }
}
