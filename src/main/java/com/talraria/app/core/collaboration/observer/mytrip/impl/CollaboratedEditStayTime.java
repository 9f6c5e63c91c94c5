/*
 * Recomputes durations after a collaborator edits a stay time. It runs a new CountDurationTime for
 * the wrapper with a StayTimeCountCallback built from this listener and useUndo.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitEditStayTime;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;

import collaboration.StayTimeCountCallback;

public class CollaboratedEditStayTime extends Collaborated implements EmitEditStayTime.OnCollaboratedEditStayTimeListener
{
    public CollaboratedEditStayTime(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onStayTimeEdited(Context context, PoiInTripWrapper wrapper, CollaboratedCopilot copilot, boolean useUndo)
    {
        CountDurationTime countDurationTime = new CountDurationTime();

        // Customized transportation times use the same callback type, but there it is built from
        // the context argument instead of this listener; the copilot is not passed on here.
        countDurationTime.start(context, wrapper, new StayTimeCountCallback(this, useUndo));
    }
}
