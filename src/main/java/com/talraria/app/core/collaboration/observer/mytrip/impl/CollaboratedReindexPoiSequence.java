/*
 * Injects a collaborator's POI reindex diff into the adapter with an InjectCallback carrying this
 * handler and code 18. A null diff is ignored.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReindexPoiSequence;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

public class CollaboratedReindexPoiSequence extends Collaborated implements EmitReindexPoiSequence.OnCollaboratedReindexPoiSequenceListener {

    public CollaboratedReindexPoiSequence(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onPoiSequenceReindexed(Context context, CollaboratedCopilot watch, DiffTripDetailList diff, boolean followNextPoi) {
        if (diff != null) {

            // Same flow as the rearrange handler, differing only in code 18 and the
            // reindexPoiSequence tag.
            InjectCallback injectCallback = new InjectCallback(this, 18);

            diff.inject(context, "reindexPoiSequence", getAdapter(), injectCallback);
        }
    }
}
