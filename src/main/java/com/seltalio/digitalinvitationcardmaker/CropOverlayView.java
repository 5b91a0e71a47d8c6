/*
 * Keeps the window in cropWindowHandler.rect and the visible image in bounds, both fed by
 * CropImageView. setBounds builds the first window once non-empty bounds arrive, while
 * applyImageMatrix later writes the rect directly. A touch picks a drag mode on the down event,
 * then moves or resizes the window on each move. On release it tells the parent CropImageView,
 * which undoes any leftover zoom. The ratio setters rebuild the window only after it has first
 * been made.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.erase.SelectedCategory;

/**
 * Drawn over the crop image: shade outside the crop window, its border and the chosen shape's
 * mask inside it. A drag inside the window moves it, a drag at a corner resizes it; the window
 * stays inside the image and, when fixed, at aspectRatioX:aspectRatioY.
 */
public class CropOverlayView extends View {

    // The single store of the crop window, in view pixels.
    public static final class CropWindowHandler {
        public final RectF rect = new RectF();
    }

    /**
     * CropImageView writes this rect directly after each matrix rebuild, without passing it
     * through adjustCropWindowRect.
     */
    public final CropWindowHandler cropWindowHandler = new CropWindowHandler();
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    /**
     * Stays false until non-empty bounds arrive; CropImageView clears it when a new bitmap is set.
     */
    public boolean initialized;
    // The visible image, in view pixels.
    public final RectF bounds = new RectF();

    /**
     * minSize is the smallest side a window may be given and touchRadius the reach of a corner
     * grab, both in dp turned to pixels: at density 3 they are 126 and 72 px.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final float minSize = 42 * density;
    private final float touchRadius = 24 * density;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // 0 = none, 1 = move, 2..5 = the corner at left-top, right-top, right-bottom, left-bottom.
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context) {
        super(context);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        // Half opacity lets the photo show through the mask.
        maskPaint.setAlpha(128);
    }

    /**
     * Changing either ratio term, or the fixed flag, rebuilds the window from the image bounds
     * instead of trimming the current one.
     */
    public void setAspectRatioX(int x) {
        if (aspectRatioX != x) {
            aspectRatioX = x;
            if (initialized) {
                initCropWindow();
            }
        }
    }

    public void setAspectRatioY(int y) {
        if (aspectRatioY != y) {
            aspectRatioY = y;
            if (initialized) {
                initCropWindow();
            }
        }
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        if (this.fixAspectRatio != fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            if (initialized) {
                initCropWindow();
            }
        }
    }

    /**
     * Returns a copy, so callers can map it without moving the window.
     */
    public RectF getCropWindowRect() {
        return new RectF(cropWindowHandler.rect);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindowHandler.rect.set(rect);
        invalidate();
    }

    /**
     * Applies the minimum size, the image clip and the ratio to the current window in place.
     */
    public void fixCurrentCropWindowRect() {
        RectF r = getCropWindowRect();
        adjustCropWindowRect(r);
        cropWindowHandler.rect.set(r);
        invalidate();
    }

    // Grows the rect to the minimum size, clips it to the image, then trims it to the ratio.
    public void adjustCropWindowRect(RectF rect) {
        // A negative inset grows the rect about its centre: a 30 px wide rect with minSize 42 is
        // inset by -6 on each side, to 42.
        if (rect.width() < minSize) {
            rect.inset((rect.width() - minSize) / 2, 0);
        }
        if (rect.height() < minSize) {
            rect.inset(0, (rect.height() - minSize) / 2);
        }
        // With empty bounds the clip is skipped.
        if (!bounds.isEmpty()) {
            rect.set(Math.max(rect.left, bounds.left), Math.max(rect.top, bounds.top),
                    Math.min(rect.right, bounds.right), Math.min(rect.bottom, bounds.bottom));
        }
        // Trimming comes after the clip, so the ratio result stays inside the image; the height
        // check avoids dividing by zero. Example: 300x100 at ratio 1 is inset by 100 on each side,
        // to 100x100 about the same centre.
        if (fixAspectRatio && rect.height() > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (rect.width() / rect.height() > ratio) {
                rect.inset((rect.width() - rect.height() * ratio) / 2, 0);
            } else {
                rect.inset(0, (rect.height() - rect.width() / ratio) / 2);
            }
        }
    }

