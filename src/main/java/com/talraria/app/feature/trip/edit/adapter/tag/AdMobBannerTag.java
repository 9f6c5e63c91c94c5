/*
 * Shows an AdMob banner as a list row. The constructor reserves an estimated height from the
 * screen width, then posts a task that builds an AdView sized from the frame's actual width and
 * loads it. A no-fill failure is reported through an optional Runnable. Each later bind reloads
 * the ad, and release cancels the pending task and destroys the view.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBannerTag extends Tag {

    public static final int DEFAULT_CODE = 0;
    /**
     * Height is width × 0.3125, applied to both the reserved placeholder and the final banner.
     */
    private static final float AD_HEIGHT_RATIO = 0.3125F;

    private Runnable mOnNoFillListener;
    private AdView mAdView;
    private Runnable mLoadTask;

    public AdMobBannerTag(Context context, int adViewPadding,
                          String adUnityId, ViewGroup parent) {
        super(R.layout.adapter_item_trip_admob_banner, context, parent);
        
        FrameLayout frameLayout = (FrameLayout) itemView;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Screen width 1080 px with padding 40 reserves (1080 − 40) × 0.3125 = 325 px before the
        // ad exists.
        int initialHeight = (int) ((displayMetrics.widthPixels - adViewPadding) * AD_HEIGHT_RATIO);
        frameLayout.setMinimumHeight(initialHeight);
        mLoadTask = () -> loadAd(dm, frameLayout, adViewPadding, context, adUnityId);
        // Deferred to the view's message queue, so the frame's width is read later rather than
        // during construction.
        frameLayout.post(mLoadTask);
    }

    public final void release() {
        mOnNoFillListener = null;
        // Cancels a load still waiting in the queue, so no AdView is created after release.
        itemView.removeCallbacks(mLoadTask);
        BaseAdView adView = mAdView;
        if (adView != null) adView.destroy();
    }

    public final void loadAd(DisplayMetrics dm, FrameLayout frameLayout, int adViewPadding, Context context, String adUnityId) {
        float density = dm.density;
        int adViewWidthWithPadding = frameLayout.getWidth();
        // Converts pixels to dp. A frame width of 1080 px with padding 40 at density 2.625 gives
        // 396 dp, then 123 dp of height, which becomes 322 px below.
        int adWidth = (int) ((adViewWidthWithPadding - adViewPadding) / density);
        int adHeight = (int) (adWidth * AD_HEIGHT_RATIO);
        AdSize adSize = new AdSize(adWidth, adHeight);
        mAdView = new AdView(context);
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(adUnityId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(LoadAdError errorCode) {
                // Only error code 3 reaches the no-fill listener. Other load failures are ignored
                // here.
                if (errorCode.getCode() == 3) {
                    if (mOnNoFillListener != null) {
                        mOnNoFillListener.run();
                    }
                }
            }
        });
        int heightPx = (int) (adHeight * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(mAdView, params);
        BaseAdView adView = mAdView;
        if (adView != null) {
            AdRequest.Builder request = new AdRequest.Builder();
            adView.loadAd(request.build());
        }
    }

    public final void setOnNoFillListener(Runnable onNoFillListener) {
        mOnNoFillListener = onNoFillListener;
    }

    @Override
    public final void updateView(int index, Object data) {
        // mAdView stays null until the posted loadAd runs, so a bind before that requests nothing.
        BaseAdView adView = mAdView;
        if (adView != null) {
            AdRequest.Builder request = new AdRequest.Builder();
            adView.loadAd(request.build());
        }
    }
}
