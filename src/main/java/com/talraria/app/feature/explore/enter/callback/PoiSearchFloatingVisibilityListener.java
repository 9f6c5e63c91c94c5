package com.talraria.app.feature.explore.enter.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Applies a PoiSearchFloatingView's target visibility around a fade. It makes the view visible
 * when the animation starts, so a fade-out can be seen. It sets the target value when the
 * animation ends, which also happens when the animation is cancelled.
 */
class PoiSearchFloatingVisibilityListener extends AnimatorListenerAdapter
{
    final PoiSearchFloatingView floatingView;
    final int targetVisible;

    public PoiSearchFloatingVisibilityListener(PoiSearchFloatingView floatingView, int targetVisible)
    {
        this.floatingView = floatingView;
        this.targetVisible = targetVisible;
    }

    @Override
    public final void onAnimationStart(Animator animation, boolean isReverse)
    {
        floatingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // For a fade-out this is INVISIBLE, so the view keeps its layout space once its alpha has
        // reached 0.
        floatingView.setVisibility(targetVisible);
    }

}
