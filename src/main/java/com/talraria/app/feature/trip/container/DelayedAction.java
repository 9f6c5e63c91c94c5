package com.talraria.app.feature.trip.container;

import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

/**
 * Runs a moment after a collection was added: scrolls the collections list to its row.
 */
final class DelayedAction implements Runnable {

    private final TripContainerCollectionsActivity activity;
    private final TripContainerCollectionsAdapter.CollectionWrapper wrapper;

    DelayedAction(TripContainerCollectionsActivity activity, TripContainerCollectionsAdapter.CollectionWrapper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        TripContainerCollectionsAdapter adapter = TripContainerCollectionsActivity.getContainerCollectionsAdapter(activity);
        int index = adapter == null ? -1 : adapter.indexOfItem(wrapper);
        if (index > -1 && activity.mRecyclerView != null) {
            activity.mRecyclerView.smoothScrollToPosition(index);
        }
    }
}
