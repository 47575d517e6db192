// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: every load reports a no-fill error through its callback, as a real request with no ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener ad_listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored, as is setAdUnitId; loadAd never requires either, unlike the SDK.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        ad_listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdService.reportNoFill(ad_listener::onAdFailedToLoad);
    }
}
