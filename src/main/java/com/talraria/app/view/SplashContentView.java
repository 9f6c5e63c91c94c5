/*
 * Builds the splash screen in code: a primary-colored frame holding a 146×109 dp logo. The logo is
 * first placed at the frame's center by gravity, then moved in onLayout by a vertical translation
 * to its target position.
 */
package com.talraria.app.view;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;

/**
 * Splash background with the brand logo centered 84dp above the vertical
 * center of the root view.
 */
public class SplashContentView extends FrameLayout {

    private static final float TARGET_OFFSET_FROM_CENTER_DP = 84f;

    private final ImageView brand;

    public SplashContentView(LogInActivity activity) {
        super(activity);
        setBackgroundColor(activity.getColor(R.color.primary));

        brand = new ImageView(activity);
        brand.setImageResource(R.drawable.talraria_splash_brand);
        brand.setContentDescription(activity.getString(R.string.app_name));
        brand.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                Math.round(146f * density),
                Math.round(109f * density),
                Gravity.CENTER);
        addView(brand, lp);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] loc = new int[2];
        getLocationInWindow(loc);
        // Subtracting this view's own offset in the window turns the root-relative target into
        // local coordinates, so bars above the view do not move the logo.
        float targetCenterInWindow = getRootView().getHeight() / 2f
                - loc[1]
                - TARGET_OFFSET_FROM_CENTER_DP * getResources().getDisplayMetrics().density;
        // Example: root 2000 px, offset 0, density 2 gives a target of 1000-168 = 832. The
        // centered logo spans from 891 with height 218 (center 1000), so the translation is -168.
        brand.setTranslationY(targetCenterInWindow - brand.getTop() - brand.getHeight() / 2f);
    }
}
