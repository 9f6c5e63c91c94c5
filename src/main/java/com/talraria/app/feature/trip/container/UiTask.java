package com.talraria.app.feature.trip.container;

import android.view.View;

/**
 * The share screen's step on the UI thread after the generated image could not be loaded (kind
 * 2): the spinner stops and the retry button replaces the hint.
 */
final class UiTask implements Runnable {

    private final TripContainerShareOptsActivity activity;
    private final byte kind;

    UiTask(TripContainerShareOptsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;
        activity.mSwipeRefreshLayout.setRefreshing(false);
        activity.mRetry.setVisibility(View.VISIBLE);
        activity.mHint.setVisibility(View.GONE);
    }
}
