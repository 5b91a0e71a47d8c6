/* Replacement for the photo-filter library's filter (pure Java, no native part): an ordered list
 * of sub-filters applied one after the other. */
package d.f.a.b;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List<b_2> a = new ArrayList<>();

    /** Applies the sub-filters in order; null for a null bitmap. A step that runs out of memory
     *  is tried once more after a collection, and skipped if that fails too. */
    public Bitmap a(Bitmap in) {
        if (in == null) {
            return null;
        }
        Bitmap out = in;
        for (b_2 step : a) {
            try {
                out = step.a(out);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    out = step.a(out);
                } catch (OutOfMemoryError again) {
                    // keeps the result of the steps before this one
                }
            }
        }
        return out;
    }
}
