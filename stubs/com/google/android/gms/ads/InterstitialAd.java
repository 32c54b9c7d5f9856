// Stand-in for the Google Mobile Ads SDK, which is not served: an interstitial that fetches nothing
// and, when shown, only logs its ad unit under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
        Log.i("Ads", "interstitial " + adUnitId);
    }
}
