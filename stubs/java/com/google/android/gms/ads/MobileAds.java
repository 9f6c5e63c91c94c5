// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served here). There
// is no ad service to start, so initialize only records that it was called.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
