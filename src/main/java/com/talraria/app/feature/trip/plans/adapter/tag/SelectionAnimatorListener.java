/*
 * Applies the stored selection flag to the tag's day selector once an animation ends, so tag and
 * isSelected must be set before it runs.
 */
package com.talraria.app.feature.trip.plans.adapter.tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SelectionAnimatorListener extends AnimatorListenerAdapter {

    TripPlanTag tag;
    boolean isSelected;

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        tag.mTripPlanDaySelected.setSelected(isSelected);
    }
}
