package com.talraria.app.feature.trip.container;

/**
 * Runs a moment after a folder was added to the collections list (kind 0 a moved-in folder, kind
 * 1 an imported one): scrolls the list to the top, where folders are listed.
 */
final class DelayedRunnable implements Runnable {

    private final TripContainerCollectionsActivity activity;
    private final byte kind;

    DelayedRunnable(TripContainerCollectionsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.mRecyclerView != null) {
            activity.mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
