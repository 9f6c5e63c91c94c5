/*
 * Applies a collaborator's change to a group's permission. For a shared current trip, the group
 * key is marked accepted on the shared request, and the trip's editable flag is then derived from
 * it. The editor activity then refreshes its top icons, offline map and title, and the map adapter
 * is refreshed too. These UI refreshes run even when there is no current trip or the trip isn't
 * shared.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdatePermissionOfGroup;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;

public class CollaboratedUpdatePermissionOfGroup extends Collaborated implements EmitUpdatePermissionOfGroup.OnCollaboratedUpdatePermissionOfGroupListener
{
    @Override
    public final void onGroupPermissionUpdated(Context context, String groupHashKey) {

        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        // The isSharedTrip check guards the use of sharedTripRequest, so the shared request is
        // only touched for shared trips.
        if (tripRequest != null && tripRequest.isSharedTrip()) {

            SharedTripRequest sharedTripRequest = tripRequest.sharedTripRequest();
            sharedTripRequest.setAccept(groupHashKey);
            // This must follow setAccept, because canEditable is read after the group key is
            // applied.
            tripRequest.setEditable(sharedTripRequest.canEditable());
        }

        // Icons and offline map are reset before the title, all inside the match check, so they
        // only run when the editor activity matches.
        callIfActivityMatches(TripPlansEditActivity.class, activity -> { TripPlansEditActivity tripPlansEdit = (TripPlansEditActivity) activity;

            tripPlansEdit.setTopIcons();
            tripPlansEdit.setOfflineMap();

            tripPlansEdit.setTitle();

        });

        // The map adapter is refreshed outside the activity check, so it happens whether or not
        // the editor activity matched.
        getTripPlansOnMapUtils().refreshMapAdapter();
    }

    public CollaboratedUpdatePermissionOfGroup(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils) {
        super(context, adapter, tripPlansOnMapUtils);
    }
}
