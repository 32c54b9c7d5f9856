package com.BrinoNo.WallpapersMLegends;

import android.app.Activity;

/**
 * Settings kept as static fields. wallpaperImageUrl must serve a JSON object with "Wallpapers" and
 * "Recommendations" arrays, which is how WallpaperListFragment reads it.
 */
public class AppConfig extends Activity {

    //Interval
    public static int adInterval = 4;

    //AdsID
    public static String bannerAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";//library Ads
    public static String interstitialAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";//Library Ads

    //OtherSettngsLink
    public static String contactEmail = "developer@mail.example";//e-mail developer
    public static String privacyPolicyUrl = "http://privacy.example/privacy-policy.html";//privacy URL
    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";//URL developer

    //update db
    public static String wallpaperImageUrl = "https://drive.google.com/uc?id=YOUR_FILE_ID";//database

}
