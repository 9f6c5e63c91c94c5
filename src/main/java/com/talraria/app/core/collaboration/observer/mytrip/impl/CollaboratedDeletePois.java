/*
 * Handles a collaborator deleting POIs by injecting the received diff list into the edit adapter
 * under "deletePois". It passes a DeletePoisTask built from this listener, the copilot, the
 * context and 0.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitDeletePois;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import collaboration.DeletePoisTask;

public class CollaboratedDeletePois extends Collaborated implements EmitDeletePois.OnCollaboratedDeletePoisListener
{
    public CollaboratedDeletePois(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onPoisDeleted(Context context, CollaboratedCopilot collaboratedCopilot, DiffTripDetailList recentList, boolean useUndo)
    {
        SortedList adapter = PoiInTripWrapperMgr.getOrCreate(context).getSortedListWrappers();

        // Both a sorted wrapper list in PoiInTripWrapperMgr and a diff list are required, and if
        // either is null the event is ignored. This holds even though the sorted list itself is
        // not handed to the task.
        if(adapter == null || recentList == null)
        {
            return;
        }

        recentList.inject(context, "deletePois", getAdapter(), new DeletePoisTask(this, collaboratedCopilot, context, 0));
    }
}
