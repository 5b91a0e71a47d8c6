/*
 * Shows a bitmap through an image matrix and lets the user remove parts of it in three modes,
 * chosen by static flags on Activity_Eraser: freehand erasing with CLEAR-mode paths, tap-to-erase
 * of every pixel whose colour lies near a sampled colour, and pan or pinch zoom. onTouchEvent maps
 * each touch into bitmap coordinates through the inverse of imageMatrix and places a working point
 * above the finger. It then records a stroke, recolours sourceBitmap, or edits imageMatrix. onDraw
 * draws sourceBitmap through imageMatrix, then concatenates the same matrix so stored strokes and
 * cursors line up in bitmap space. Colour erases write numbered PNG snapshots to a Temp folder on
 * external storage, and undo and redo read them back by moving cutoutIndex.
 */
package app.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.seltalio.digitalinvitationcardmaker.Activity_Eraser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself as its own OnTouchListener, but onTouch returns false, so every event still
 * reaches onTouchEvent, where all input handling lives.
 */
public class EraserView extends View implements OnTouchListener
{
    /**
     * Static, so the values are shared by every instance. updateEraserVisibility reads them:
     * isDrawing hides the brush seekbar and isAutoErase hides the threshold controls.
     */
    public static boolean isAutoErase;
    public static boolean isDrawing;
    /**
     * Per-channel window around the sampled colour, set to that colour plus or minus threshold.
     * Values may fall below 0 or rise above 255, which only widens the match. For example, red 10
     * with threshold 20 gives -10..30.
     */
    public int minRed;
    public int maxRed;
    public int minGreen;
    public int maxGreen;
    public int minBlue;
    public int maxBlue;
    /**
     * Half-width of each channel window used by the colour erase. setThresholdSize changes it, and
     * the new value applies from the next tap.
     */
    public int threshold = 20;
    public Path currentPath;
    /**
     * Number of the current snapshot file, cut_out_temp_N.png. It starts at 1, so the first colour
     * erase saves the untouched image as file 1 before any pixel changes.
     */
    public int cutoutIndex = 1;
    /**
     * Radius of the red finger cursor in bitmap units. drawBrushCursor resets it to 10 /
     * zoomRatio, so its size stays constant on screen.
     */
    public float cursorRadius = 10.0f;
    public ArrayList<Path> redoPaths = new ArrayList();
    /**
     * Screen point where a pan began. Each move is applied as the total offset from this point
     * onto savedMatrix.
     */
    public PointF dragStart = new PointF();
    public int historyIndex = 0;
    public ArrayList<Paint> redoPaints = new ArrayList();
    /**
     * Limits on MSCALE_X while pinching. setImageBitmap and onSizeChanged replace minScale with
     * the scale that fits the image to the view.
     */
    public float minScale = 0.4f;
    public float maxScale = 8.0f;//max
    /**
     * Distance between the two fingers when the second one went down. The pinch ratio divides the
     * current distance by this value.
     */
    public float startSpacing = 1.0f;
    /**
     * Midpoint of the two fingers in screen coordinates, used as the pivot for pinch scaling.
     */
    public PointF pinchCenter = new PointF();
    // 0 = none, 1 = pan, 2 = pinch
    public int touchMode = 0;
    public Bitmap signBitmap;
    /**
     * The image being edited and drawn. Each colour erase replaces it with the bitmap returned by
     * eraseColorRange.
     */
    public Bitmap sourceBitmap;
    /**
     * Off-screen canvas that the cursor helpers clear and draw on. At first it backs a
     * display-sized bitmap; onSizeChanged rebinds it to imageBitmap.
     */
    public Canvas drawCanvas;
    public boolean isTouching = false;
    /**
     * Created on the thread that builds the view, and used to run the position-glide Runnable on
     * that thread.
     */
    public Handler handler = new Handler();
    public Paint bitmapPaint;
    public Paint redPaint;
    public Paint bluePaint;
    public Paint crossPaint;
    /**
     * The live eraser paint. The CLEAR xfermode turns covered pixels transparent. Its width
     * follows brushSize, which changes with zoom.
     */
    public Paint strokePaint;
    /**
     * Parallel lists: the path at index i is drawn with the paint at the same index. Both grow by
     * one entry when an eraser stroke ends.
     */
    public ArrayList<Path> strokePaths = new ArrayList();
    public ArrayList<Paint> strokePaints = new ArrayList();
    /**
     * Stroke width in bitmap units. drawBrushCursor sets it to savedBrushSize / zoomRatio;
     * savedBrushSize keeps the value the user chose.
     */
    public int brushSize = 30;
    /**
     * Working point in bitmap coordinates, placed above the finger. Strokes, the crosshair and
     * colour sampling all use this point.
     */
    public float touchX;
    public float touchY;
    /**
     * Finger position in bitmap coordinates. The constructor first sets it to the bitmap centre.
     */
    public float circleX = 100.0f;
    public float circleY = 250.0f;
    public float touchBaseX = 100f;
    public float touchBaseY = 50f;
    public int sourceWidth;
    public int sourceHeight;
    public int offsetDistance = 100;
    /**
     * Copy of the current scale, used to divide on-screen sizes. It falls back to 1 while scale is
     * still 0, so the division never uses zero.
     */
    public float zoomRatio = 1.0f;
    public float crossStrokeWidth = 5.0f;
    public int scaledOffset;
    public Bitmap imageBitmap = null;
    /**
     * Cached from imageMatrix and refreshed after each change the code makes to the matrix.
     */
    public float translateX;//current
    public float translateY;//current
    public float scale;//current
    /**
     * Translation that checkImageConstraints wants. updateImagePositionTask moves the matrix
     * toward it.
     */
    public float targetX;
    public float targetY;
    public float targetScale;
    /**
     * Reused buffer for reading imageMatrix in onTouchEvent.
     */
    public float[] matrixValues = new float[9];
    public int savedBrushSize = 30;
    public int viewWidth;
    public int viewHeight;
    public Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a pan or pinch starts. Every move rebuilds imageMatrix
     * from it, so small rounding errors do not build up across moves.
     */
    public Matrix savedMatrix = new Matrix();
    /**
     * While true, zoom-mode touches are ignored so a gesture cannot fight the glide.
     */
    public boolean isAnimating = false;
    /**
     * Each tick moves the image 30% of the remaining distance and reposts itself after 25 ms.
     * Starting 100 px away, the gap shrinks to 70, 49 and so on, and after nine ticks it is about
     * 4 px, below the 5 px cut-off.
     */
    public Runnable updateImagePositionTask = new Runnable()
    {
        public void run()
        {
            // Close enough on both axes, so stop ticking and snap to the exact target.
            if (Math.abs(targetX - translateX) < 5f && Math.abs(targetY - translateY) < 5f)
            {
                isAnimating = false;
                handler.removeCallbacks(updateImagePositionTask);
                float[] values = new float[9];
                imageMatrix.getValues(values);
                scale = values[Matrix.MSCALE_X];
                translateX = values[Matrix.MTRANS_X];
                translateY = values[Matrix.MTRANS_Y];
                // Translation is re-read just before this line, so the final shift lands exactly
                // on targetX and targetY.
                imageMatrix.postTranslate((targetX - translateX), (targetY - translateY));
                invalidate();
                System.out.println("Entered mUpdateImagePositionTask");
                return;
            }
            isAnimating = true;
            float[] values = new float[9];
            imageMatrix.getValues(values);
            scale = values[Matrix.MSCALE_X];
            translateX = values[Matrix.MTRANS_X];
            translateY = values[Matrix.MTRANS_Y];
            imageMatrix.postTranslate((targetX - translateX) * 0.3f, (targetY - translateY) * 0.3f);
            handler.postDelayed(this, 25);
            invalidate();
            System.out.println("Entered mUpdateImagePositionTask");
        }
    };
    public float pinchDistance;
    public float currentScale;
    public Runnable updateImageScaleTask = new Runnable()
    {
        public void run()
        {
            float startScale = scale;
            float ratio = targetScale / startScale;
            double ratioDelta = Math.abs(ratio - 1.0653532E09F);
            isAnimating = true;
            float target = targetScale;
            boolean overshot = false;
            if (!(target > scale))
            {
                currentScale = startScale - (startScale - ratio) * 1.0569646E09F;
                scale = scale * currentScale * currentScale;
                if (scale >= target)
                {
                    if (currentScale == startScale)
                    {
                        float diffScale = target / scale;
                        float newScale = scale;
                        isAnimating = false; // no more updates here
                        currentScale = newScale;
                        imageMatrix.postScale(diffScale, diffScale, 0f, 0f);
                        scale = targetScale;
                        handler.removeCallbacks(updateImageScaleTask);
                        invalidate();
                        checkImageConstraints();
                    }
                    overshot = true;
                }
            }
            if (!overshot)
            {
                float stepScale = currentScale;
                scale *= stepScale;
                if (scale > target)
                {
                    scale /= stepScale;
                    currentScale = startScale;
                    System.out.println("Entered mUpdateImageScale");
                    return;
                }
                if (stepScale == startScale)
                {
                    isAnimating = false; // no more updates here
                    currentScale = scale;
                    imageMatrix.postScale(target / scale, target / scale, 0f, 0f);
                    scale = targetScale;
                    handler.removeCallbacks(updateImageScaleTask);
                    invalidate();
                    checkImageConstraints();
                }
            }
            imageMatrix.postScale(targetScale / scale, targetScale / scale, 0f, 0f);
            handler.postDelayed(updateImageScaleTask, 15);
            invalidate();
            System.out.println("Entered mUpdateImageScale");
        }
    };

