/*
 * Handles a collaborator copying a POI, and needs the sorted wrapper list held by
 * PoiInTripWrapperMgr. When the edit screen is not already in the editing state, it may first
 * dispatch to that screen. It then scrolls the edit list to the copied position. Finally it
 * injects the diff list under "copyPoi" with a CopyPoiTask that carries this listener, the
 * copilot, the sorted list, the position and the context.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitCopyPoi;
import com.talraria.app.feature.alarm.CheckPOIAlarm;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import app.callbacks2.CallbackDispatcher;

import collaboration.CopyPoiTask;

public class CollaboratedCopyPoi extends Collaborated implements EmitCopyPoi.OnCollaboratedCopyPoiListener
{
    public CollaboratedCopyPoi(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onPoiCopied(Context context, CollaboratedCopilot copilot, DiffTripDetailList recentList, int position, boolean useUndo)
    {
        SortedList adapter = PoiInTripWrapperMgr.getOrCreate(context).getSortedListWrappers();

        // Without a sorted wrapper list nothing happens, not even the activity dispatch below.
        if(adapter == null)
        {
            return;
        }

        // Only a TripPlansEditActivity whose state() is 3 counts as editing. Any other context is
        // treated as state 0, so it never counts as editing.
        boolean editing = (context instanceof TripPlansEditActivity ? ((TripPlansEditActivity) context).state() : 0) == 3;

        if(!editing)
        {
            // Runs CallbackDispatcher(2) only if the tracked current activity is a
            // TripPlansEditActivity.
            callIfActivityMatches(TripPlansEditActivity.class, new CallbackDispatcher(2));
        }

        if(recentList != null)
        {
            getAdapter().getRecyclerView().scrollToPosition(position);

            String action = CheckPOIAlarm.ACTION_CHECK_POI;
            PoiInTripRequestMgr.getInstance();
            TripRequestMgr.getInstance();

            recentList.inject(context, "copyPoi", getAdapter(), new CopyPoiTask(this, copilot, adapter, position, context));
        }
    }
}
