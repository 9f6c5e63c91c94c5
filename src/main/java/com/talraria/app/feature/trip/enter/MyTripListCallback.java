/*
 * Adapts the cover-edit options sheet and the my-trip list loader to one MyTripFragment, passing
 * the stored FragmentActivity along to each static handler.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.trip.edit.EditCoverOptionsBottomSheet;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.request.TripRequest;

import java.util.List;

public final class MyTripListCallback implements EditCoverOptionsBottomSheet.Callback, GetMyTripList.GetMyTripCallback {
    public final MyTripFragment fragment;
    /**
     * Holds the FragmentActivity given at construction and passes it unchanged to both handlers.
     */
    public final FragmentActivity fragmentManager;

    public MyTripListCallback(FragmentActivity fragmentManager, MyTripFragment myTripFragment) {
        this.fragment = myTripFragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onOptionSelected(TripRequest tripRequest, int optionType) {
        MyTripFragment.onCoverEditResult(this.fragment, this.fragmentManager, tripRequest, optionType);
    }

    @Override
    public void onMyTripsLoaded(Context context, List list, boolean isLastPage, boolean isEmpty) {
        // The context and isEmpty flag are dropped; only the list and the last-page flag reach the
        // fragment.
        MyTripFragment.onTripListLoaded(this.fragment, this.fragmentManager, list, isLastPage);
    }
}
