package app.code.outline.support;

import android.content.Context;

/**
 * The shared start of every preset: a new filter with no steps yet.
 */
public class FilterFactory {
    public static d.f.a.b.a_2 createFilter(Context context) {
        return new d.f.a.b.a_2();
    }
}
