// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served here): the
// callbacks of a banner. Here only onAdFailedToLoad is ever called, with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
