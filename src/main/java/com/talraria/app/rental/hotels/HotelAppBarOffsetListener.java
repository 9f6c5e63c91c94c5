/*
 * Fades in a white status bar and bar view as a hotel screen's app bar collapses, for both the
 * current and legacy hotel activities. The kind given at construction decides which activity type
 * the stored activity is cast to, so the two must match.
 */
package com.talraria.app.rental.hotels;

import android.graphics.Color;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;

public final class HotelAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final int kind;
    public final OffLineActivity activity;

    public HotelAppBarOffsetListener(OffLineActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        switch (kind) {
            case DEFAULT_MODE:
                HotelsActivity target = (HotelsActivity) activity;

                // verticalOffset runs from 0 down to minus the scroll range, so this gives a 0–1
                // collapse fraction, e.g. -300 over 400 is 0.75.
                float absorbPercent = (float) Math.max(0.0f, Math.min(1.0f, -verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                // The 64th power keeps the effect near zero until the bar is almost closed: 0.9
                // gives about 0.0012 (alpha 0), 0.99 about 0.53 (alpha 134).
                absorbPercent = (float) Math.pow(absorbPercent, 64);
                int statusBarColor = Color.argb((int) (absorbPercent * 255), 255, 255, 255);
                // The flag is true only when the bar is fully collapsed.
                Util.setStatusBarColor(target.getWindow(), statusBarColor, 1.0f - absorbPercent == 0.0f);

                target.mBar.setAlpha(absorbPercent);
                target.mToolBar.setElevation(target.ELEV * (1.0f - absorbPercent));

                break;
            default:
                HotelsLegacyActivity legacyActivity = (HotelsLegacyActivity) activity;

                float absorbPercentLegacy = (float) Math.max(0.0f, Math.min(1.0f, -verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                absorbPercentLegacy = (float) Math.pow(absorbPercentLegacy, 64);
                int statusBarColorLegacy = Color.argb((int) (absorbPercentLegacy * 255), 255, 255, 255);
                Util.setStatusBarColor(legacyActivity.getWindow(), statusBarColorLegacy, 1.0f - absorbPercentLegacy == 0.0f);

                legacyActivity.mBar.setAlpha(absorbPercentLegacy);
                legacyActivity.mToolBar.setElevation(legacyActivity.ELEV * (1.0f - absorbPercentLegacy));

                break;
        }
    }

    public static final int DEFAULT_MODE = 0;
}
