/*
 * Applies a collaborator's new trip title and start date to the current trip request. If the trip
 * editor activity matches, it is rebound to the request and its title is refreshed. Every adapter
 * row is then marked changed, and the day group titles are rebuilt from the new start date. When
 * there is no current trip request, nothing is updated.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdateTripInfo;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;

public class CollaboratedUpdateTripInfo extends Collaborated implements EmitUpdateTripInfo.OnCollaboratedUpdateTripInfoListener
{
    @Override
    public final void onTripInfoUpdated(Context context, String customTripTitle, String tripStartDate, String tripEndDate)
    {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        if (tripRequest != null)
        {
            // setTripName returns the request, which lets setStartDate chain onto it.
            tripRequest.setTripName(customTripTitle).setStartDate(tripStartDate);

            callIfActivityMatches(TripPlansEditActivity.class, activity ->
            { TripPlansEditActivity f = (TripPlansEditActivity) activity;
                f.setDataSource(tripRequest);
                f.setTitle();
            });

            // The range runs from 0 to the item count, so every row is marked changed, not just
            // the header; day group titles are then updated separately from the start date string.
            getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount());
            getAdapter().updateDaysGroupTitle(tripStartDate);
        }
    }

    public CollaboratedUpdateTripInfo(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils) {
        super(context, adapter, tripPlansOnMapUtils);
    }
}
