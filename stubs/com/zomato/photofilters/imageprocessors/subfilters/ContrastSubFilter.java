/* Replacement for the photo-filter library's contrast step (pure Java): spreads each channel
 * around the middle level by the factor; 1 leaves the image as it is. */
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends Pixels {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    private float spread(int v) {
        return ((v / 255f - .5f) * contrast + .5f) * 255f;
    }

    @Override
    int pixel(int c, int x, int y, int w, int h) {
        return argb(c, spread(c >> 16 & 255), spread(c >> 8 & 255), spread(c & 255));
    }
}
