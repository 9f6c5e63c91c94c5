package com.talraria.app.feature.discover;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves margin between the given view (top) and the fragment's place group
 * (bottom) on a cubic curve while the animation runs.
 */
public final class DiscoverMarginAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final boolean expand;
    public final DiscoverFragment fragment;
    public final View view;

    public DiscoverMarginAnimator(DiscoverFragment fragment, boolean expand, View view) {
        this.fragment = fragment;
        this.expand = expand;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        // Frames are dropped unless isInside() holds, so the margins keep the last applied values.
        if (fragment.isInside()) {
            float v = valueAnimator.getAnimatedFraction();
            // Cubic ease. At fraction 0.5, v = 0.125, so the top margin is -0.875 × DIMEN_40 and the
            // bottom margin 0.25 × DIMEN_40. Collapsing runs the same curve from 1 back to 0.
            v = (float) Math.pow(expand ? v : 1.0f - v, 3.0D);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = (int) (-fragment.DIMEN_40 * (1 - v));
            ((ViewGroup.MarginLayoutParams) fragment.mPlaceGroup.getLayoutParams()).bottomMargin = (int) (2 * fragment.DIMEN_40 * v);
            fragment.mPlaceGroup.requestLayout();
        }
    }
}
