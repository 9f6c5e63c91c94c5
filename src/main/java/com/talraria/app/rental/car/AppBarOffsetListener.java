/*
 * Drives the car rental screen's top bar from the app bar's collapse offset. Each offset change
 * becomes a sharply curved 0 to 1 ratio, which sets the status bar colour, the alpha of the
 * activity's bar view and the toolbar's elevation.
 */
package com.talraria.app.rental.car;

import android.graphics.Color;
import android.view.Window;

import com.talraria.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    public final CarRentalActivity activity;

    public AppBarOffsetListener(CarRentalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset)
    {
        CarRentalActivity activity = this.activity;

        float scrollRange = layout.getTotalScrollRange();
        float totalScrollRatio = Math.max(0, Math.min(1, -verticalOffset / scrollRange));
        // The 64th power keeps the bar almost invisible until the layout is nearly collapsed: 0.9
        // gives about 0.0012 (alpha 0), 0.99 about 0.53 (alpha 134), and 1 gives alpha 255.
        totalScrollRatio = (float) Math.pow(totalScrollRatio, 64);
        int alpha = (int) (255 * totalScrollRatio);
        int barColor = Color.argb(alpha, 255, 255, 255);
        float floatAlpha = 1f - totalScrollRatio;
        // True only when the ratio is exactly 1.
        boolean dynamicIcon = floatAlpha == 0;
        Window window = activity.getWindow();

        Util.setStatusBarColor(window, barColor, dynamicIcon);
        activity.mBar.setAlpha(totalScrollRatio);
        // The toolbar has full ELEV when expanded and zero elevation when fully collapsed.
        activity.mToolBar.setElevation(activity.ELEV * floatAlpha);
    }
}
