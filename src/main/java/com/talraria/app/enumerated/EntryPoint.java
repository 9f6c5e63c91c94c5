/*
 * Plain constants with no fields or methods; COLLECTIONS carries @Deprecated, so new code should
 * avoid it.
 */
package com.talraria.app.enumerated;

public enum EntryPoint {
    EXPLORE,
    @Deprecated
    COLLECTIONS,
    MY_TRIP,
    POLYLINE_ON_MAP,
    MY_TRIP_EDIT,
    POI_BANK,

    MyTripFragment,
    TravelGroupsFragment,
    InviteFragment,
    CollectionsFolderActivity,
    CollectionsFolderFragment
}
