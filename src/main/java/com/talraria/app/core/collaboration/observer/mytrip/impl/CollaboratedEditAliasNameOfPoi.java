/*
 * Refreshes only the edit list row at the given position when a collaborator renames a POI; the
 * wrapper's data is not reloaded here.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitEditAliasNameOfPoi;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public class CollaboratedEditAliasNameOfPoi extends Collaborated implements EmitEditAliasNameOfPoi.OnCollaboratedEditAliasNameOfPoiListener
{
    public CollaboratedEditAliasNameOfPoi(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onAliasNameEdited(Context context, PoiInTripWrapper wrapper, int position)
    {
        // notifyItemChanged rebinds just that row, so position must still match the row of the
        // renamed POI in the adapter.
        getAdapter().notifyItemChanged(position);
    }
}
