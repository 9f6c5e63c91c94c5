/*
 * Turns the app bar's collapse progress into layout changes on the activity's trip radio-group
 * panel and title.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list;

import com.google.android.material.appbar.AppBarLayout;

public final class ChooseAItineraryOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final ChooseAItineraryActivity activity;

    public ChooseAItineraryOffsetListener(ChooseAItineraryActivity activity) {
        this.activity = activity;
    }

    // Widens the radio group panel's padding and fades the title as the app bar collapses.
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when fully expanded to minus the total scroll range when
        // fully collapsed, so fraction runs from 0 to 1.
        float fraction = -(float) verticalOffset / appBarLayout.getTotalScrollRange();
        int spacing = activity._T16;
        float spacingF = spacing;
        // With a spacing of 16 this gives 16 at fraction 0, 36 at fraction 0.5 and 56 at fraction
        // 1. The vertical padding stays at 8 throughout.
        int horizontal = (int) (2.5F * spacingF * fraction + spacingF);
        int vertical = spacing / 2;
        activity.mTripRadioGroupPanel.setPadding(horizontal, vertical, horizontal, vertical);
        activity.mTripRadioGroup.requestLayout();
        activity.mTitle.setAlpha(1.0F - fraction);
    }
}
