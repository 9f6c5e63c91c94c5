/*
 * Forwards menu choices from the options sheet and pages of shared trips from the shared-trips
 * loader to static handlers on one TravelGroupsFragment. Each call also carries the
 * FragmentActivity given at construction.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.invite.enter.service.GetSharedTripsList;
import com.talraria.app.request.TripRequest;

import java.util.List;

public final class TravelGroupsCallback implements OptionsBottomSheet.Callback, GetSharedTripsList.GetSharedTripsCallback {
    public final TravelGroupsFragment fragment;
    public final FragmentActivity fragmentManager;

    /**
     * Takes the fragment first and the activity second, the reverse of MyTripListCallback's
     * constructor.
     */
    public TravelGroupsCallback(TravelGroupsFragment fragment, FragmentActivity fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onItemSelected(TripRequest tripRequest, int optionType) {
        TravelGroupsFragment.handleTripMenuItem(this.fragment, this.fragmentManager, tripRequest, optionType);
    }

    @Override
    public void onSharedTripsLoaded(Context context, List list, boolean isLastPage, boolean isEmpty) {
        // The handler takes isLastPage before the list, and isEmpty is not passed on.
        TravelGroupsFragment.onTripsLoaded(this.fragment, this.fragmentManager, context, isLastPage, list);
    }
}
