/* Replacement for the photo-filter library's colour-overlay step (pure Java): raises red, green
 * and blue by depth times their factor, capped at 255. */
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends Pixels {
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.red = depth * red;
        this.green = depth * green;
        this.blue = depth * blue;
    }

    @Override
    int pixel(int c, int x, int y, int w, int h) {
        return argb(c, (c >> 16 & 255) + red, (c >> 8 & 255) + green, (c & 255) + blue);
    }
}
