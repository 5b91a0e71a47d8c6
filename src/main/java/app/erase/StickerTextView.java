package app.erase;

import android.content.Context;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

/**
 * A text added to the card. Touching it selects it for the text toolbar, dragging moves it, a
 * double tap opens the text dialog, and its controls delete and resize it.
 */
public class StickerTextView extends ItemControls implements TextViewHolder {
    public TextView label;
    public float dragOffsetX, dragOffsetY;
    public GestureDetector gestureDetector;

    public StickerTextView(Context context) {
        super(context);
        label = new TextView(context);
        // Index 0 puts the label under the delete and resize controls added by ItemControls.
        addView(label, 0, itemParams());
        // One listener is reused for every double tap.
        final TextEditClickListener editListener = new TextEditClickListener(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                editListener.onClick(StickerTextView.this);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first. A double tap still drags and selects as well.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select();
                // Keeps the offset between the view and the finger, so the view does not jump.
                dragOffsetX = getX() - event.getRawX();
                dragOffsetY = getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: view at x 100 and finger at 130 give an offset of -30. The finger at
                // 200 puts the view at 170.
                setX(event.getRawX() + dragOffsetX);
                setY(event.getRawY() + dragOffsetY);
                break;
        }
        // Always consumed, so the parent never handles this gesture.
        return true;
    }

    /**
     * Makes this text the editor's active text: the other items leave edit, the font, colour,
     * shadow, size and format tools act on this text, and the text toolbar shows.
     */
    public void select() {
        // Read from the static holder. It must be set before any text is touched, or the next line
        // throws.
        Activity_Prepared_Invitation activity = SelectedCategory.activity;
        if (activity.activeTextView != null && activity.activeTextView != this) {
            activity.activeTextView.setControlItemsHidden(true);
        }
        if (activity.currentSticker != null) {
            activity.currentSticker.setInEdit(false);
        }
        if (activity.currentText != null) {
            activity.currentText.setInEdit(false);
        }
        activity.activeTextView = this;
        // A static flag, so it stays on for any later screen that reads it.
        Activity_Prepared_Invitation.inEditMode = true;
        // Shows this text's border and controls, which another selection may have hidden.
        setControlItemsHidden(false);

        // The same toolbar as the add-text button shows: no line or delete tools of the labels.
        activity.clearLabelBackgrounds();
        activity.deletePanel.setVisibility(View.GONE);
        activity.increaseLinesPanel.setVisibility(View.GONE);
        activity.decreaseLinesPanel.setVisibility(View.GONE);
        ToolbarState.modifyTextLayout.setWeightSum(5);
        ToolbarState.modifyTextLayout.setVisibility(View.VISIBLE);
    }

    /** Frees one of the places for added texts. */
    @Override
    public void onDelete() {
        super.onDelete();
        // Runs after removal. With no parent, super.onDelete throws first and the count is
        // unchanged.
        Activity_Prepared_Invitation.textCount--;
    }

    @Override
    public StickerTextView getCurrentTextView() {
        return this;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText().toString();
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setShadowStyle(int color, int radius) {
        // Radius first, then zero x and y offsets, so the shadow is centred behind the glyphs.
        label.setShadowLayer(radius, 0, 0, color);
    }

    public int getShadowColor() {
        return label.getShadowColor();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        // TextView.setTextSize(float) takes sp, so the size follows the user's font scale.
        label.setTextSize(size);
    }

    public Typeface getFontType() {
        return label.getTypeface();
    }

    public void setText_Allignment(int gravity) {
        // Takes Gravity flags such as Gravity.CENTER.
        label.setGravity(gravity);
    }
}
