/*
 * Passes events from the trip radio group, pull-to-refresh and the shared-trips request back to
 * the owning activity. A selected index becomes the activity's current group index, and a refresh
 * resets its trip list. A shared-trips result goes one of two ways, depending on the outOfError
 * flag.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import app.task.DispatchTask;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.service.GetSharedTripsList;
import com.talraria.app.util.Util;
import com.talraria.app.view.TripRadioGroup;

import java.util.List;

public final class ChooseAItineraryCallback
        implements TripRadioGroup.Callback,
        OnRefreshListener,
        GetSharedTripsList.GetSharedTripsCallback {

    private final ChooseAItineraryActivity activity;

    public ChooseAItineraryCallback(ChooseAItineraryActivity activity) {
        this.activity = activity;
    }

    @Override // TripRadioGroup.Callback on select
    public void onIndexSelected(int index) {
        ChooseAItineraryActivity.setCurrentGroupIndex(activity, index);
    }

    @Override // GetSharedTripsCallback
    public void onSharedTripsLoaded(Context context, List sharedTrips, boolean outOfError, boolean joinedOnly) {
        if (outOfError) {
            // The loaded list and the context are carried by a DispatchTask, which
            // Util.postOnNewThread runs with code 18.
            Util.postOnNewThread("", new DispatchTask(activity, sharedTrips, context, 18));
        } else {
            // Otherwise the activity gets a QUERY_MY_TRIP result with null data, and the loaded
            // list is dropped.
            activity.onRequestApiResult(context, ReqCode.QUERY_MY_TRIP, null);
        }
    }

    @Override // OnRefreshListener
    public void onRefresh() {
        activity.resetTripList();
    }
}
