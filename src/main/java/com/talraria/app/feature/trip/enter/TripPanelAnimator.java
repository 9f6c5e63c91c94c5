/*
 * Drives the trip tab panel from a running ValueAnimator, using the panel and segmented group held
 * by the outer listener's fragment. Each frame sets the panel height from the animated fraction
 * and the group's alpha to that same fraction.
 */
package com.talraria.app.feature.trip.enter;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

public final class TripPanelAnimator implements ValueAnimator.AnimatorUpdateListener
{
    public final FragmentActivity container;
    public final float targetScale;
    public final int maxHeight;
    public final TripTabSelectedListener outer;

    public TripPanelAnimator(TripTabSelectedListener outer, FragmentActivity container, float targetScale, int maxHeight)
    {
        this.outer = outer;
        this.container = container;
        this.targetScale = targetScale;
        this.maxHeight = maxHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        if(outer.tripFragment.mSwipeRefreshLayout == null)
            return;

        if(container == null)
            return;

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) outer.tripFragment.mTripRadioGroupPanel.getLayoutParams();

        float animatedFraction = animation.getAnimatedFraction();

        // Any targetScale other than 1 runs the animation backwards, so fraction 0.25 becomes 0.75
        // and the panel shrinks as time passes.
        if(targetScale != 1f)
            animatedFraction = 1f - animatedFraction;

        // Height never drops below _T8. For example, maxHeight 200 at fraction 0.25
        // gives 50, raised to the minimum if that is larger.
        lp.height = (int) Math.max(outer.tripFragment._T8, (int) (maxHeight * animatedFraction));

        // Changing the params alone doesn't resize the panel; the layout pass applies the new
        // height.
        outer.tripFragment.mTripRadioGroupPanel.requestLayout();
        outer.tripFragment.mSegmentedGroup.setAlpha(animatedFraction);
    }
}
