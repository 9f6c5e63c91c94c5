/*
 * Keeps the activity, adapter, wrapper list, two flags and trip request until the request API
 * answers, then passes them with the context and result to the activity's static polylines
 * handler; the request code is ignored.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.request.TripRequest;
import com.talraria.core.Result;

public final class TripPlansEditRequestCallback implements RequestApi.Callback {

    public final TripPlansEditActivity activity;
    public final MyTripPlansEditItemAdapter adapter;
    public final SortedList wrappers;
    /**
     * Passed through unchanged and in order. Both are booleans, so swapping them at the
     * constructor call changes the handler's inputs without a compile error.
     */
    public final boolean flagOne, flagTwo;
    public final TripRequest tripRequest;

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        TripPlansEditActivity.onPolylinesResult(activity, adapter, wrappers, flagOne, flagTwo, tripRequest, context, result);
    }

    public TripPlansEditRequestCallback(TripPlansEditActivity activity, MyTripPlansEditItemAdapter adapter, SortedList wrappers, boolean flagOne, boolean flagTwo, TripRequest tripRequest) {
        this.activity = activity;

        this.adapter = adapter;
        this.wrappers = wrappers;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.tripRequest = tripRequest;
    }
}
