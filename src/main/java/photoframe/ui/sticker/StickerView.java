/*
 * Shows one sticker image placed and sized from a StickerComponentInfo, draws a cyan outline while
 * its border flag is set, and follows the finger when dragged. On touch-down it first asks the
 * owning Edit_Photo_Activity to hide borders and then shows its own, so `activity` must be
 * assigned before any touch arrives. Dragging uses raw screen coordinates saved after every event,
 * so each move shifts the view by the finger's travel since the previous event.
 */
package photoframe.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltalio.digitalinvitationcardmaker.photofrane.Edit_Photo_Activity;

/**
 * A sticker on the photo: touching it hides the other stickers' borders, shows its own and drags
 * it with the finger.
 */
public class StickerView extends ImageView {
    public Edit_Photo_Activity activity;
    private boolean borderVisible;
    /**
     * Raw screen position of the previous touch event. It is written after every event, including
     * the down, so the first move measures from the point where the finger landed.
     */
    private float lastX, lastY;
    private final Paint borderPaint = new Paint();

    public StickerView(Context context) {
        super(context);
        // FIT_XY stretches the drawable to fill exactly the width and height that setComponentInfo
        // gives the layout params.
        setScaleType(ScaleType.FIT_XY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.CYAN);
    }

    public void setComponentInfo(StickerComponentInfo info) {
        // Only type "res" loads an image. Any other type keeps the current drawable but still gets
        // its size, position and rotation.
        if ("res".equals(info.type)) {
            setImageResource(info.resId);
        }
        setLayoutParams(new FrameLayout.LayoutParams(info.width, info.height));
        setX(info.x);
        setY(info.y);
        setRotation(info.rotation);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderVisible) {
            // The inset of 2 equals half of the 4 px stroke, which is drawn centred on the
            // rectangle's edge, so the whole outline stays inside the view's bounds.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every border is hidden first and this one is shown after, so the touched sticker
                // is the one left outlined.
                activity.hideBorders();
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view itself moves under the finger. For
                // example, a view at x 100 with previous raw x 300 and current raw x 320 moves to
                // x 120.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true for every action keeps the MOVE events of the gesture coming to this
        // view.
        return true;
    }
}
