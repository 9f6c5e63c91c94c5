/*
 * Animator listener for the activity's social panel: it shows the panel when an animation starts,
 * then at the end sets it GONE if isShow is true and VISIBLE otherwise; activity must be set
 * first.
 */
package com.talraria.app.feature.trip.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SocialPanelAnimatorListener extends AnimatorListenerAdapter {
    TripContainerCollectionsActivity activity;

    boolean isShow;

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.mSocialPanel != null)
            activity.mSocialPanel.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (activity.mSocialPanel != null)
            activity.mSocialPanel.setVisibility(View.VISIBLE);
    }
}