    /**
     * Package-private; CropImageView calls it after every matrix rebuild with the visible image
     * rect.
     */
    void setBounds(RectF imageBounds) {
        bounds.set(imageBounds);
        if (!initialized && !bounds.isEmpty()) {
            initCropWindow();
        }
        invalidate();
    }

    private void initCropWindow() {
        RectF r = new RectF(bounds);
        // Example: bounds of 0..1000 by 0..500 give 100..900 by 50..450 before adjustment.
        r.inset(bounds.width() * 0.1f, bounds.height() * 0.1f);
        adjustCropWindowRect(r);
        cropWindowHandler.rect.set(r);
        initialized = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = cropWindowHandler.rect;
        if (r.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands around the window: full width above and below it, then left and right at the
        // window's height, so no area is shaded twice.
        canvas.drawRect(0, 0, w, r.top, shadePaint);
        canvas.drawRect(0, r.bottom, w, h, shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, shadePaint);
        Bitmap mask = SelectedCategory.maskBitmap;
        // The mask comes from the shared SelectedCategory field; without it a heart crop shows
        // only the border.
        if (cropShape == CropImageView.CropShape.HEART && mask != null) {
            canvas.drawBitmap(mask, null, r, maskPaint);
        }
        canvas.drawRect(r, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF r = cropWindowHandler.rect;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = 0;
                // Corners are listed in drag-mode order, so index plus two is the mode, and the
                // first corner within reach wins over a move.
                float[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                        dragMode = 2 + i;
                        break;
                    }
                }
                // A touch inside the window away from the corners moves it. Returning false for a
                // touch elsewhere means the view gets no more events of that gesture.
                if (dragMode == 0 && r.contains(x, y)) {
                    dragMode = 1;
                }
                lastX = x;
                lastY = y;
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    // Each step is clamped so the window stops at the image edge: with r.right at
                    // 890, bounds.right at 900 and a 30 px move, dx becomes 10.
                    float dx = Math.max(bounds.left - r.left, Math.min(x - lastX, bounds.right - r.right));
                    float dy = Math.max(bounds.top - r.top, Math.min(y - lastY, bounds.bottom - r.bottom));
                    r.offset(dx, dy);
                } else if (dragMode > 1) {
                    resizeCorner(r, x, y);
                }
                // Storing the last point makes each move relative to the previous event, not to
                // the down point.
                lastX = x;
                lastY = y;
                invalidate();
                return dragMode != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The parent check guards the cast; CropImageView then resets any zoom above 1 and
                // rebuilds its matrix.
                if (dragMode != 0 && getParent() instanceof CropImageView) {
                    ((CropImageView) getParent()).handleCropWindowChanged(false, true);
                }
                dragMode = 0;
                return true;
        }
        // Other actions, such as a second finger going down, are not handled.
        return false;
    }

    // The dragged corner follows the finger, the opposite corner stays put.
    private void resizeCorner(RectF r, float x, float y) {
        // Modes 2 and 5 are the left corners, 2 and 3 the top ones.
        boolean left = dragMode == 2 || dragMode == 5;
        boolean top = dragMode == 2 || dragMode == 3;
        float fixedX = left ? r.right : r.left;
        float fixedY = top ? r.bottom : r.top;
        // The finger is clamped to the image before the side is measured from the fixed corner,
        // and a side shorter than minSize is raised to it.
        float w = Math.max(minSize, left ? fixedX - Math.max(x, bounds.left) : Math.min(x, bounds.right) - fixedX);
        float h = Math.max(minSize, top ? fixedY - Math.max(y, bounds.top) : Math.min(y, bounds.bottom) - fixedY);
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // The side with room left decides; the other follows the ratio.
            float maxW = left ? fixedX - bounds.left : bounds.right - fixedX;
            float maxH = top ? fixedY - bounds.top : bounds.bottom - fixedY;
            // Example at ratio 2 dragging the right-bottom corner: w 300, h 100, with room 500
            // wide and 120 high, gives w = min(300, 200, 500, 240) = 200 and h = 100.
            w = Math.min(Math.min(w, h * ratio), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        // The rect is rebuilt from the fixed corner, with the new side placed left of or above it
        // when the dragged corner is on that side.
        r.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }
}
