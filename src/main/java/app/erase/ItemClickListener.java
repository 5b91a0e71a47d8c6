package app.erase;

import android.view.View;

import com.seltalio.digitalinvitationcardmaker.Activity_Fill_Detail;

/**
 * A tap on a pick-list row: the row's text goes into the field named by activeField, and the
 * list gives way to the form again.
 */
public class ItemClickListener implements View.OnClickListener {
    public final CardItem item;

    /**
     * The adapter is not kept; only the row's item is.
     */
    public ItemClickListener(Activity_Fill_Detail.CardAdapter adapter, CardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Rows are inflated with the RecyclerView's context, which is the form activity.
        Activity_Fill_Detail activity = (Activity_Fill_Detail) v.getContext();
        // With any other activeField value, neither field changes.
        if ("title".equals(activity.activeField)) {
            activity.titleEdit.setText(item.text);
        } else if ("message".equals(activity.activeField)) {
            activity.messageEdit.setText(item.text);
        }
        // The list still closes and the form returns, whether or not a field matched.
        activity.recyclerView.setVisibility(View.INVISIBLE);
        activity.rootLayout.setVisibility(View.VISIBLE);
    }
}
