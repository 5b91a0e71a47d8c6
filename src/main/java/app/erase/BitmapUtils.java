package app.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked image at a reduced size for the crop view.
 */
public final class BitmapUtils {

    /**
     * The decoded bitmap and the sample size it was decoded at. One of its pixels spans sampleSize
     * source pixels per side.
     */
    public static final class DecodedBitmap {
        public final Bitmap bitmap;
        public final int sampleSize;

        DecodedBitmap(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    // The bitmap as decoded and the rotation that shows it upright; the pixels are not turned.
    public static final class RotateResult {
        public final Bitmap bitmap;
        public final int degrees;

        public RotateResult(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }

    private BitmapUtils() {
    }

    // Uses the largest power-of-two sample size that keeps both sides at least the requested size.
    public static DecodedBitmap decodeSampled(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only outWidth and outHeight. No pixels are allocated.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image with a 1000x1000 request gives 2 (2000x1500). 4 would bring
        // the height to 750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // Fresh options, so the second pass really decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        // decodeStream returns null for data it cannot decode.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return new DecodedBitmap(bitmap, sampleSize);
    }

    /**
     * Each pass opens its own stream and closes it even when decoding throws.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }
}
