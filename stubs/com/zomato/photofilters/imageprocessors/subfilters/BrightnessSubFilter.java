/* Replacement for the photo-filter library's brightness step (pure Java): adds the value to red,
 * green and blue, clamped to 0..255; 0 leaves the image as it is. */
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends Pixels {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    int pixel(int c, int x, int y, int w, int h) {
        return argb(c, (c >> 16 & 255) + brightness, (c >> 8 & 255) + brightness, (c & 255) + brightness);
    }
}
