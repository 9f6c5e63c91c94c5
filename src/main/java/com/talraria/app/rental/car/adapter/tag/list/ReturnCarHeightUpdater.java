/*
 * Animates the return-car group's height between 0 and targetHeight on each ValueAnimator frame,
 * in either direction depending on expanding.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ReturnCarHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CarRentalOptsTag tag;
    public final AccelerateDecelerateInterpolator interpolator;
    public final boolean expanding;
    public final int targetHeight;

    public ReturnCarHeightUpdater(CarRentalOptsTag tag, AccelerateDecelerateInterpolator interpolator, boolean expanding, int targetHeight) {
        this.tag = tag;
        this.interpolator = interpolator;
        this.expanding = expanding;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Frames are skipped while the group view is null.
        if (tag.mReturnCarGroup != null) {
            // Collapsing reverses the fraction so the height runs from full to zero. The eased
            // value then scales targetHeight: a fraction of 0.5 eases to 0.5, giving half the
            // height, and 0.25 eases to about 0.15, giving 0.15 × targetHeight.
            final float fraction = expanding ? animation.getAnimatedFraction() : 1 - animation.getAnimatedFraction();
            final float alpha = interpolator.getInterpolation(fraction);
            // The cast truncates toward zero, and requestLayout is needed for the changed height
            // to take effect.
            tag.mReturnCarGroup.getLayoutParams().height = (int) (targetHeight * alpha);
            tag.mReturnCarGroup.requestLayout();
        }
    }
}
