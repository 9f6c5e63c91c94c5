/*
 * Holds one Discover action button for its whole lifetime and returns exactly the button passed to
 * the constructor through the TripActionData contract.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import com.talraria.app.feature.discover.DiscoverLayoutRequest;

public final class ActionButtonDataHolder implements TripActionData {

    public final DiscoverLayoutRequest.DiscoverActionButton button;

    public ActionButtonDataHolder(DiscoverLayoutRequest.DiscoverActionButton button) {
        this.button = button;
    }

    @Override
    public final DiscoverLayoutRequest.DiscoverActionButton getActionButton() {
        final int ZERO = TripActionButtonGroup1Tag.ZERO;
        return button;
    }
}
