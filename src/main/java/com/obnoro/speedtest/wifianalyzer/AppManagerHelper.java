/*
 * Static ad settings read across the app: a flag that gates app-open ads and the AdMob unit ids
 * passed to the ad loaders.
 */
package com.obnoro.speedtest.wifianalyzer;

/**
 * App-wide ad state: whether app-open ads may show, and the ad unit ids.
 */
public class AppManagerHelper {

    // Cleared while a full-screen ad or a system settings screen covers the app
    public static boolean IS_SHOW_APP_OPEN_AD = true;

    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
}
