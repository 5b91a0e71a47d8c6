/* Replacement for the photo-filter library's curve point (the library needs a native part and is
 * not served): a knot of a tone curve, x = input level, y = output level, both 0..255. */
package d.f.a.a;

public class a_2 {
    public float x;
    public float y;

    public a_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
