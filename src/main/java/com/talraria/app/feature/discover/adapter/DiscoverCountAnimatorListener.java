/*
 * Turns each animation frame into a count label: the frame's fraction is eased, scaled to the
 * target count, floored, grouped with the default locale's NumberFormat and inserted into the
 * tag's FORMAT string.
 */
package com.talraria.app.feature.discover.adapter;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.text.NumberFormat;

public final class DiscoverCountAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final DiscoverSystemCountTag tag;
    public final int count;
    public final AccelerateDecelerateInterpolator interpolator;

    public DiscoverCountAnimatorListener(DiscoverSystemCountTag tag, int count, AccelerateDecelerateInterpolator interpolator) {
        this.tag = tag;
        this.count = count;
        this.interpolator = interpolator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final DiscoverSystemCountTag tag = this.tag;
        // Skips the frame once the row view or the count label is gone, for example after unbind
        // has cleared mTarget.
        if (tag.itemView != null && tag.mTarget != null) {
            // Example: with count 1000 at fraction 0.5 the ease-in-out curve gives 0.5, so 500 is
            // shown; at fraction 1 the full 1000 appears.
            tag.mTarget.setText(String.format(tag.FORMAT,
                    NumberFormat.getNumberInstance().format((int) Math.floor(count * interpolator.getInterpolation(animation.getAnimatedFraction())))));
        }
    }
}
