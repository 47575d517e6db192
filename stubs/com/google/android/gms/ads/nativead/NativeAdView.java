// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: every load reports a no-fill error through its callback, as a real request with no ad would.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd native_ad;
    private View headline_view;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the ad; the SDK's view registers it for impressions and clicks.
     */
    public void setNativeAd(NativeAd nativeAd) {
        native_ad = nativeAd;
    }

    public void setHeadlineView(View view) {
        headline_view = view;
    }
}
