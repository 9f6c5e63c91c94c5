package com.talraria.app.feature.trip.container;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.AppBarOffsetListener;

/**
 * The setup screen's app bar listener: once the bar is collapsed, the list gets the given top
 * padding.
 */
final class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private final TripContainerSetupActivity activity;
    private final int offset;

    OffsetChangedListener(TripContainerSetupActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (activity.mRecyclerView != null) {
            new AppBarOffsetListener(activity.mRecyclerView, 0, offset, 0).onOffsetChanged(appBarLayout, verticalOffset);
        }
    }
}
