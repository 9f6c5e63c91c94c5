/*
 * Handles a collaborator adding one POI by injecting the received diff list into the shared edit
 * adapter under the "addPoi" key. It passes an InjectCallback bound to this listener and the value
 * 15.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitAddPoi;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

public class CollaboratedAddPoi extends Collaborated implements EmitAddPoi.OnCollaboratedAddPoiListener
{
    public CollaboratedAddPoi(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onPoiAdded(Context context, DiffTripDetailList recentList, boolean useUndo)
    {
        // A null diff list ends the handling; apart from this check, all the work happens inside
        // inject and its callback.
        if(recentList != null)
        {
            recentList.inject(context, "addPoi", getAdapter(), new InjectCallback(this, 15));
        }
    }
}
