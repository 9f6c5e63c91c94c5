/*
 * Handles a collaborator adding several POIs by injecting the received diff list into the shared
 * edit adapter under the "addPois" key. It passes an InjectCallback bound to this listener and the
 * value 16.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitAddPois;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

public class CollaboratedAddPois extends Collaborated implements EmitAddPois.OnCollaboratedAddPoisListener
{
    public CollaboratedAddPois(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onPoisAdded(Context context, DiffTripDetailList recentList, boolean useUndo)
    {
        // A null diff list ends the handling. The only differences from the single-POI handler are
        // this key and the value 16.
        if(recentList != null)
        {
            recentList.inject(context, "addPois", getAdapter(), new InjectCallback(this, 16));
        }
    }
}
