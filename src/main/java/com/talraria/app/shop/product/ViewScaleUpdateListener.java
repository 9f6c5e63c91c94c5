/*
 * Scales a view evenly on each animator frame, popping it in or shrinking it out depending on
 * shown. It sets the view's final visibility when the animation ends.
 */
package com.talraria.app.shop.product;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class ViewScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;
    public final OvershootInterpolator overshootInterpolator;
    public final View view;
    public final boolean shown;

    public ViewScaleUpdateListener(boolean shown,
                                   OvershootInterpolator overshootInterpolator,
                                   AccelerateDecelerateInterpolator accelerateDecelerateInterpolator,
                                   View view) {
        this.shown = shown;
        this.overshootInterpolator = overshootInterpolator;
        this.accelerateDecelerateInterpolator = accelerateDecelerateInterpolator;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        final float interpolation;
        // When showing, the fraction is eased by accelerate-decelerate and then by overshoot, so
        // the scale goes past 1 before settling at 1. When hiding, the scale falls linearly; for
        // example, a fraction of 0.25 gives 0.75.
        if (shown) {
            final float accelerateDecelerate = accelerateDecelerateInterpolator.getInterpolation(fraction);
            interpolation = overshootInterpolator.getInterpolation(accelerateDecelerate);
        } else {
            interpolation = 1F - fraction;
        }
        view.setScaleX(interpolation);
        view.setScaleY(interpolation);
        // Visibility changes only on the frame where the fraction is exactly 1; a hidden view
        // becomes INVISIBLE, so it keeps its layout space.
        if (fraction == 1F) {
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
