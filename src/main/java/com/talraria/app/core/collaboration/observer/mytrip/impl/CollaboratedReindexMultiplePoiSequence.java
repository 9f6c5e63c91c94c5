/*
 * Receives the diff built from a multi-POI reindex event and applies it to the trip edit adapter,
 * which the Collaborated base class supplies.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReindexMultiplePoiSequence;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;
import com.talraria.app.util.settings.InjectCallback;

public class CollaboratedReindexMultiplePoiSequence extends Collaborated implements EmitReindexMultiplePoiSequence.OnCollaboratedReindexMultiplePoiSequenceListener {

    public CollaboratedReindexMultiplePoiSequence(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils mapUtils) {
        super(context, adapter, mapUtils);
    }

    @Override
    public final void onPoiSequenceReindexed(Context context, CollaboratedCopilot copilot, DiffTripDetailList diffList, boolean viaEra) {
        // A null diff leaves the adapter untouched, and the map callback never runs.
        if (diffList == null) return;

        MyTripPlansEditItemAdapter adapter = getAdapter();
        // Injects the diff into the adapter under the "reindexMultiplePoiSequence" tag. The
        // callback then refreshes the map, as for a single reindex.
        diffList.inject(context, "reindexMultiplePoiSequence", adapter, new InjectCallback(this, 18));
    }
}
