package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's interstitial (Google Mobile Ads, not served here), under its own
 * member names. It never loads an ad, so the app always goes straight on.
 */
public class InterstitialAd {

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
