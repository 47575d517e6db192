// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: every load reports a no-fill error through its callback, as a real request with no ad would.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener ad_listener;

    private AdLoader(AdListener adListener) {
        ad_listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdService.reportNoFill(ad_listener::onAdFailedToLoad);
    }

    public static class Builder {
        private AdListener ad_listener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        /**
         * Drops the listener, so no native ad is ever delivered; the SDK would call it after a
         * load.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            ad_listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(ad_listener);
        }
    }
}
