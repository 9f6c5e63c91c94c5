/*
 * Cross-fades the chip group against the search-results list on each frame of an animation, so
 * that their alphas always add up to one.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.animation.ValueAnimator;

public final class ChipAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
    public final TripDestinationsActivity activity;
    public final boolean show;

    public ChipAlphaListener(TripDestinationsActivity activity, boolean show)
    {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        TripDestinationsActivity activity2 = ChipAlphaListener.this.activity;

        float cur = animator.getAnimatedFraction();
        // With show false, a fraction of 0.25 gives the chips an alpha of 0.75 and the list an
        // alpha of 0.25.
        cur = show ? cur : 1 - cur;

        activity2.mChipGroup.setAlpha(cur);
        activity2.mRecyclerView.setAlpha(1 - cur);
    }
}
