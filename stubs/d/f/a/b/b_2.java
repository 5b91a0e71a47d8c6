/* Replacement for the photo-filter library's sub-filter type (pure Java, no native part): one
 * step of a filter, applied to a bitmap. */
package d.f.a.b;

import android.graphics.Bitmap;

public interface b_2 {
    Bitmap a(Bitmap in);
}
