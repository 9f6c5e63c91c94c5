/*
 * Applies a collaborator's new custom cover file name to the current trip request. If the trip
 * editor activity is the one matched, it is rebound to that request and its title is refreshed.
 * When there is no current trip request, nothing is changed or redrawn.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdateCustomTripCover;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;

public class CollaboratedUpdateCustomTripCover extends Collaborated implements EmitUpdateCustomTripCover.OnCollaboratedUpdateCustomTripCoverListener
{
    @Override
    public final void onCustomTripCoverUpdated(Context context, String customCoverFileName)
    {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        if (tripRequest != null)
        {
            // The file name is set on the shared request before the activity is rebound, so
            // setDataSource receives the updated cover.
            tripRequest.setCoverFileName(customCoverFileName);

            // The cast inside the callback relies on callIfActivityMatches only passing an
            // instance of the class it is given.
            callIfActivityMatches(TripPlansEditActivity.class, activity ->
            { TripPlansEditActivity tripPlansEdit = (TripPlansEditActivity) activity;
                tripPlansEdit.setDataSource(tripRequest);
                tripPlansEdit.setTitle();
            });
        }
    }

    public CollaboratedUpdateCustomTripCover(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils) {
        super(context, adapter, tripPlansOnMapUtils);
    }
}
