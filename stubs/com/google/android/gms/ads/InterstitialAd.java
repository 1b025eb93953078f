package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's interstitial, under the member names the app's code calls. It never
 * loads an ad, so the app always goes straight on.
 */
public class InterstitialAd {

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
