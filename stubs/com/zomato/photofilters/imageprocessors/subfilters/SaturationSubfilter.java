/* Replacement for the photo-filter library's saturation step (pure Java): moves each channel away
 * from the pixel's grey level by the factor, capped at full; 1 leaves the image as it is. */
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubfilter extends Pixels {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    int pixel(int c, int x, int y, int w, int h) {
        int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
        float grey = .299f * r + .587f * g + .114f * b;
        return argb(c, grey + (r - grey) * level, grey + (g - grey) * level, grey + (b - grey) * level);
    }
}
