/*
 * Redraws the trip editor after a collaborator replaces a point of interest. The wrapper's
 * position is looked up in the sorted list held by PoiInTripWrapperMgr. That position drives both
 * the adapter row refresh and the map marker update, and a duration recount then follows. Like its
 * sibling classes, it reaches the adapter and map helper through the Collaborated base, which gets
 * them in the constructor.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReplacePoi;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

import collaboration.DurationRefreshCallback;

public class CollaboratedReplacePoi extends Collaborated implements EmitReplacePoi.OnCollaboratedReplacePoiListener
{
    @Override
    public final void onPoiReplaced(Context context, PoiInTripWrapper wrapper, boolean scrollToPoi)
    {
        // The index stays -1 when the manager has no sorted list or the wrapper isn't in it, and
        // that skips all refresh work below.
        int index = -1;

        SortedList list = PoiInTripWrapperMgr.getOrCreate(context).getSortedListWrappers();

        if (list != null) {
            index = list.indexOf(wrapper);
        }

        // When no RecyclerView is attached to the adapter, the method returns with nothing
        // refreshed, even if the wrapper was found.
        if (getAdapter().getRecyclerView() == null) {
            return;
        }

        if (index > -1) {
            getAdapter().notifyItemChanged(index);
            getTripPlansOnMapUtils().updateMarkerAt(index, wrapper);

            // Durations are recounted only after the row and marker are updated, and the callback
            // gets scrollToPoi with a second argument of 0.
            CountDurationTime countDurationTime = new CountDurationTime();
            countDurationTime.start(context, wrapper, new DurationRefreshCallback(scrollToPoi, 0));
        }
    }

    public CollaboratedReplacePoi(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils) {
        super(context, adapter, tripPlansOnMapUtils);
    }
}
