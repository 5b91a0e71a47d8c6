/* Replacement for the photo-filter library's tone-curve step (pure Java): the rgb curve maps all
 * three channels, then the red, green and blue curves map their own; a null curve is a straight
 * line. Levels between knots are joined by straight segments. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;

import java.util.Arrays;

public class ToneCurveSubFilter extends Pixels {
    private final int[] rgb;
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    public ToneCurveSubFilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        this.rgb = table(rgb);
        this.red = table(red);
        this.green = table(green);
        this.blue = table(blue);
    }

    /** 256 output levels through the knots sorted by x; flat before the first and after the last. */
    private static int[] table(Point[] knots) {
        int[] t = new int[256];
        if (knots == null || knots.length == 0) {
            for (int i = 0; i < 256; i++) t[i] = i;
            return t;
        }
        Point[] k = knots.clone();
        Arrays.sort(k, (p, q) -> Float.compare(p.x, q.x));
        int j = 0;
        for (int i = 0; i < 256; i++) {
            while (j < k.length - 1 && k[j + 1].x < i) j++;
            if (i <= k[0].x) {
                t[i] = clamp(k[0].y);
            } else if (j == k.length - 1) {
                t[i] = clamp(k[j].y);
            } else {
                Point p = k[j], q = k[j + 1];
                // Knots are joined by straight segments here, unlike the library, which fits
                // Bezier curves through them.
                t[i] = clamp(p.y + (q.y - p.y) * (i - p.x) / (q.x - p.x));
            }
        }
        return t;
    }

    @Override
    int pixel(int c, int x, int y, int w, int h) {
        return argb(c, red[rgb[c >> 16 & 255]], green[rgb[c >> 8 & 255]], blue[rgb[c & 255]]);
    }
}
