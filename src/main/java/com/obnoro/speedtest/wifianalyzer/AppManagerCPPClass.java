/*
 * Application subclass that starts FastSave and records at launch whether the Play Store installed
 * the app, then serves ads to the screens. The static app_cpp_class is set in onCreate, so
 * IsPlayStoreUser and anything else that reaches the instance works only after that. The native
 * and banner ad calls first check the ad-free purchase flag and hide the ad area at once when it
 * is set. Otherwise they load an ad and show the area only when the load succeeds. One static
 * NativeAd is shared across screens: each new load destroys the previous one, and PauseNativeAd
 * and DestroyNativeAd act on whichever ad is current.
 */
package com.obnoro.speedtest.wifianalyzer;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The app's Application. It keeps the purchase and install flags and shows the native and banner
 * ads. When no ad comes, the ad area is hidden.
 */
public class AppManagerCPPClass extends Application {

    /**
     * Set once in onCreate and read by the static helpers, which dereference it and so fail if
     * they are called before the Application is created.
     */
    public static AppManagerCPPClass app_cpp_class;

    // FastSave keys
    public static final String ad_purchase_pref_key = "ad_purchase";
    public static final String INSTALL_FROM_PLAY_STORE_KEY = "install_from_play_store";

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * Shared by every screen: replaced and destroyed on each new load, and nulled by
     * DestroyNativeAd.
     */
    private static NativeAd native_ad;

    @Override
    public void onCreate() {
        super.onCreate();
        app_cpp_class = this;
        // FastSave must be initialised before any getInstance call, including the flag save below
        // and every ISProVersion check.
        FastSave.init(getApplicationContext());
        // The screens read this flag before they load an interstitial
        FastSave.getInstance().saveBoolean(INSTALL_FROM_PLAY_STORE_KEY, IsPlayStoreUser());
    }

    // True only after an ad-free purchase, which saves ad_purchase_pref_key
    public static boolean ISProVersion()
    {
        return FastSave.getInstance().getBoolean(ad_purchase_pref_key, false);
    }

    // True when the Play Store installed this app
    public static boolean IsPlayStoreUser()
    {
        // The installer name may be null. Calling equals on the constant keeps that case false
        // rather than throwing.
        String installer = app_cpp_class.getPackageManager().getInstallerPackageName(app_cpp_class.getPackageName());
        return PLAY_STORE_PACKAGE.equals(installer);
    }

    /**
     * Loads one native ad into ad_view, which must contain an ad_txt_headline TextView, and places
     * it in native_ad_layout. ad_layout is the outer area that is shown or hidden.
     */
    public static void DisplayAdMobNativeAd(final Activity activity, final FrameLayout native_ad_layout, final RelativeLayout ad_layout, final NativeAdView ad_view)
    {
        if (ISProVersion())
        {
            ad_layout.setVisibility(View.GONE);
            return;
        }
        AdLoader ad_loader = new AdLoader.Builder(activity, AppManagerHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // Destroying the ad being replaced means only one NativeAd is held at a
                        // time.
                        if (native_ad != null)
                        {
                            native_ad.destroy();
                        }
                        native_ad = nativeAd;
                        TextView txt_headline = ad_view.findViewById(R.id.ad_txt_headline);
                        txt_headline.setText(nativeAd.getHeadline());
                        // Only the headline is registered with the NativeAdView before setNativeAd
                        // binds the ad to it.
                        ad_view.setHeadlineView(txt_headline);
                        ad_view.setNativeAd(nativeAd);
                        // Clearing the frame first keeps repeated loads from stacking views in it.
                        native_ad_layout.removeAllViews();
                        native_ad_layout.addView(ad_view);
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ad_layout.setVisibility(View.GONE);
                    }
                })
                .build();
        ad_loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a new standard-size banner on each call and replaces whatever the layout held. The
     * layout's visibility stays as it is until the ad loads or fails.
     */
    public void DisplayAdMobBannerAd(Activity activity, final RelativeLayout ad_layout)
    {
        if (ISProVersion())
        {
            ad_layout.setVisibility(View.GONE);
            return;
        }
        AdView banner_ad_view = new AdView(activity);
        banner_ad_view.setAdSize(AdSize.BANNER);
        banner_ad_view.setAdUnitId(AppManagerHelper.ad_mob_banner_ad_id);
        banner_ad_view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                ad_layout.setVisibility(View.GONE);
            }
        });
        ad_layout.removeAllViews();
        ad_layout.addView(banner_ad_view);
        banner_ad_view.loadAd(new AdRequest.Builder().build());
    }

    // Pauses the native ad's video while its screen is away
    public void PauseNativeAd()
    {
        // Both checks guard against no ad having loaded and against an ad without media content.
        if (native_ad != null && native_ad.getMediaContent() != null)
        {
            native_ad.getMediaContent().getVideoController().pause();
        }
    }

    public void DestroyNativeAd()
    {
        if (native_ad != null)
        {
            // Nulling after destroy stops a later pause or load from touching the destroyed ad.
            native_ad.destroy();
            native_ad = null;
        }
    }
}
