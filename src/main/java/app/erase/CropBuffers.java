package app.erase;

import android.graphics.RectF;

/**
 * Scratch rect and point arrays shared by the crop rotate code (main thread only).
 */
public final class CropBuffers {
    /**
     * Reused rather than allocated per call. Any caller may overwrite them, so copy results out.
     */
    public static final RectF rect = new RectF();
    public static final float[] points = new float[6];
    public static final float[] mappedPoints = new float[6];

    private CropBuffers() {
    }
}
