/*
 * Recomputes durations after a collaborator edits a start time. It runs a new CountDurationTime
 * for the wrapper with an EditStartTimeCallback that holds this listener, useUndo, the copilot and
 * the context.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import edit.EditStartTimeCallback;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitEditStartTime;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;

public class CollaboratedEditStartTime extends Collaborated implements EmitEditStartTime.OnCollaboratedEditStartTimeListener
{
    public CollaboratedEditStartTime(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onStartTimeEdited(Context context, PoiInTripWrapper wrapper, CollaboratedCopilot copilot, boolean useUndo)
    {
        CountDurationTime countDurationTime = new CountDurationTime();

        // A new CountDurationTime is created for each event rather than kept in a field.
        countDurationTime.start(context, wrapper, new EditStartTimeCallback(this, useUndo, copilot, context));
    }
}
