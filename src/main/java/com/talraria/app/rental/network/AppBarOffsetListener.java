/*
 * Turns the app bar's collapse progress into three visual states on the activity: status bar
 * color, bar alpha and toolbar elevation. Each offset change recomputes all three from one eased
 * fraction, so they stay in step.
 */
package com.talraria.app.rental.network;

import android.graphics.Color;
import android.view.Window;

import com.talraria.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final SimWiFiActivity activity;

    public AppBarOffsetListener(SimWiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Collapse fraction, eased so the bar only becomes opaque close to full collapse.
        float progress = (float) Math.pow(Math.max(0.0F, Math.min(1.0F, (float) -verticalOffset / appBarLayout.getTotalScrollRange())), 64.0);
        // The alpha rises sharply near full collapse. For example, at 99% collapse the progress is
        // 0.99^64 ≈ 0.526, giving alpha 134. At 90% collapse it is 0.9^64 ≈ 0.001, giving alpha 0.
        int color = Color.argb((int) (255.0F * progress), 255, 255, 255);
        Window window = activity.getWindow();
        float remaining = 1.0F - progress;
        // The last argument is true only when the bar is fully collapsed, which means progress is
        // exactly 1.
        Util.setStatusBarColor(window, color, remaining == 0.0F);
        activity.mBar.setAlpha(progress);
        // Elevation shrinks as the bar collapses and reaches zero at full collapse.
        activity.mToolBar.setElevation(remaining * activity.ELEV);
    }
}
