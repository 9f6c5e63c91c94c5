/*
 * Rebuilds the plan list after a collaborator moves a day, then injects the resulting diff. The
 * diff's ReindexCallback carries this handler, the watch and the event context.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReindexDaySequence;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import collaboration.ReindexCallback;

public class CollaboratedReindexDaySequence extends Collaborated implements EmitReindexDaySequence.OnCollaboratedReindexDaySequenceListener {

    public CollaboratedReindexDaySequence(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onDaySequenceReindexed(Context context, ReindexDaySequenceRequest http, CollaboratedCopilot watch, boolean followNextPoi) {
        // Both day positions must be zero or more, and -1 in either one skips the event. http must
        // be non-null.
        if (http.fromDayPos() > -1 && http.toDayPos() > -1) {

            // ShopHelper.reindexSequences receives this handler, the event context and the
            // request, and returns the list the diff is built from.
            final SortedList<PoiInTripWrapper> detailList = ShopHelper.reindexSequences(this, context, http);

            DiffTripDetailList diff = ShopHelper.createTripDiff(context, detailList);

            if (diff != null) {

                // The diff is built with the event context but injected with the constructor
                // context from getContext(). A null diff skips injection.
                diff.inject(getContext(), "reindexDaySequence", getAdapter(), new ReindexCallback(this, watch, context, 0));
            }
        }
    }
}
