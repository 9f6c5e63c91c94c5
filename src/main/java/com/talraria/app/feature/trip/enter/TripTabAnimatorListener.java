/*
 * Keeps the segmented group's visibility in step with the alpha fade that TripTabSelectedListener
 * starts. The group is made visible when the fade begins. When it ends, the group stays visible
 * only if the target alpha was 1 and becomes INVISIBLE otherwise.
 */
package com.talraria.app.feature.trip.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TripTabAnimatorListener extends AnimatorListenerAdapter {

    final TripTabSelectedListener listener ;
    final float target ;

    public TripTabAnimatorListener(TripTabSelectedListener listener, float target) {
        this.listener = listener;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        final TripFragment sf = listener.tripFragment;
        final View vRadioGroup = sf.mSegmentedGroup;

        if(vRadioGroup == null) return;

        sf.mSegmentedGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final TripFragment sf = listener.tripFragment;
        final View vRadioGroup = sf.mSegmentedGroup;

        if(vRadioGroup == null) return;

        // A fade to 0 ends with the group INVISIBLE, so it no longer takes touches.
        int vis = target == 1F ? View.VISIBLE : View.INVISIBLE;
        {
            vRadioGroup.setVisibility(vis);
        }
    }
}
