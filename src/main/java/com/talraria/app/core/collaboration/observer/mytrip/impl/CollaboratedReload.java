/*
 * Responds to a reload event in one of two ways. If the edit screen is the current activity, it
 * repairs that screen's list directly. Otherwise it asks other components, through a local
 * broadcast, to update the trip by id.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReload;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CollaboratedReload extends Collaborated implements EmitReload.OnCollaboratedReloadListener {

    public CollaboratedReload(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils mapUtils) {
        super(context, adapter, mapUtils);
    }

    @Override
    public final void onTripReload(Context context, String tripId) {
        // The recycler view is null when no adapter is attached, and it is passed on as is.
        final MyTripPlansEditItemAdapter ADAPTER = getAdapter();
        final RecyclerView RECYCLER_VIEW = ADAPTER == null ?
                null :
                ADAPTER.getRecyclerView();

        // The current activity comes from PoiInTripWrapperMgr, not from the context given here.
        if (PoiInTripWrapperMgr.getOrCreate(context).getCurrentActivity() instanceof TripPlansEditActivity) {
            callIfActivityMatches(TripPlansEditActivity.class, activity -> ((TripPlansEditActivity) activity).fix(RECYCLER_VIEW));
        } else if (!TextUtils.isEmpty(tripId)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REQUEST_TRIP_UPDATE_API_DIFF").putExtra("container_id", tripId));
        }
    }
}
