/*
 * Fades a white status bar and the fragment's mBar in as the app bar collapses. Each offset change
 * becomes a collapse ratio from 0 to 1, raised to the 64th power so the fade stays near zero until
 * the bar is almost fully collapsed. That value sets both the status bar alpha and mBar's alpha.
 */
package com.talraria.app.rental.hotels;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.BaseFragment;
import com.talraria.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final FragmentActivity activity;
    public final BaseFragment fragment;

    // 0 for HotelsFragment, anything else for HotelsFragmentV2
    public final int type;

    public AppBarOffsetListener(BaseFragment fragment, FragmentActivity activity, int type) {
        this.type = type;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Both branches compute the same fade and differ only in the fragment class cast to reach
        // mBar, so a fragment of the wrong class for type throws ClassCastException.
        switch (type) {
            case 0 :
                HotelsFragment hotelsFragment = (HotelsFragment) this.fragment;

                float ratio = Math.max(0f, Math.min(1f, (float) -verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                // verticalOffset is zero or negative, so the ratio is 0 when expanded and 1 when
                // collapsed; example: at ratio 0.99, 0.99^64 is about 0.53, giving alpha 134,
                // while at 0.5 alpha truncates to 0.
                float absRatio = (float) Math.pow(ratio, 64);
                float alpha = 255 * absRatio;

                int color = Color.argb((int) alpha, 255, 255, 255);

                // The last argument is true only when absRatio is exactly 1, that is when the app
                // bar is fully collapsed.
                Util.setStatusBarColor(this.activity.getWindow(), color, (1f - absRatio) == 0f);
                hotelsFragment.mBar.setAlpha(absRatio);
                break;
            default :
                HotelsFragmentV2 hotelsFragmentV2 = (HotelsFragmentV2) this.fragment;

                float ratio2 = Math.max(0f, Math.min(1f, (float) -verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                float absRatio2 = (float) Math.pow(ratio2, 64);
                float alpha2 = 255 * absRatio2;

                int color2 = Color.argb((int) alpha2, 255, 255, 255);

                Util.setStatusBarColor(this.activity.getWindow(), color2, (1f - absRatio2) == 0f);
                hotelsFragmentV2.mBar.setAlpha(absRatio2);
                break;
        }
    }
}
