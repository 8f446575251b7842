// Stand-in for the ad service's interstitial: no ad server is reached, so none is ever loaded and
// isLoaded() answers false, as it does when no ad came.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Accepts the id any number of times; the library allows setting it only once and throws on a
     * second call.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
