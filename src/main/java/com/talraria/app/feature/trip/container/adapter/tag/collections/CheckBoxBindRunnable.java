package com.talraria.app.feature.trip.container.adapter.tag.collections;

import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

/**
 * Runs after a collection row is bound: attaches the check box listener again, so that checking
 * the box selects the row's wrapper.
 */
final class CheckBoxBindRunnable implements Runnable {

    private final TripContainerCollectionsItemTag tag;
    private final TripContainerCollectionsAdapter.CollectionWrapper wrapper;

    CheckBoxBindRunnable(TripContainerCollectionsItemTag tag, TripContainerCollectionsAdapter.CollectionWrapper wrapper) {
        this.tag = tag;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        tag.mCheckBox.setOnCheckedChangeListener((button, checked) -> tag.select(wrapper, checked));
    }
}
