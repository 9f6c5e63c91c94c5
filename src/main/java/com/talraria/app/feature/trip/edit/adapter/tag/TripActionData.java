/*
 * Contract for data or tags that can report the Discover action button they carry.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import com.talraria.app.feature.discover.DiscoverLayoutRequest;

public interface TripActionData {
    DiscoverLayoutRequest.DiscoverActionButton getActionButton();
}
