/*
 * Shows one movable image over a layout, drawn through a Matrix, with handles on its mapped
 * corners: edit at top-left, cancel at top-right, resize at bottom-right and flip at bottom-left.
 * setBitmap must run before any touch; it sets the starting scale and position and loads the
 * handle icons. onDraw maps the corners, paints the image and moves each handle's hit rectangle
 * onto its corner, and onTouchEvent tests presses against the rectangles from the last draw.
 * Handle presses delete, open the effects screen, start rotate-and-scale or mirror; presses inside
 * the image start a drag.
 */
package app.erase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.seltalio.digitalinvitationcardmaker.Activity_Edit_Effects;
import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;
import com.seltalio.digitalinvitationcardmaker.R;

public class ImageOverlayView extends AppCompatImageView {

    public boolean isDragging;
    /**
     * Toggled on every flip tap; onDraw does not read it, since the matrix already holds the
     * mirror.
     */
    public boolean isFlipped = false; // Not flipped by default

    /**
     * During a drag, the last clamped x of the first pointer; setBitmap also stores the starting
     * scale here.
     */
    public float touchX;
    /**
     * First-pointer position of the previous drag step, so each ACTION_MOVE translates by the
     * difference.
     */
    public float lastX, lastY;
    /**
     * Angle from the mapped top-left corner and distance from center at the previous resize step;
     * each ACTION_MOVE compares the new values against these.
     */
    public float lastAngle;
    public float lastDistance;
    /**
     * Both are recomputed in setBitmap, so these starting values are overwritten there.
     */
    public float initialScale = 0.9f;
    public float fitScale = 2.0f;
    /**
     * Drag upper bounds, set to the display size in setBitmap.
     */
    public int maxWidth, maxHeight;
    /**
     * Handle sizes on screen, 15% of each decoded icon's size.
     */
    public int cancelIconWidth, cancelIconHeight;
    public int resizeIconWidth, resizeIconHeight;
    public int flipIconWidth, flipIconHeight;
    public double halfDiagonal;
    public int screenWidth;

    public Paint borderPaint;
    public Bitmap bitmap, cancelBitmap, resizeBitmap, flipBitmap, editBitmap;
    /**
     * Maps bitmap pixels to view coordinates; every draw, hit test and gesture reads or changes
     * this one matrix.
     */
    public Matrix transform = new Matrix();
    public OperationListener operationListener;
    /**
     * Pivot for rotate and scale. setBitmap sets it to the bitmap's middle in bitmap pixels;
     * updateCenter later moves it to view coordinates.
     */
    public PointF center = new PointF();
    /**
     * When false, the border and handles are not drawn and cancel and flip taps do nothing.
     */
    public boolean inEdit = true;
    /**
     * True from a press on the resize handle until the finger lifts or a second finger lands.
     */
    public boolean isTransforming = false;
    public DisplayMetrics metrics;
    /**
     * Hit rectangles for the handles, rewritten by every onDraw; until the first draw they are
     * empty rectangles at the origin.
     */
    public Rect cancelRect, resizeRect, flipRect, editRect;
    /**
     * The edit handle passes this on as the image location. When it is null, the owning activity's
     * savedFileName is used instead.
     */
    public String filePath = null;


    public void setPath(String path) {
        this.filePath = path;
    }


    /**
     * Sets up paint and rectangles only; no bitmap is set, and ACTION_DOWN reads the bitmap's
     * size, so setBitmap must follow before touches.
     */
    public ImageOverlayView(Context context, String filepath) {
        super(context, null, 0);
        this.filePath = filepath;




        cancelRect = new Rect();
        resizeRect = new Rect();
        flipRect = new Rect();
        editRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);

        metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

    }

    /**
     * Resets the matrix, then scales the image so its longer side is near an eighth of the screen
     * width. With screenWidth 1080 and a 540x270 bitmap: screenWidth / 8 is 135, this.initialScale
     * is 135 / 540 = 0.25, the applied scale is (0.25 + 1) / 4 = 0.3125, px = 135, py = 67, ux =
     * 135 and uy = 203.
     */
    public void setBitmap(Bitmap bitmap) {
        transform.reset();
        this.bitmap = bitmap;

        halfDiagonal = Math.hypot(this.bitmap.getWidth(), this.bitmap.getHeight()) / 2;


        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {

            // screenWidth / 8 is integer division; a longer side below it gives initialScale 1, so
            // the applied scale becomes (1 + 1) / 4 = 0.5.
            if (this.bitmap.getWidth() < (screenWidth / 8)) {
                initialScale = 1;
            } else {
                initialScale = ((screenWidth / 8) * 1.0f) / this.bitmap.getWidth();
            }

            if (this.bitmap.getWidth() > screenWidth) {
                fitScale = 1;
            } else {
                fitScale = (screenWidth * 1.0f) / this.bitmap.getWidth();
            }

        } else {

            if (this.bitmap.getHeight() < (screenWidth / 8)) {
                initialScale = 1;
            } else {
                initialScale = ((screenWidth / 8) * 1.0f) / this.bitmap.getHeight();
            }

            if (this.bitmap.getHeight() > screenWidth) {
                fitScale = 1;
            } else {
                fitScale = (screenWidth * 1.0f) / this.bitmap.getHeight();
            }

        }

        // the fit scale used below is always 1
        fitScale = 1;

        // Icons are decoded again on every call; their sizes set the handle rectangles in onDraw.
        editBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_edit);
        cancelBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_cancle);
        flipBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_flip);
        resizeBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_resize);

        cancelIconWidth = (int) (cancelBitmap.getWidth() * 0.15f);
        cancelIconHeight = (int) (cancelBitmap.getHeight() * 0.15f);
        resizeIconWidth = (int) (resizeBitmap.getWidth() * 0.15f);
        resizeIconHeight = (int) (resizeBitmap.getHeight() * 0.15f);
        flipIconWidth = (int) (flipBitmap.getWidth() * 0.15f);
        flipIconHeight = (int) (flipBitmap.getHeight() * 0.15f);

        int editWidth = editBitmap.getWidth();
        int editHeight = editBitmap.getHeight();

        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();
        // The applied scale is half the average of initialScale and fitScale.
        float initialScale = (this.initialScale + fitScale) / 4;
        touchX = initialScale;
        // center starts in bitmap pixels; the first resize press replaces it through updateCenter.
        center.x = bitmapWidth / 2;
        center.y = bitmapHeight / 2;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        maxWidth = displayMetrics .widthPixels;
        maxHeight = displayMetrics .heightPixels;

        int px = bitmapWidth / 4;
        int py = bitmapHeight / 4;

        // Both offsets subtract from a quarter of the screen width, so the vertical start also
        // depends on width, not height.
        int ux = screenWidth / 4 - px;
        int uy = screenWidth  / 4 - py;

        // Scaling about (px, py) keeps that point fixed, and the translation then moves it to
        // (screenWidth / 4, screenWidth / 4) in the view.
        transform.postScale(initialScale, initialScale, px, py);
        transform.postTranslate(ux, uy);

        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Only the first pointer drives hit tests and gestures. Every case except ACTION_DOWN returns
     * true directly; ACTION_DOWN returns whether it hit a handle or the image, and a false return
     * there lets the press reach views below and stops the rest of that gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = false;

        switch (event.getActionMasked()) {
            // Lifting the finger ends both gestures.
            case MotionEvent.ACTION_UP:
                isTransforming = false;
                isDragging = false;
                if (operationListener != null) {
                    ((OperationHandler) operationListener).onOperationChanged(this);
                }

                return true;

            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the image body, so a press where a handle overlaps the
                // image acts on the handle.
                if (isInRect(event, cancelRect)) {
                    // The view is removed from the activity's view list and its layout before
                    // onDeleted runs. Outside edit mode the tap is still consumed but does
                    // nothing.
                    if (inEdit && operationListener != null) {
                        OperationHandler handler = (OperationHandler) operationListener;
                        handler.activity.allViews.remove(handler.view);
                        handler.activity.detailsLayout.removeView(handler.view);
                        // A photo frees a photo place, a clip-art sticker a sticker place.
                        handler.onDeleted();
                    }
                    handle = true;
                } else if (isInRect(event, editRect)) {
                    // The edit handle works outside edit mode too, since it checks only the
                    // listener. Clip-art has no image file for the effects screen.
                    if (operationListener != null && ((OperationHandler) operationListener).canEdit()) {
                        OperationHandler handler = (OperationHandler) operationListener;
                        String path = handler.view.filePath;
                        System.out.println("$$$$$$$$$$$$$$$$$ filePathOfImage " + path);
                        String source = path == null ? handler.activity.savedFileName : path;
                        handler.activity.imageUri = Uri.parse(source);
                        if (!handler.activity.imageUri.toString().contains("file://")) {
                            handler.activity.imageUri = Uri.parse("file://" + handler.activity.imageUri);
                        }
                        Intent intent = new Intent(handler.activity, Activity_Edit_Effects.class);
                        intent.putExtra("image_Uri", handler.activity.imageUri.toString());
                        handler.activity.startActivityForResult(intent, 200);
                    }
                    handle = true;
                } else if (event.getX(0) >= resizeRect.left - 20 && event.getX(0) <= resizeRect.right + 20
                        && event.getY(0) >= resizeRect.top - 20 && event.getY(0) <= resizeRect.bottom + 20) {
                    // the resize handle accepts touches a little outside its icon
                    isTransforming = true;
                    // lastDistance is taken after updateCenter so it measures from the new pivot;
                    // angleOf uses the mapped top-left corner, not center.
                    lastAngle = angleOf(event);
                    updateCenter(event);
                    lastDistance = distanceFromCenter(event);
                    handle = true;
                } else if (isInRect(event, flipRect)) {
                    if (inEdit) {
                        // This local center shadows the field, so mirroring leaves the
                        // rotate-and-scale pivot unchanged.
                        PointF center = new PointF();


                        float A, B, C, D, E, F;

                        // Obtain the 6 values from the matrix in the form of
                        // x = Ax + By + C
                        // y = Dx + Ey + F
                        float[] values = new float[9];
                        transform.getValues(values);
                        A = values[0];
                        B = values[1];
                        C = values[2];
                        D = values[3];
                        E = values[4];
                        F = values[5];

                        // Vertex 0
                        float x0 = 0, y0 = 0;
                        float first = A * x0 + B * y0 + C;
                        float second = D * x0 + E * y0 + F;
                        float x0p = first;
                        float y0p = second;

                        // Vertex 2
                        float x2 = bitmap.getWidth();
                        float y2 = bitmap.getHeight();
                        float firstX2 = A * x2 + B * y2 + C;
                        float secondY2 = D * x2 + E * y2 + F;
                        float x2p = firstX2;
                        float y2p = secondY2;

                        // The midpoint of mapped corners 0 and 2 is the image's middle on screen,
                        // so scaling x by -1 there mirrors it in place, across a vertical screen
                        // axis even when the image is rotated.
                        center.set((x0p + x2p) / 2, (y0p + y2p) / 2);

                                transform.postScale(-1, 1, center.x, center.y);
                        isFlipped = !isFlipped;
                    }
                    handle = true;
                } else if (isInRect(event, editRect)) {
                    bringToFront();
                    if (operationListener != null) {
                        OperationHandler handler = (OperationHandler) operationListener;
                        int size = handler.activity.allViews.size();
                        int index = handler.activity.allViews.indexOf(this);
                        if (index != size - 1) {
                            handler.activity.allViews.add(size, handler.activity.allViews.remove(index));

                        }
                    }
                    handle = true;
                } else {
                    // Tests whether the press lies inside the mapped image: corners (0,0), (w,0),
                    // (w,h) and (0,h) go through the matrix, and the press splits the shape into
                    // four triangles whose areas come from Heron's formula.
                    float x0, x1, x2, x3, y0, y1, y2, y3;
                    float firstX0, secondY0, firstX1, secondY1, firstX2, secondY2, firstX3, secondY3;
                    float A, B, C, D, E, F;

                    float points[] = new float[9];
                    transform.getValues(points);
                    A = points[0];
                    B = points[1];
                    C = points[2];
                    D = points[3];
                    E = points[4];
                    F = points[5];

                    float mx = 0, my = 0;
                    firstX0 = A * mx + B * my + C;
                    secondY0 = D * mx + E * my + F;
                    x0 = firstX0;
                    y0 = secondY0;

                    mx = bitmap.getWidth();
                    my = 0;
                    firstX1 = A * mx + B * my + C;
                    secondY1 = D * mx + E * my + F;
                    x1 = firstX1;
                    y1 = secondY1;

                    mx = bitmap.getWidth();
                    my = bitmap.getHeight();
                    firstX2 = A * mx + B * my + C;
                    secondY2 = D * mx + E * my + F;
                    x2 = firstX2;
                    y2 = secondY2;

                    mx = 0;
                    my = bitmap.getHeight();
                    firstX3 = A * mx + B * my + C;
                    secondY3 = D * mx + E * my + F;
                    x3 = firstX3;
                    y3 = secondY3;

                    float[] x = {x0, x1, x2, x3};
                    float[] y = {y0, y1, y2, y3};

                    // points for touch event
                    float mx2 = event.getX(0);
                    float my2 = event.getY(0);

                    //lengths of sides of the rectangle
                    double ab = Math.hypot(x[0] - x[1], y[0] - y[1]);
                    double bc = Math.hypot(x[1] - x[2], y[1] - y[2]);
                    double cd = Math.hypot(x[3] - x[2], y[3] - y[2]);
                    double ad = Math.hypot(x[0] - x[3], y[0] - y[3]);

                    //traingle lengths of touch point to each vertex of rectangle
                    double f1 = Math.hypot(mx2 - x[0], my2 - y[0]);
                    double f2 = Math.hypot(mx2 - x[1], my2 - y[1]);
                    double f3 = Math.hypot(mx2 - x[2], my2 - y[2]);
                    double f4 = Math.hypot(mx2 - x[3], my2 - y[3]);

                    //area of triangles = sqrt(s * (s - a) * (s - b) * (s - c))
                    double a1 = (ab + f1 + f2) / 2;
                    double A1 = Math.sqrt((a1) * (a1 - ab) * (a1 - f1) * (a1 - f2));

                    double a2 = (bc + f2 + f3) / 2;
                    double A2 = Math.sqrt((a2) * (a2 - bc) * (a2 - f2) * (a2 - f3));

                    double a3 = (cd + f3 + f4) / 2;
                    double A3 = Math.sqrt((a3) * (a3 - cd) * (a3 - f3) * (a3 - f4));

                    double a4 = (ad + f4 + f1) / 2;
                    double A4 = Math.sqrt((a4) * (a4 - ad) * (a4 - f4) * (a4 - f1));

                    //if triangles A1 + A2 + A3 + A4 == rectangle ABCD then the point/ touch is inside the rectangle
                    double res = A1 + A2 + A3 + A4;

                    // Inside, the four areas add up to the rectangle's area ab * bc; outside, to
                    // more. A 100x50 unrotated image pressed at its middle gives four triangles of
                    // 1250 each, total 5000 = 100 * 50. ab * bc is the area because the matrix
                    // only receives uniform scales, rotations, translations and mirrors, which
                    // keep right angles.
                    if (Math.abs(ab * bc - res) < 0.5) {
                        isDragging = true;
                        lastX = event.getX(0);
                        lastY = event.getY(0);
                        handle = true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isTransforming) {
                    // The angle is measured from the mapped top-left corner, which at the press
                    // lies opposite the finger across center; while the finger keeps its distance
                    // from center, its turn about center is twice the angle change seen from that
                    // corner, hence the factor 2.
                    transform.postRotate(2 * (angleOf(event) - lastAngle)
                            , center.x, center.y);

                    lastAngle = angleOf(event);

                    // Scale is the ratio of new to previous distance from center: moving from 200
                    // px to 220 px scales by 1.1 about center.
                    float scale = distanceFromCenter(event) / lastDistance;

                    lastDistance = distanceFromCenter(event);

                    transform.postScale(scale, scale, center.x, center.y);
                } else if (isDragging) {
                    touchX = event.getX(0);
                    float touchY = event.getY(0);

                    // x and y are clamped separately, so both bounds hold in one event. Lower
                    // bounds are 100 px and upper bounds are the display size.
                    if (touchX < 100) {
                        touchX = 100;
                    } else if (touchX > maxWidth) {
                        touchX = maxWidth;
                    }
                    if (touchY < 100) {
                        touchY = 100;
                    } else if (touchY > maxHeight) {
                        touchY = maxHeight;
                    }

                    // Translates by the clamped step, then stores the point so the next move
                    // measures from here.
                    transform.postTranslate(touchX - lastX, touchY - lastY);
                    lastX = touchX;
                    lastY = touchY;
                }
                // Every move notifies the listener, whether or not a gesture is active.
                if (operationListener != null) {
                    ((OperationHandler) operationListener).onOperationChanged(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels both gestures; when the two fingers are more than 20 px
                // apart, center moves halfway between the mapped top-left corner and the first
                // finger.
                if (pointerDistance(event) > 20) {
                    pointerDistance(event);
                    updateCenter(event);
                }
                isDragging = false;
                isTransforming = false;
                if (operationListener != null) {
                    ((OperationHandler) operationListener).onOperationChanged(this);
                }
                return true;
            default:
                // Other actions, such as ACTION_CANCEL and ACTION_POINTER_UP, only notify the
                // listener and are consumed.
                if (operationListener != null) {
                    ((OperationHandler) operationListener).onOperationChanged(this);
                }
                return true;
        }

        // Reached only from ACTION_DOWN.
        if (handle && operationListener != null) {
            ((OperationHandler) operationListener).onOperationChanged(this);
        }
        invalidate();

        if (handle && operationListener != null) {
            ((OperationHandler) operationListener).onOperationChanged(this);
        }


        return handle;
    }

    /**
     * Distance of the first pointer from center, in view coordinates.
     */
    public final float distanceFromCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x,
                event.getY(0) - center.y);
    }

    /**
     * Inclusive on all four edges; tests only the first pointer.
     */
    public final boolean isInRect(MotionEvent event, Rect rect) {
        int left, right, top, bottom;
        left = rect.left;
        right = rect.right;
        top = rect.top;
        bottom = rect.bottom;
        return event.getX(0) >= left && event.getX(0) <= right
                && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Sets center halfway between the mapped top-left corner and the first pointer: corner (100,
     * 100) with the finger at (400, 300) gives (250, 200). A press on the resize handle, at the
     * opposite corner, puts it near the image's middle.
     */
    public final void updateCenter(MotionEvent event) {

        float A, B, C, D, E, F;

        float[] values = new float[9];
        transform.getValues(values);
        A = values[0];
        B = values[1];
        C = values[2];
        D = values[3];
        E = values[4];
        F = values[5];

        // Vertex 0
        float x0 = 0, y0 = 0;
        float firstX0 = A * x0 + B * y0 + C;
        float secondY0 = D * x0 + E * y0 + F;

        firstX0 += event.getX(0);
        secondY0 += event.getY(0);

        float newCX = firstX0 / 2;
        float newCY = secondY0 / 2;

        center.set(newCX, newCY);
    }

    /**
     * Angle in degrees, within -180 to 180, of the first pointer as seen from the mapped top-left
     * corner, from atan2 with y given first.
     */
    public final float angleOf(MotionEvent event) {

        float A, B, C, D, E, F;

        float[] values = new float[9];
        transform.getValues(values);
        A = values[0];
        B = values[1];
        C = values[2];
        D = values[3];
        E = values[4];
        F = values[5];

        // Vertex 0
        float x0 = 0, y0 = 0;
        float firstX0 = A * x0 + B * y0 + C;
        float secondY0 = D * x0 + E * y0 + F;

        float newX0 = firstX0;
        float newY0 = secondY0;
        double theta = Math.atan2(event.getY(0) - newY0
                , event.getX(0) - newX0);
        return (float) Math.toDegrees(theta);
    }

    /**
     * Returns the distance between the two pointers only when exactly two are down; any other
     * count gives 0.
     */
    public final float pointerDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * Every draw recomputes the mapped corners and moves each handle rectangle onto its corner,
     * even when handles are hidden, so the edit handle still answers taps outside edit mode.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (bitmap != null) {

            float x0, x1, x2, x3, y0, y1, y2, y3;

            float A, B, C, D, E, F;

            float[] values = new float[9];
            transform.getValues(values);
            A = values[0];
            B = values[1];
            C = values[2];
            D = values[3];
            E = values[4];
            F = values[5];

            float firstX0, secondY0, firstX1, secondY1, firstX2, secondY2, firstX3, secondY3;
            final int mx = 0;
            final int my = 0;
            firstX0 = A * mx + B * my + C;
            secondY0 = D * mx + E * my + F;
            x0 = firstX0;
            y0 = secondY0;

            int mx1 = bitmap.getWidth();
            final int my1 = 0;
            firstX1 = A * mx1 + B * my1 + C;
            secondY1 = D * mx1 + E * my1 + F;
            x1 = firstX1;
            y1 = secondY1;

            int mx2 = bitmap.getWidth();
            int my2 = bitmap.getHeight();
            firstX2 = A * mx2 + B * my2 + C;
            secondY2 = D * mx2 + E * my2 + F;
            x2 = firstX2;
            y2 = secondY2;

            final int mx3 = 0;
            int my3 = bitmap.getHeight();
            firstX3 = A * mx3 + B * my3 + C;
            secondY3 = D * mx3 + E * my3 + F;
            x3 = firstX3;
            y3 = secondY3;


            canvas.save();
            canvas.drawBitmap(bitmap, transform, null);
            // Each rectangle is centred on its corner; half sizes use integer division, so an icon
            // 25 px wide gets a rectangle 24 px wide.
            cancelRect.left = (int) (x1 - cancelIconWidth / 2);
            cancelRect.right = (int) (x1 + cancelIconWidth / 2);
            cancelRect.top = (int) (y1 - cancelIconHeight / 2);
            cancelRect.bottom = (int) (y1 + cancelIconHeight / 2);
            resizeRect.left = (int) (x2 - resizeIconWidth / 2);
            resizeRect.right = (int) (x2 + resizeIconWidth / 2);
            resizeRect.top = (int) (y2 - resizeIconHeight / 2);
            resizeRect.bottom = (int) (y2 + resizeIconHeight / 2);
            // The edit handle takes the cancel icon's size.
            editRect.left = (int) (x0 - cancelIconWidth / 2);
            editRect.right = (int) (x0 + cancelIconWidth / 2);
            editRect.top = (int) (y0 - cancelIconHeight / 2);
            editRect.bottom = (int) (y0 + cancelIconHeight / 2);
            flipRect.left = (int) (x3 - flipIconWidth / 2);
            flipRect.right = (int) (x3 + flipIconWidth / 2);
            flipRect.top = (int) (y3 - flipIconHeight / 2);
            flipRect.bottom = (int) (y3 + flipIconHeight / 2);

            // Border and icons are drawn only in edit mode, each icon stretched to fill its
            // rectangle.
            if (inEdit) {

                // draw the border
                canvas.drawLine(x0, y0, x1, y1, borderPaint);
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x3, y3, x2, y2, borderPaint);
                canvas.drawLine(x3, y3, x0, y0, borderPaint);



                canvas.drawBitmap(
                        cancelBitmap,
                        null,
                       cancelRect, null);
                canvas.drawBitmap(
                        resizeBitmap,
                        null,
                        resizeRect, null);
                canvas.drawBitmap(
                        flipBitmap,
                        null,
                       flipRect,
                        null);
                canvas.drawBitmap(
                        editBitmap,
                        null,
                        editRect, null);
            }
            canvas.restore();
        }

    }

    /**
     * Redraws so the border and handles appear or vanish at once.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Declares no methods; onTouchEvent casts any listener set here to OperationHandler, so only
     * that type can be used.
     */
    public interface OperationListener {

    }


}