    public float initialScale = 1.0f;

    /**
     * Needs a non-null bitmap, whose size is read at once. The finger point starts at the bitmap
     * centre, and the working point starts offsetDistance above it.
     */
    public EraserView(Context context, Bitmap bitmap)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        this.sourceBitmap = bitmap;
        this.sourceWidth = this.sourceBitmap.getWidth();
        this.sourceHeight = this.sourceBitmap.getHeight();
        this.circleX = (float) (this.sourceWidth / 2);
        this.circleY = (float) (this.sourceHeight / 2);
        this.touchX = this.circleX;
        this.touchY = this.circleY - ((float) this.offsetDistance);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        createBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        // Cleared to fully transparent, so nothing shows on it until the cursor helpers draw.
        this.drawCanvas = new Canvas(createBitmap);
        this.drawCanvas.drawColor(0, Mode.CLEAR);
        this.drawCanvas.drawBitmap(this.sourceBitmap, this.imageMatrix, this.bitmapPaint);
        this.currentPath = new Path();
        this.strokePaint = new Paint();
        this.strokePaint.setColor(Color.TRANSPARENT);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth((float) this.brushSize);
        this.strokePaint.setAlpha(0);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        // With CLEAR, a stroke does not paint a colour; it sets the covered destination pixels to
        // transparent.
        this.strokePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        String s = "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- ";
        System.out.println(s + this.sourceBitmap);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.bitmapPaint = new Paint();
        this.redPaint = new Paint();
        this.redPaint.setAntiAlias(true);
        // -65536 is 0xFFFF0000, opaque red, the same value as Color.RED.
        this.redPaint.setColor(-65536);
        this.redPaint.setStyle(Style.FILL_AND_STROKE);
        this.redPaint.setStrokeJoin(Join.ROUND);
        this.redPaint.setStrokeCap(Cap.ROUND);
        this.bluePaint = new Paint();
        this.bluePaint.setColor(Color.BLUE);
        this.bluePaint.setAntiAlias(true);
        this.bluePaint.setStyle(Style.FILL_AND_STROKE);
        this.bluePaint.setStrokeJoin(Join.ROUND);
        this.bluePaint.setStrokeCap(Cap.ROUND);
        this.crossPaint = new Paint();
        this.crossPaint.setAntiAlias(true);
        this.crossPaint.setColor(-65536);
        this.crossPaint.setStrokeWidth(this.crossStrokeWidth);
        this.currentPath = new Path();
        this.strokePaint = new Paint();
        this.strokePaint.setColor(Color.TRANSPARENT);
        this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        this.strokePaint.setAntiAlias(true);
        // The CLEAR-mode strokes punch transparent holes through the
        // bitmap within this layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.strokePaint.setStrokeWidth((float) this.brushSize);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        this.strokePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        setDrawingCacheEnabled(true);
    }

    /**
     * Returns true for the events it handles, so the rest of the gesture keeps arriving. In eraser
     * mode, an action it does not list returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        String message = null;
        Matrix mZoomMatrix = new Matrix();
        imageMatrix.getValues(matrixValues);

        // map the touch point into bitmap coordinates
        circleX = event.getX();
        // Inverts imageMatrix: bitmap x = (screen x - translate x) / scale. MSCALE_Y serves both
        // axes because the matrix is scaled evenly. With scale 2 and translate x 40, a touch at x
        // 140 maps to 50.
        circleX = ((1 / matrixValues[Matrix.MSCALE_Y]) * circleX) - (matrixValues[Matrix.MTRANS_X] / matrixValues[Matrix.MSCALE_Y]);
        circleY = event.getY();
        circleY = ((1 / matrixValues[Matrix.MSCALE_Y]) * circleY) - (matrixValues[Matrix.MTRANS_Y] / matrixValues[Matrix.MSCALE_Y]);
        // scale is 0 until something reads the matrix into it, so 1 is used instead to keep later
        // divisions finite.
        if (scale == 0f)
        {
            zoomRatio = 1;
        }
        else
        {
            zoomRatio = scale;
        }
        touchX = circleX;
        // The working point sits offsetDistance bitmap pixels above the finger, so the finger
        // does not hide the area being erased.
        touchY = circleY - offsetDistance;
        message = "touchX" + touchX + "" + "touchY" + touchY;
        System.out.println(message);
        // drawOffsetCursor then replaces touchY with circleY - offsetDistance / zoomRatio, so the
        // gap stays constant on screen. At scale 2 with offset 100, the gap is 50 bitmap pixels.
        drawBrushCursor();
        drawOffsetCursor();
        // Zoom mode skips this block and goes on to the pan and pinch code further down.
        if (!Activity_Eraser.isZoomMode)
        {
            if (Activity_Eraser.isAutoEraseMode)
            {
                bluePaint.setColor(Color.TRANSPARENT);
                redPaint.setColor(-65536);
                drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, crossPaint);
                drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, crossPaint);
                drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, crossPaint);
                drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, crossPaint);
                crossPaint.setColor(-65536);
                // Raw action values: 0 is down, 2 is move, 1 is up. The value is not masked, so a
                // multi-touch event carrying a pointer index does not match these cases.
                if (event.getAction() == 0 || event.getAction() == 2)
                {
                    isDrawing = true;
                    isAutoErase = true;
                    updateEraserVisibility();
                    redPaint.setColor(-65536);
                    crossPaint = new Paint();
                    crossPaint.setColor(-65536);
                    crossPaint.setStrokeWidth(3.0f);
                    drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, crossPaint);
                    drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, crossPaint);
                    drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, crossPaint);
                    drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, crossPaint);
                    invalidate();
                }
                else if (event.getAction() == 1)
                {
                    isDrawing = false;
                    isAutoErase = false;
                    updateEraserVisibility();
                    invalidate();
                    if (touchY > ((float) sourceBitmap.getHeight()))
                    {
                        System.out.println("     ");
                    }
                    // getPixel throws when the working point lies outside the bitmap, for example
                    // a negative touchY near the top edge. The catch then ends the tap with no
                    // change.
                    try
                    {
                        // The colour is sampled under the working point, not under the finger.
                        // Alpha plays no part.
                        int geteditedcolor = sourceBitmap.getPixel((int) touchX, (int) touchY);
                        int r = Color.red(geteditedcolor);
                        int g = Color.green(geteditedcolor);
                        int b = Color.blue(geteditedcolor);
                        System.out.println("### r g b " + r + " " + g + " " + b);
                        // With a sample of (200, 120, 30) and threshold 20, the windows are red
                        // 180..220, green 100..140 and blue 10..50.
                        minRed = r - threshold;
                        maxRed = r + threshold;
                        minGreen = g - threshold;
                        maxGreen = g + threshold;
                        minBlue = b - threshold;
                        maxBlue = b + threshold;
                        // A black sample skips the erase. This includes pixels already made
                        // transparent, since Color.TRANSPARENT has zero RGB, so tapping an erased
                        // area writes no new snapshot.
                        if (!(r == 0 && g == 0 && b == 0))
                        {
                            sourceBitmap = eraseColorRange(sourceBitmap, minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue, Color.TRANSPARENT);
                        }
                        drawCanvas.drawBitmap(sourceBitmap, 0, 0, strokePaint);
                        invalidate();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            else if (Activity_Eraser.isEraserMode)
            {
                // Freehand eraser: the path grows from down through move and is committed on up.
                strokePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
                redPaint.setColor(-65536);
                bluePaint.setColor(Color.BLUE);
                crossPaint.setColor(Color.TRANSPARENT);
                drawCanvas.drawCircle(circleX, circleY, cursorRadius, redPaint);
                drawCanvas.drawCircle(touchX, touchY, (float) (brushSize / 2), bluePaint);
                invalidate();
                switch (event.getAction())
                {
                    case 0:
                        isDrawing = true;
                        isAutoErase = true;
                        updateEraserVisibility();
                        // Each stroke starts as a new sub-path at the working point.
                        currentPath.moveTo(touchX, touchY);
                        break;
                    case 1:
                        // Copies the paint so that later brush-size changes do not alter the width
                        // of a stroke already committed.
                        Paint erasedPaint = new Paint();
                        erasedPaint.set(strokePaint);
                        strokePaints.add(erasedPaint);
                        strokePaths.add(currentPath);
                        currentPath = new Path();
                        strokePaths.size();
                        currentPath.reset();
                        isAutoErase = true;
                        isDrawing = false;
                        updateEraserVisibility();
                        break;
                    case 2:
                        // Joins successive working points with straight segments.
                        currentPath.lineTo(touchX, touchY);
                        break;
                    // Unmasked 5 matches only pointer-down for pointer index 0. A second finger's
                    // pointer-down carries index bits, falls to default and returns false.
                    case 5:
                        break;
                    default:
                        return false;
                }
            }
            invalidate();
            return true;
        }
        // Zoom mode. Touches are dropped while a glide animation runs.
        if (this.isAnimating)
        {
            return true;
        }
        isTouching = true;
        float[] values = new float[9];
        message = null;
        // Masking with 255 strips the pointer index, so pointer-down (5) and pointer-up (6) match
        // for any finger.
        switch (event.getAction() & 255)
        {
            case 0:
                isDrawing = true;
                isAutoErase = true;
                updateEraserVisibility();
                if (!this.isAnimating)
                {
                    // Starts a pan: remembers the matrix and the finger position.
                    this.savedMatrix.set(this.imageMatrix);
                    this.dragStart.set(event.getX(), event.getY());
                    this.touchMode = 1;
                    break;
                }
                break;
            case 1:
                isDrawing = true;
                isAutoErase = true;
                updateEraserVisibility();
                break;
            case 2:
                if (this.touchMode == 1 && !this.isAnimating)
                {
                    // Restores the start matrix and applies the total finger movement. A down at
                    // (100, 100) followed by a move to (130, 90) shifts the image by (30, -10)
                    // from where it began.
                    this.imageMatrix.set(this.savedMatrix);
                    this.imageMatrix.postTranslate(event.getX() - this.dragStart.x, event.getY() - this.dragStart.y);
                    this.imageMatrix.getValues(values);
                    translateX = values[Matrix.MTRANS_X];
                    translateY = values[Matrix.MTRANS_Y];
                    scale = values[Matrix.MSCALE_X];
                    message = " curX :---- " + translateX + " curY :---- " + translateY;
                    System.out.println(message);
                    message = "Entered DRAG";
                }
                else if (this.touchMode == 2 && !this.isAnimating && (this.pinchDistance = spacing(event)) > 10.0f)
                {
                    this.imageMatrix.set(this.savedMatrix);
                    // Ratio of current to starting finger spacing. From 200 px to 300 px gives
                    // 1.5. The scale read next is the saved start scale.
                    float getnewScale = pinchDistance / this.startSpacing;
                    this.imageMatrix.getValues(values);
                    this.scale = values[Matrix.MSCALE_X];
                    System.out.println(" @@@@@@@@@ " + scale);
                    // stays 0 (and applied to a throwaway matrix) while the scale is within limits
                    float limitScale = 0.0f;
                    // When the pinch would pass a limit, the limit is hit exactly. limitScale /
                    // scale becomes the step applied to imageMatrix: at scale 6 a ratio of 1.5
                    // would give 9, so 8 / 6 = 1.33 is applied and the result is 8.
                    if (getnewScale * this.scale <= minScale)
                    {
                        System.out.println("##### min" + getnewScale * this.scale + "min" + this.minScale);
                        mZoomMatrix = this.imageMatrix;
                        limitScale = this.minScale;
                    }
                    else if (getnewScale * this.scale >= this.maxScale)
                    {
                        System.out.println("##### max" + getnewScale * this.scale + "max" + this.maxScale);
                        mZoomMatrix = this.imageMatrix;
                        limitScale = this.maxScale;
                    }
                    else
                    {
                        System.out.println("##### scale" + getnewScale);
                        this.imageMatrix.postScale(getnewScale, getnewScale, this.pinchCenter.x, this.pinchCenter.y);
                        System.out.println();
                        this.imageMatrix.getValues(values);
                        translateX = values[Matrix.MTRANS_X];
                        translateY = values[Matrix.MTRANS_Y];
                        scale = values[Matrix.MSCALE_X];
                    }
                    limitScale /= scale;
                    mZoomMatrix.postScale(limitScale, limitScale, pinchCenter.x, pinchCenter.y);
                    this.imageMatrix.getValues(values);
                    translateX = values[Matrix.MTRANS_X];
                    translateY = values[Matrix.MTRANS_Y];
                    scale = values[Matrix.MSCALE_X];
                }
                break;
            case 5:
                // The second finger fixes the starting spacing, the pivot and the start matrix. A
                // pinch begins only when the fingers are more than 10 px apart.
                this.startSpacing = spacing(event);
                if (this.startSpacing > 10.0f)
                {
                    this.savedMatrix.set(this.imageMatrix);
                    this.pinchCenter.set((event.getX(1) + event.getX(0)) / 2.0f, (event.getY(1) + event.getY(0)) / 2.0f);
                    this.touchMode = 2;
                    break;
                }
                break;
            case 6:
                // Lifting a finger ends the pinch. touchMode returns to 0, so the remaining finger
                // does nothing until a new down. Bounds are then checked.
                this.touchMode = 0;
                this.imageMatrix.getValues(values);
                translateX = values[Matrix.MTRANS_X];
                translateY = values[Matrix.MTRANS_Y];
                this.scale = values[Matrix.MSCALE_X];
                if (!this.isAnimating)
                {
                    checkImageConstraints();
                }
                break;
        }
        invalidate();
        System.out.println(message);
        invalidate();
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1. The event must hold two pointers. Offsets
     * of 3 and 4 give 5.
     */
    public final float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt((double) ((y * y) + (x * x)));
    }

    /**
     * Builds a new bitmap in which each pixel inside all three inclusive channel windows becomes
     * replacementColor. The input bitmap is only read, and null input returns null. Writes a
     * snapshot before the change on the first call and one after it every time.
     */
    public Bitmap eraseColorRange(Bitmap originalBitmap, int minRed, int maxRed, int minGreen, int maxGreen, int minBlue, int maxBlue, int replacementColor)
    {
        if (originalBitmap == null)
        {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Holds width * height ARGB ints, so a 2000x2000 image needs 4,000,000 ints. The index
        // below is row-major, matching the stride of width.
        int[] pixels = new int[(width * height)];
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // At index 1 the pixels are still unchanged, so file 1 keeps the original image that undo
        // can return to.
        if (this.cutoutIndex == 1)
        {
            saveTempBitmap(Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888));
        }
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                int index = (y * width) + x;
                // Alpha is not tested, so a transparent pixel whose RGB falls inside the windows
                // matches too.
                if (Color.red(pixels[index]) >= minRed && Color.red(pixels[index]) <= maxRed && Color.green(pixels[index]) >= minGreen && Color.green(pixels[index]) <= maxGreen && Color.blue(pixels[index]) >= minBlue && Color.blue(pixels[index]) <= maxBlue)
                {
                    pixels[index] = replacementColor;
                }
            }
        }
        // historyIndex and cutoutIndex both end equal to the number of the file written below.
        this.historyIndex = this.cutoutIndex + 1;
        this.cutoutIndex = this.historyIndex;
        // ARGB_8888 keeps an alpha channel, so a transparent replacement stays transparent.
        Bitmap newBitmap = Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888);
        saveTempBitmap(newBitmap);
        return newBitmap;
    }

    /**
     * The seekbar hides while drawing and the threshold
     * controls hide during auto-erase. Both layouts on Activity_Eraser must already exist.
     */
    public void updateEraserVisibility()
    {
        String msgCalling = "%%%% isDrawing " + isDrawing + " isAutoErase " + isAutoErase;
        System.out.println(msgCalling);
        if (isDrawing)
        {
            Activity_Eraser.eraserSeekbarLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            Activity_Eraser.eraserSeekbarLayout.setVisibility(View.VISIBLE);
        }
        if (isAutoErase)
        {
            Activity_Eraser.thresholdLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            Activity_Eraser.thresholdLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"WrongThread"})
    public void saveTempBitmap(Bitmap source)
    {
        if (source == null)
        {
            return;
        }
        if (source.isRecycled())
        {
            return;
        }
        String extStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(extStorageDirectory + "/Temp");
        if (file.exists())
        {
            File fName = new File(file, String.format("%s_%d.png", new Object[]{"cut_out_temp", Integer.valueOf(this.cutoutIndex)}));
            // try-with-resources closes the stream on both success and failure. The quality value
            // 100 has no effect on PNG, which is lossless.
            try (FileOutputStream fos = new FileOutputStream(fName))
            {
                source.compress(CompressFormat.PNG, 100, fos);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        file.mkdirs();
    }


    /**
     * Clears drawCanvas and moves the working point so its gap from the finger stays constant on
     * screen. With offset 100 and zoom 2.5, the gap is 40 bitmap pixels. The int cast truncates
     * any fraction.
     */
    public void drawOffsetCursor()
    {
        this.drawCanvas.drawColor(0, Mode.CLEAR);
        this.scaledOffset = (int) (((float) this.offsetDistance) / this.zoomRatio);
        this.touchY = this.circleY - ((float) this.scaledOffset);
        this.drawCanvas.drawCircle(this.touchX, this.touchY, (float) this.offsetDistance, this.bluePaint);
    }

    /**
     * Starts from savedBrushSize each time, so repeated calls do not divide twice. At 30 and zoom
     * 2, the stroke width is 15 bitmap pixels, which is 30 on screen.
     */
    public void drawBrushCursor()
    {
        this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        this.cursorRadius = 10.0f / this.zoomRatio;
        this.drawCanvas.drawCircle(this.circleX, this.circleY, this.cursorRadius, this.redPaint);
        this.brushSize = this.savedBrushSize;
        this.brushSize = (int) (((float) this.brushSize) / this.zoomRatio);
        this.strokePaint.setStrokeWidth((float) this.brushSize);
        this.drawCanvas.drawCircle(this.touchX, this.touchY, (float) this.brushSize, this.bluePaint);
    }

    // keeps the scale above the minimum and starts animating the image toward its target position
    public final void checkImageConstraints()
    {
        // Does nothing until setImageBitmap supplies imageBitmap. All bounds use that bitmap's
        // size.
        if (this.imageBitmap != null)
        {
            float[] values = new float[9];
            this.imageMatrix.getValues(values);
            this.scale = values[Matrix.MSCALE_X];
            if (this.scale < this.minScale)
            {
                // Brings the scale back up to minScale about the view centre. At scale 0.3 with
                // minimum 0.4, the step is 1.33.
                float newScale = this.minScale / this.scale;
                this.imageMatrix.postScale(newScale, newScale, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
                invalidate();
            }
            this.imageMatrix.getValues(values);
            this.scale = values[Matrix.MSCALE_X];
            this.translateX = values[Matrix.MTRANS_X];
            this.translateY = values[Matrix.MTRANS_Y];
            // A negative value means the scaled image is larger than the view on that axis. In a
            // 1080 px view, 1000 px at scale 1.5 is 1500, giving -420. translateX is then kept in
            // -420..0: 50 becomes 0 and -600 becomes -420. An 800 px image at scale 1 gives 280
            // and is centred at 140.
            int scaledWidth = this.viewWidth - ((int) (((float) this.imageBitmap.getWidth()) * this.scale));
            int scaledHeight = this.viewHeight - ((int) (((float) this.imageBitmap.getHeight()) * this.scale));
            // Per axis: an image larger than the view may not show a gap at either edge, a
            // smaller one is centred.
            if (scaledWidth < 0)
            {
                this.targetX = this.translateX > 0.0f ? 0.0f : Math.max(this.translateX, (float) scaledWidth);
            }
            else
            {
                this.targetX = (float) (scaledWidth / 2);
            }
            if (scaledHeight < 0)
            {
                this.targetY = this.translateY > 0.0f ? 0.0f : Math.max(this.translateY, (float) scaledHeight);
            }
            else
            {
                this.targetY = (float) (scaledHeight / 2);
            }
            this.isAnimating = true;
            // Any pending glide is removed first, so only one runs. The new glide starts after 100
            // ms.
            this.handler.removeCallbacks(this.updateImagePositionTask);
            this.handler.postDelayed(this.updateImagePositionTask, 100);
            System.out.println("Entered checkImageConstraints");
        }
    }

    @SuppressLint({"WrongThread"})
    public Bitmap getBitmap()
    {
        this.redPaint.setColor(Color.TRANSPARENT);
        this.bluePaint.setColor(Color.TRANSPARENT);
        this.crossPaint.setColor(Color.TRANSPARENT);
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        float getTranslateX = values[Matrix.MTRANS_X];
        float getTranslateY = values[Matrix.MTRANS_Y];
        float getScaleX = values[Matrix.MSCALE_X] * ((float) this.sourceBitmap.getWidth());
        float getScaleY = values[Matrix.MSCALE_Y] * ((float) this.sourceBitmap.getHeight());
        // Shifts the image's top-left corner to the view origin so the capture starts at the
        // image's first pixel.
        this.imageMatrix.postTranslate(-getTranslateX, -getTranslateY);
        float x = this.touchBaseX;
        float y = this.touchBaseY;
        String message1 = "Global x :" + getTranslateX + "Global y :" + getTranslateY + "@@@@@@Width:" + getScaleX + "@@@@@@Height:" + getScaleY + "x---" + x + "y--" + y;
        System.out.println(message1);
        invalidate();
        this.signBitmap = Bitmap.createBitmap((int) getScaleX, (int) getScaleY, Config.ARGB_8888);
        draw(new Canvas(this.signBitmap));
        // Puts back the translation removed above, so the on-screen position does not change.
        this.imageMatrix.postTranslate(getTranslateX, getTranslateY);
        String savePath = Environment.getExternalStorageDirectory() + "/sign.png";
        try (FileOutputStream out = new FileOutputStream(new File(savePath)))
        {
            this.signBitmap.compress(CompressFormat.PNG, 100, out);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return this.signBitmap;
    }

    /**
     * Steps cutoutIndex forward and decodes that snapshot. The index moves even when no such file
     * exists, and decodeFile then returns null. A missing Temp folder or an index below 1 shows a
     * toast and returns null.
     */
    public Bitmap getRedoImage()
    {
        File file;
        String extStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
        file = new File(extStorageDirectory + "/Temp");
        if (file.exists())
        {
            if (this.cutoutIndex > 0)
            {
                this.cutoutIndex++;
                return BitmapFactory.decodeFile(new File(file, String.format("%s_%d.png", new Object[]{"cut_out_temp", Integer.valueOf(this.cutoutIndex)})).getAbsolutePath());
            }
        }
        Toast itsOriginalImageNoNeedUndo = Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT);
        itsOriginalImageNoNeedUndo.show();
        return null;
    }

    /**
     * Steps cutoutIndex back and decodes that snapshot. From 2 it returns file 1, the original
     * image. From 1 it asks for file 0, which no code here writes.
     */
    public Bitmap getUndoImage()
    {
        File file;
        String extStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
        file = new File(extStorageDirectory + "/Temp");
        if (file.exists())
        {
            if (this.cutoutIndex > 0)
            {
                this.cutoutIndex--;
                return BitmapFactory.decodeFile(new File(file, String.format("%s_%d.png", new Object[]{"cut_out_temp", Integer.valueOf(this.cutoutIndex)})).getAbsolutePath());
            }
        }
        Toast itsOriginalImageNoNeedUndo = Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT);
        itsOriginalImageNoNeedUndo.show();
        return null;
    }

    /**
     * Draws sourceBitmap through imageMatrix, then replays every stroke and both cursors in bitmap
     * coordinates. The CLEAR strokes erase only within this view's software layer. Each pass calls
     * invalidate, so the view redraws every frame.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        if (this.sourceBitmap != null)
        {
            if (this.drawCanvas == null)
            {
                this.drawCanvas = new Canvas(this.sourceBitmap);
            }
            this.drawCanvas.drawColor(-5592406);
            canvas.getClipBounds();
            canvas.drawBitmap(this.sourceBitmap, this.imageMatrix, this.bitmapPaint);
            // The matrix is concatenated only after the bitmap is drawn, so the bitmap is not
            // transformed twice while strokes and cursors receive the matrix.
            canvas.concat(this.imageMatrix);
            for (int i = 0; i < this.strokePaints.size(); i++)
            {
                canvas.drawPath(this.strokePaths.get(i), this.strokePaints.get(i));
            }
            // The stroke still in progress is drawn as well, so erasing shows while the finger
            // moves.
            canvas.drawPath(this.currentPath, this.strokePaint);
            // Auto-erase mode switches the other two flags off and hides the blue circle, leaving
            // only the crosshair.
            if (Activity_Eraser.isAutoEraseMode)
            {
                Activity_Eraser.isEraserMode = false;
                Activity_Eraser.isZoomMode = false;
                bluePaint.setColor(Color.TRANSPARENT);
                canvas.drawLine(touchX - (float) (brushSize / 2), touchY, touchX - 2, touchY, crossPaint);
                canvas.drawLine(touchX + 2, touchY, touchX + (float) (brushSize / 2), touchY, crossPaint);
                canvas.drawLine(touchX, touchY - (float) (brushSize / 2), touchX, touchY - 2, crossPaint);
                canvas.drawLine(touchX, touchY + 2, touchX, touchY + (float) (brushSize / 2), crossPaint);
            }
            canvas.drawCircle(circleX, circleY, cursorRadius, redPaint);
            canvas.drawCircle(touchX, touchY, (float) (brushSize / 2), bluePaint);
            this.drawCanvas.drawColor(-65536);
            invalidate();
        }
        canvas.restore();
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        if (this.imageBitmap != null)
        {
            // A Canvas on a bitmap needs that bitmap to be mutable, otherwise the constructor
            // throws.
            this.drawCanvas = new Canvas(this.imageBitmap);
            int imgHeight = this.imageBitmap.getHeight();
            int imgWidth = this.imageBitmap.getWidth();
            if (imgWidth > this.viewWidth)
            {
                float scale = ((float) this.viewWidth) / ((float) imgWidth);
                int yPad = (this.viewHeight - ((int) (((float) imgHeight) * scale))) / 2;
                this.imageMatrix.setScale(scale, scale);
                this.imageMatrix.postTranslate(0.0f, (float) yPad);
                this.translateX = 0f;
                this.translateY = (float) yPad;
                this.scale = scale;
                this.minScale = this.scale;
            }
            else
            {
                float scale_y = ((float) this.viewHeight) / ((float) imgHeight);
                int xPad = (this.viewWidth - ((int) (((float) imgWidth) * scale_y))) / 2;
                this.imageMatrix.setScale(scale_y, scale_y);
                this.imageMatrix.postTranslate((float) xPad, 0.0f);
                this.translateX = (float) xPad;
                this.translateY = 0f;
                this.scale = scale_y;
                this.minScale = this.scale;
            }
            invalidate();
            System.out.println("Entered onSizeChanged");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        return false;
    }

    /**
     * Stores the size chosen by the user. drawBrushCursor then converts it to bitmap units for the
     * current zoom and applies it to the eraser paint.
     */
    public void setBrushSize(int size)
    {
        this.brushSize = size;
        this.savedBrushSize = size;
        drawBrushCursor();
        this.strokePaint.setStrokeWidth((float) this.brushSize);
        // These crosshair arms are a fixed 10 units long, unlike the touch code, whose arms scale
        // with brushSize.
        this.drawCanvas.drawLine(this.touchX - 10.0f, this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
        this.drawCanvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + 10.0f, this.touchY, this.crossPaint);
        this.drawCanvas.drawLine(this.touchX, this.touchY - 10.0f, this.touchX, this.touchY - 2.0f, this.crossPaint);
        this.drawCanvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + 10.0f, this.crossPaint);
        this.drawCanvas.drawCircle(this.touchX, this.touchY, (float) (this.brushSize / 2), this.bluePaint);
    }

    public void setThresholdSize(int size)
    {
        this.threshold = size;
    }

    /**
     * Applies the same fit as onSizeChanged, using the view's current size. Before layout that
     * size is 0, so the fit gives scale 0; onSizeChanged repeats the fit once real sizes arrive. A
     * null bitmap only triggers a redraw.
     */
    public void setImageBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            this.imageBitmap = bitmap;
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            int imgHeight = this.imageBitmap.getHeight();
            int imgWidth = this.imageBitmap.getWidth();
            this.imageMatrix.reset();
            if (imgWidth > this.viewWidth)
            {
                float scale = ((float) this.viewWidth) / ((float) imgWidth);
                int yPad = (this.viewHeight - ((int) (((float) imgHeight) * scale))) / 2;
                this.imageMatrix.setScale(scale, scale);
                this.imageMatrix.postTranslate(0.0f, (float) yPad);
                this.translateX = 0f;
                this.translateY = (float) yPad;
                this.scale = scale;
                this.minScale = this.scale;
            }
            else
            {
                float scale_y = ((float) this.viewHeight) / ((float) imgHeight);
                int xPad = (this.viewWidth - ((int) (((float) imgWidth) * scale_y))) / 2;
                this.imageMatrix.setScale(scale_y, scale_y);
                this.imageMatrix.postTranslate((float) xPad, 0.0f);
                this.translateX = (float) xPad;
                this.translateY = 0f;
                this.scale = scale_y;
                this.minScale = this.scale;
            }
        }
        invalidate();
    }

    /**
     * Shows or hides the finger and brush circles by switching their paint colours. The crosshair
     * paint is left unchanged.
     */
    public void setCursorsVisible(boolean flag)
    {
        if (flag)
        {
            this.redPaint.setColor(-65536);
            this.bluePaint.setColor(Color.BLUE);
            return;
        }
        this.redPaint.setColor(Color.TRANSPARENT);
        this.bluePaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Moves the working point the given distance above the finger. drawOffsetCursor then rescales
     * that distance by zoomRatio and redraws the circle.
     */
    public void setOffsetDistanceSize(int size)
    {
        this.offsetDistance = size;
        this.touchX = this.circleX;
        this.touchY = this.circleY - ((float) size);
        drawOffsetCursor();
        this.drawCanvas.drawLine(this.touchX - ((float) (this.brushSize / 2)), this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
        this.drawCanvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + ((float) (this.brushSize / 2)), this.touchY, this.crossPaint);
        this.drawCanvas.drawLine(this.touchX, this.touchY - ((float) (this.brushSize / 2)), this.touchX, this.touchY - 2.0f, this.crossPaint);
        this.drawCanvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + ((float) (this.brushSize / 2)), this.crossPaint);
        this.drawCanvas.drawCircle(this.touchX, this.touchY, (float) this.offsetDistance, this.bluePaint);
    }
}
