/* Stand-in for Google Mobile Ads (an ad service, not served here): offline, there is nothing to initialize. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
