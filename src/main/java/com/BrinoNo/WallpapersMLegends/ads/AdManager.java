/*
 * Keeps one interstitial and an action counter in static fields, shared by every activity, and
 * builds a new banner for each layout passed in. init should run first: until then setShowAd still
 * counts actions but shows nothing.
 */
package com.BrinoNo.WallpapersMLegends.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.BrinoNo.WallpapersMLegends.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

//Banners on each screen, and the interstitial once every AppConfig.adInterval actions
public class AdManager {

    private static InterstitialAd interstitialAd;
    private static int actions = 0;

    public static void init(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showBanner(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.bannerAdId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        showBanner(activity, layout);
    }

    public static void loadBannerAd(Activity activity, LinearLayout layout) {
        showBanner(activity, layout);
    }

    //Counts one action of the user
    public static void setShowAd(boolean showAd) {
        // The counter advances only when showAd is true; with adInterval 3, the third, sixth and
        // so on true calls show the ad.
        if (showAd && ++actions % AppConfig.adInterval == 0 && interstitialAd != null) {
            interstitialAd.show();
            // Requests a fresh ad right after showing, so the next interval has one queued.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void setAdShown(boolean adShown) {
        setShowAd(adShown);
    }
}
