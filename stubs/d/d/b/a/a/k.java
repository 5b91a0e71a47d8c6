/* Stand-in for the ad SDK's interstitial (ads are not rebuilt): it never loads, so a() and b()
 * answer false and every "show the ad, else go on" path goes on at once; g() shows nothing. */
package d.d.b.a.a;

import com.google.android.gms.ads.AdListener;

import d.d.b.a.e.a.nm2;

public class k {
    public final Loader a = new Loader();

    public k(android.content.Context context) {
    }

    public void e(String adUnitId) {
    }

    public void d(AdListener listener) {
    }

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public void g() {
    }

    public static class Loader {
        public void b(nm2 request) {
        }
    }
}
