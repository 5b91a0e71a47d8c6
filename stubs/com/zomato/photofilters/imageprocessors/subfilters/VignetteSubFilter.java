/* Replacement for the photo-filter library's vignette step (pure Java): darkens the image towards
 * its edges, growing with the square of the distance from the centre; alpha 0..255 is the
 * darkening at the corners. */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

public class VignetteSubFilter extends Pixels {
    private final float strength;

    /**
     * Context is ignored here; the library loads its vignette image through it.
     */
    public VignetteSubFilter(Context context, int alpha) {
        this.strength = alpha / 255f;
    }

    @Override
    int pixel(int c, int x, int y, int w, int h) {
        float dx = (x + .5f - w / 2f) / (w / 2f);
        float dy = (y + .5f - h / 2f) / (h / 2f);
        float keep = 1 - strength * (dx * dx + dy * dy) / 2;
        return argb(c, (c >> 16 & 255) * keep, (c >> 8 & 255) * keep, (c & 255) * keep);
    }
}
