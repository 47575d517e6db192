// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: every load reports a no-fill error through its callback, as a real request with no ad would.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's other hooks, such as onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
