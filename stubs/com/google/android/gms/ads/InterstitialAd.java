// Stand-in for the ad service's interstitial: the ad service is not rebuilt here. It logs what it
// is asked to do, and shows only an ad that it loaded since its last show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "interstitial loaded for " + adUnitId);
    }

    public void show() {
        Log.i("Ads", loaded ? "interstitial shown" : "interstitial not loaded, nothing shown");
        loaded = false;
    }
}
