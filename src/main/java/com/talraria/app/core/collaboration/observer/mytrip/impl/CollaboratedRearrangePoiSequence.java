/*
 * Applies a collaborator's reordering of plan items by injecting a ready-made diff into the
 * adapter. A null diff means there is nothing to apply.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitRearrangePoiSequence;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

public class CollaboratedRearrangePoiSequence extends Collaborated implements EmitRearrangePoiSequence.OnCollaboratedRearrangePoiSequenceListener {

    public CollaboratedRearrangePoiSequence(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onPoiSequenceRearranged(Context context, DiffTripDetailList diff) {
        if (diff != null) {

            // The callback gets this handler and code 17. The POI reindex and day removal handlers
            // pass 18 and 19 in the same place.
            InjectCallback injectCallback = new InjectCallback(this, 17);

            // Uses the event context for injection, together with the rearrangePoiSequence tag.
            diff.inject(context, "rearrangePoiSequence", getAdapter(), injectCallback);
        }
    }
}
