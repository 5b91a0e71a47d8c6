/* Replacement for the photo-filter library's sub-filter type (pure Java, no native part): one
 * step of a filter, applied to a bitmap. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap in);
}
