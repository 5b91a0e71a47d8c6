/* Stand-in for the ad SDK's interstitial (ads are not rebuilt): it never loads, so isLoaded() and
 * isLoading() answer false and every "show the ad, else go on" path goes on at once; show() shows
 * nothing. */
package com.google.android.gms.ads;

public class InterstitialAd {
    public InterstitialAd(android.content.Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }

    public void loadAd(AdRequest request) {
    }
}
