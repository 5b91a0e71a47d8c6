package app.erase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltalio.digitalinvitationcardmaker.R;

/**
 * Frame around one item on the card: a border, a delete control at the top-left and a resize
 * control at the bottom-right. Dragging the resize control changes the frame's width and height.
 */
public class ItemControls extends FrameLayout {
    /**
     * Stored only. Nothing in this class calls it.
     */
    public OperationListener operationListener;
    public Paint borderPaint;
    /**
     * Read by dispatchDraw to skip the border.
     */
    public boolean controlsHidden;
    public ImageView deleteControl, resizeControl;
    /** Side of a control in pixels; the item keeps half of it free on each side. */
    public int controlSize;
    /**
     * Finger position and frame size at ACTION_DOWN. Each move sizes from these, not from the
     * previous move, so rounding does not build up.
     */
    public float resizeStartX, resizeStartY;
    public int startWidth, startHeight;

    public ItemControls(Context context) {
        super(context);
        // 24 dp in pixels, e.g. 72 at density 3.0.
        controlSize = (int) (24 * getResources().getDisplayMetrics().density);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Width in pixels, not dp, so the line is thinner on dense screens.
        borderPaint.setStrokeWidth(2.0f);

        deleteControl = new ImageView(context);
        deleteControl.setImageResource(R.mipmap.icon_cancle);
        // The controls are added here. An item added later at index 0 draws under them.
        addView(deleteControl, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.LEFT));
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete();
            }
        });

        resizeControl = new ImageView(context);
        resizeControl.setImageResource(R.mipmap.icon_resize);
        addView(resizeControl, new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.RIGHT));
        resizeControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The frame's own params in its parent, changed in place.
                ViewGroup.LayoutParams params = getLayoutParams();
                // Raw screen coordinates are used because the control moves as the frame grows.
                // Coordinates relative to the control would shift under the finger.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    resizeStartX = event.getRawX();
                    resizeStartY = event.getRawY();
                    startWidth = getWidth();
                    startHeight = getHeight();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The frame never gets smaller than its two controls.
                    params.width = Math.max(2 * controlSize, (int) (startWidth + event.getRawX() - resizeStartX));
                    params.height = Math.max(2 * controlSize, (int) (startHeight + event.getRawY() - resizeStartY));
                    setLayoutParams(params);
                }
                // Consuming every event keeps the whole gesture on the resize control.
                return true;
            }
        });
    }

    /** Fills the frame, leaving half a control free on each side for the controls. */
    public LayoutParams itemParams() {
        // With controlSize 72 the item is inset 36 px on each side.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        return params;
    }

    /** Removes the item from the card. */
    public void onDelete() {
        ((ViewGroup) getParent()).removeView(this);
    }

    /** Draws the border around the item, under the controls. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!controlsHidden) {
            // Same inset as itemParams, so each control's centre sits on a border corner.
            float inset = controlSize / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
        // Children draw after the border, so the controls cover its corners.
        super.dispatchDraw(canvas);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Hides or shows the border and both controls; the item itself stays. */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        // Set before invalidate so the next draw sees it.
        controlsHidden = hidden;
        invalidate();
        deleteControl.setVisibility(visibility);
        resizeControl.setVisibility(visibility);
    }

    /**
     * Has no methods: the editor hands an empty implementation.
     */
    public interface OperationListener {
    }
}
