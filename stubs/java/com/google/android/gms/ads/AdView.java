// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served here): a
// banner view that stays empty; see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
