/*
 * Keeps the bitmap and its view state (rotation, flips, zoom) and rebuilds imageMatrix from them
 * whenever the bitmap or the view size changes. Each rebuild maps the crop window back to bitmap
 * pixels and forward through the new matrix, so the window stays over the same part of the photo.
 * It then passes the visible image rect to the overlay, which makes its first window from it.
 * getCroppedImage inverts the same matrix to cut the bitmap under the window.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.erase.BitmapLoadTask;

/**
 * The crop panel's view: the picked photo drawn through imageMatrix (fit-centre, then rotation,
 * flips and zoom) with a CropOverlayView on top that holds the crop window.
 */
public class CropImageView extends FrameLayout {

    /**
     * HEART makes the overlay stretch the shared mask bitmap over the crop window; RECTANGLE draws
     * only the border and shade.
     */
    public enum CropShape { RECTANGLE, HEART }

    public enum Guidelines { OFF }

    public enum TouchMode { ON_TOUCH }

    public enum ScaleType { FIT_CENTER }

    public enum CropMode { NONE }

    public final ImageView imageView;
    public final CropOverlayView cropOverlayView;
    public final Matrix imageMatrix = new Matrix();
    /**
     * Scratch inverse of imageMatrix, refilled before each use to map view rects back into bitmap
     * pixels.
     */
    public final Matrix imageInverseMatrix = new Matrix();
    public Bitmap bitmap;
    /**
     * A value that is not a multiple of 180 swaps the bitmap's width and height when the fit scale
     * is chosen.
     */
    public int degreesRotated;
    public boolean flipHorizontally;
    public boolean flipVertically;
    // Extra scale on top of fit-centre.
    public float zoom = 1f;
    public int initialRotation;
    public BitmapLoadTask bitmapLoadingTask;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // No progress bar is shown while loading.
    public void refreshLoadingState() {
    }

    /**
     * A bitmap set this way starts unrotated, with sample size 1 and no source resource or Uri.
     */
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap, 0, null, 1, 0);
    }

    public void setBitmap(Bitmap bitmap, int imageResource, Uri imageUri, int loadSampleSize, int degreesRotated) {
        // Setting the same bitmap again keeps the current rotation, flips, zoom and crop window.
        if (this.bitmap == bitmap) {
            return;
        }
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        this.degreesRotated = degreesRotated;
        zoom = 1f;
        flipHorizontally = false;
        flipVertically = false;
        imageMatrix.reset();
        // Clearing the flag and the rect lets the next setBounds build a fresh window inside the
        // new image.
        cropOverlayView.initialized = false;
        cropOverlayView.cropWindowHandler.rect.setEmpty();
        // Does nothing while the view has no size; onSizeChanged runs it again once the size is
        // known.
        applyImageMatrix(getWidth(), getHeight(), true, false);
        requestLayout();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        cropOverlayView.setFixedAspectRatio(fixAspectRatio);
    }

    public void setCropShape(CropShape cropShape) {
        cropOverlayView.cropShape = cropShape;
        cropOverlayView.invalidate();
    }

    // No guidelines are drawn.
    public void setGuidelines(Guidelines guidelines) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyImageMatrix(w, h, true, false);
    }

    // Rebuilds imageMatrix for the view size and keeps the crop window over the same image area.
    public void applyImageMatrix(float width, float height, boolean center, boolean animate) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        RectF window = cropOverlayView.getCropWindowRect();
        // The window is taken into bitmap pixels through the old matrix, before that matrix is
        // reset below.
        imageMatrix.invert(imageInverseMatrix);
        imageInverseMatrix.mapRect(window);

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        boolean sideways = degreesRotated % 180 != 0;
        // Example: a 1000x500 bitmap turned 90 degrees in an 800x800 view gives scale =
        // min(800/500, 800/1000) = 0.8, so the upright 500x1000 image shows as 400x800.
        float scale = Math.min(width / (sideways ? bh : bw), height / (sideways ? bw : bh));
        imageMatrix.reset();
        // Centring the bitmap first lets the rotation and both scales pivot on the view centre.
        imageMatrix.postTranslate((width - bw) / 2, (height - bh) / 2);
        imageMatrix.postRotate(degreesRotated, width / 2, height / 2);
        imageMatrix.postScale(scale, scale, width / 2, height / 2);
        // Negative factors mirror the image about the centre; a zoom above 1 enlarges it past
        // fit-centre, so part of the image leaves the view.
        imageMatrix.postScale(flipHorizontally ? -zoom : zoom, flipVertically ? -zoom : zoom, width / 2, height / 2);

        imageMatrix.mapRect(window);
        cropOverlayView.cropWindowHandler.rect.set(window);
        imageView.setImageMatrix(imageMatrix);

        RectF bounds = new RectF(0, 0, bw, bh);
        imageMatrix.mapRect(bounds);
        // Only the part of the image inside the view is passed on; an image wholly outside it
        // gives empty bounds, and the overlay then makes no window.
        if (!bounds.intersect(0, 0, width, height)) {
            bounds.setEmpty();
        }
        cropOverlayView.setBounds(bounds);
    }

    // Auto-zoom is off: once the window has changed, any zoom left by a rotate goes back to 1.
    public void handleCropWindowChanged(boolean inProgress, boolean animate) {
        // Nothing changes while a drag is still in progress or when no zoom is left.
        if (!inProgress && zoom > 1f) {
            zoom = 1f;
            applyImageMatrix(getWidth(), getHeight(), true, animate);
        }
    }

    // The bitmap pixels under the crop window, rotated and flipped as shown.
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF r = cropOverlayView.getCropWindowRect();
        imageMatrix.invert(imageInverseMatrix);
        imageInverseMatrix.mapRect(r);
        // The rect is clamped to the bitmap, so a window reaching past the image edge still cuts a
        // valid region.
        int left = Math.max(0, Math.round(r.left));
        int top = Math.max(0, Math.round(r.top));
        int right = Math.min(bitmap.getWidth(), Math.round(r.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(r.bottom));
        Matrix m = new Matrix();
        // The cut is rotated and flipped like the screen but not zoomed or fit-scaled, so it keeps
        // the bitmap's own resolution.
        m.setRotate(degreesRotated);
        m.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        // Each side is at least one pixel, so a window that collapses after clamping still yields
        // a bitmap.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top), m, true);
    }
}
