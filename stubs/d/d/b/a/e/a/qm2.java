/* Stand-in for the ad SDK's internal request builder (ads are not rebuilt): only the set of
 * test-device ids that callers fill. */
package d.d.b.a.e.a;

import java.util.HashSet;

public class qm2 {
    public final HashSet<String> d = new HashSet<>();
}
