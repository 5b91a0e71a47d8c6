/*
 * Decodes an image from a content URI on a background thread at a screen-based size, reads its
 * EXIF orientation and hands the result to a CropImageView. The constructor fixes the target size,
 * doInBackground decodes and maps orientation to degrees, and onPostExecute, on the main thread,
 * delivers the result only if the task is not cancelled and the view still exists.
 */
package app.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.seltalio.digitalinvitationcardmaker.CropImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class BitmapLoadTask extends AsyncTask<Void, Void, BitmapLoadTask.LoadResult> {
    public final Context context;
    /**
     * Held weakly so a running task does not keep the view from being garbage collected.
     */
    public final WeakReference<CropImageView> viewRef;
    public final Uri uri;
    public final int reqWidth;
    public final int reqHeight;


    /**
     * Holds either a decoded bitmap with its sample size and rotation, or the exception that
     * stopped loading; exception is null on success.
     */
    public static final class LoadResult {
        public final Uri uri;

        public final Bitmap bitmap;


        public final int sampleSize;

        public final int rotation;

        public final Exception exception;

        public LoadResult(Uri uri, Bitmap bitmap, int sampleSize, int rotateDegrees) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.rotation = rotateDegrees;
            this.exception = null;
        }

        public LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.exception = error;
        }
    }

    public BitmapLoadTask(CropImageView cropImageView, Uri uri) {
        this.uri = uri;
        this.viewRef = new WeakReference<>(cropImageView);
        this.context = cropImageView.getContext();

        DisplayMetrics metrics = cropImageView.getResources().getDisplayMetrics();

        // Screen pixels are divided by any density above 1: a 1080x1920 display at density 3.0
        // gives reqWidth 360 and reqHeight 640, while density 1.0 or less keeps raw pixels.
        double densityAdj = metrics.density > 1.0F ? 1.0F / metrics.density : 1.0F;

        this.reqWidth = (int) (metrics.widthPixels * densityAdj);
        this.reqHeight = (int) (metrics.heightPixels * densityAdj);
    }

    @Override
    public BitmapLoadTask.LoadResult doInBackground(Void... params) {
        try {
            // Cancellation is checked before and after the decode; a cancelled task returns null,
            // which onPostExecute ignores.
            if (!this.isCancelled()) {
                BitmapUtils.DecodedBitmap decoded = BitmapUtils.decodeSampled(this.context, this.uri, this.reqWidth, this.reqHeight);
                if (!this.isCancelled()) {
                    // an unreadable EXIF block leaves the image unrotated
                    ExifInterface exif = null;
                    try (InputStream stream = this.context.getContentResolver().openInputStream(this.uri)) {
                        if (stream != null) {
                            exif = new ExifInterface(stream);
                        }
                    } catch (Exception ignored) {
                    }

                    BitmapUtils.RotateResult rotated;
                    if (exif != null) {
                        int degrees = 0;
                        // Only the three plain rotations map to degrees; a missing tag or any
                        // mirrored orientation gives 0.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            degrees = 180;
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            degrees = 90;
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            degrees = 270;
                        }
                        rotated = new BitmapUtils.RotateResult(decoded.bitmap, degrees);
                    } else {
                        rotated = new BitmapUtils.RotateResult(decoded.bitmap, 0);
                    }
                    return new BitmapLoadTask.LoadResult(this.uri, rotated.bitmap, decoded.sampleSize, rotated.degrees);
                }
            }

            return null;
        } catch (Exception e) {
            return new BitmapLoadTask.LoadResult(this.uri, e);
        }
    }

    /**
     * completeCalled records whether the result reached the view; if the task was cancelled or the
     * view collected, nothing else owns the bitmap, so it is recycled here.
     */
    @Override
    public void onPostExecute(BitmapLoadTask.LoadResult result) {
        if (result != null) {
            boolean completeCalled = false;
            if (!this.isCancelled()) {
                CropImageView cropImageView = this.viewRef.get();
                if (cropImageView != null) {
                    completeCalled = true;
                    // The view's task reference is cleared and its loading state refreshed on
                    // errors too; only the bitmap update waits for success.
                    cropImageView.bitmapLoadingTask = null;
                    cropImageView.refreshLoadingState();
                    if (result.exception == null) {
                        cropImageView.initialRotation = result.rotation;
                        cropImageView.setBitmap(result.bitmap, 0, result.uri, result.sampleSize, result.rotation);
                    }
                }
            }

            if (!completeCalled && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }
}
