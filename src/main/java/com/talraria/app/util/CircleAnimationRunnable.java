/*
 * Plays the circle appear or disappear animator on a view. The animator is loaded from resources
 * with the application instance as the context. The view is made visible before the animation
 * starts. When no listener is supplied, a default one sets the view's final visibility when the
 * animation ends.
 */
package com.talraria.app.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.talraria.app.AppParams;
import com.talraria.app.R;

public final class CircleAnimationRunnable implements Runnable {
    public final boolean appear;
    public final AnimatorListenerAdapter listener;
    public final View view;

    public CircleAnimationRunnable(View view, boolean appear, AnimatorListenerAdapter listener) {
        this.view = view;
        this.appear = appear;
        this.listener = listener;
    }

    @Override
    public final void run() {
        View view = this.view;
        boolean appear = this.appear;

        // Both directions need this. An appearing view must be visible to be seen, and a
        // disappearing one animates from a shown state.
        view.setVisibility(View.VISIBLE);
        AppParams params = AppParams.getInstance();
        Animator appearAnimator = AnimatorInflater.loadAnimator(params, appear ? R.animator.circle_appear : R.animator.circle_disappear);
        appearAnimator.setTarget(view);

        // A listener from the caller replaces the default one, so the caller then owns the final
        // visibility. Without a reset there, a disappearing view stays VISIBLE after the
        // animation.
        if (listener != null) {
            appearAnimator.addListener(listener);
        } else {
            appearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // A disappearing view ends hidden; an appearing one stays shown.
                    view.setVisibility(appear ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }

        appearAnimator.start();
    }
}
