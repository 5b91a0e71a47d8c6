/* Part of the pure-Java replacement of the photo-filter library: the pixel loop shared by its
 * sub-filters (works on getPixels/setPixels arrays, no native code). */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

import android.graphics.Bitmap;

abstract class Pixels implements SubFilter {

    /** New colour of the ARGB pixel at (x, y) of a w x h image. */
    abstract int pixel(int argb, int x, int y, int w, int h);

    /** Works on the bitmap itself when it is mutable, else on a mutable copy; returns it. */
    @Override
    public Bitmap process(Bitmap in) {
        Bitmap out = in.isMutable() ? in : in.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = pixel(px[y * w + x], x, y, w, h);
            }
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    /** The alpha of c with the given channels. */
    static int argb(int c, float r, float g, float b) {
        return c & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }
}
