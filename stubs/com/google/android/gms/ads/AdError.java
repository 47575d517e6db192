// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: every load reports a no-fill error through its callback, as a real request with no ad would.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /**
     * Takes no domain, unlike the SDK's constructor.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
