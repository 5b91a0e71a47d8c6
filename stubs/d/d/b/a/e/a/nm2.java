/* Stand-in for the ad SDK's internal built request (ads are not rebuilt): holds nothing. */
package d.d.b.a.e.a;

public class nm2 {
    public nm2(qm2 builder) {
    }
}
