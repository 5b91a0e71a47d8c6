package app.code.outline.support;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * The shared start of every preset: a new filter with no steps yet.
 */
public class FilterFactory {
    /**
     * The context is not used. Every call returns a separate filter with no steps, so presets
     * never share one.
     */
    public static Filter createFilter(Context context) {
        return new Filter();
    }
}
