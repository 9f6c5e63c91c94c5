/*
 * Keeps a view's visibility in step with an alpha animation such as fadeView's: the view is
 * visible while the animation runs.
 */
package com.talraria.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    final View view;
    final boolean isShow;

    public VisibilityAnimatorListener(View view, boolean isShow) {
        this.view = view;
        this.isShow = isShow;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (null != view) {
            // Hiding ends in GONE, so the faded view no longer takes layout space.
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
