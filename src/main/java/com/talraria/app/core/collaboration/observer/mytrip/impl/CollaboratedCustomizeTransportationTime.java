/*
 * Reacts to a changed transportation time in three steps. It redraws the row at position, then
 * dispatches CallbackDispatcher(3) if the route screen is the current activity. Last, it recounts
 * durations for the wrapper through CountDurationTime with a StayTimeCountCallback.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitCustomizeTransportationTime;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.route.TripRouteActivity;

import app.callbacks2.CallbackDispatcher;

import collaboration.StayTimeCountCallback;

public class CollaboratedCustomizeTransportationTime extends Collaborated implements EmitCustomizeTransportationTime.OnCollaboratedCustomizeTransportationTimeListener
{
    public CollaboratedCustomizeTransportationTime(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onTransportationTimeCustomized(Context context, PoiInTripWrapper wrapper, int position, boolean useUndo)
    {
        getAdapter().notifyItemChanged(position);

        // Does nothing and returns false when the current activity is not a TripRouteActivity; the
        // result is ignored here.
        callIfActivityMatches(
                TripRouteActivity.class,
                new CallbackDispatcher(3));

        CountDurationTime countDurationTime = new CountDurationTime();

        // Unlike the stay-time handler, this builds the callback from the context argument, with
        // useUndo, rather than from this listener.
        countDurationTime.start(context, wrapper, new StayTimeCountCallback(context, useUndo));
    }
}
