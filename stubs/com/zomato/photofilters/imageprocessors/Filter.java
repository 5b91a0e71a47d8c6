/* Replacement for the photo-filter library's filter (pure Java, no native part): an ordered list
 * of sub-filters applied one after the other. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Applies the sub-filters in order; null for a null bitmap. A step that runs out of memory
     *  is tried once more after a collection, and skipped if that fails too. */
    public Bitmap processFilter(Bitmap in) {
        if (in == null) {
            return null;
        }
        Bitmap out = in;
        for (SubFilter step : subFilters) {
            try {
                out = step.process(out);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    out = step.process(out);
                } catch (OutOfMemoryError again) {
                    // keeps the result of the steps before this one
                }
            }
        }
        return out;
    }
}
