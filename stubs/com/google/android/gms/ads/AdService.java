// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: every load reports a no-fill error through its callback, as a real request with no ad would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdService {

    public static final int ERROR_CODE_NO_FILL = 3;

    public interface FailureCallback {
        void onAdFailedToLoad(LoadAdError error);
    }

    // Answers a load, later on the main thread as the SDK does, with no fill
    public static void reportNoFill(final FailureCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each failure gets a new error with the same code and message, whatever ad was
                // asked for.
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }
}
