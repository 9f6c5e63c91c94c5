/*
 * Applies a collaborator's new default trip cover to the current trip request from TripRequestMgr.
 * It then lets the edit screen refresh through ActivityUpdateCallback, if that screen is the
 * current activity.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdateDefaultTripCover;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;

import collaboration.ActivityUpdateCallback;

public class CollaboratedDefaultTripCover extends Collaborated implements EmitUpdateDefaultTripCover.OnCollaboratedDefaultTripCoverListener
{
    public CollaboratedDefaultTripCover(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onDefaultTripCoverUpdated(Context context, String coverNum)
    {
        TripRequest currentTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        // With no current request the event is dropped, and the screen update is skipped as well.
        if(currentTripRequest != null)
        {
            // The setters chain on the same request: the cover number is set and the cover file
            // name is cleared to null in one step.
            currentTripRequest
                    .setCoverNumber(coverNum)
                    .setCoverFileName(null);

            callIfActivityMatches(TripPlansEditActivity.class, new ActivityUpdateCallback(currentTripRequest, 0));
        }
    }
}
