/*
 * When the event reports the travel group as deleted, tells the user with a dialog over the
 * activity that PoiInTripWrapperMgr reports as current. A DismissNavigationListener is attached to
 * that dialog. When deleted is false, nothing happens.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitRemoveMembersFromGroup;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.DismissNavigationListener;
import com.talraria.app.util.MaterialDialogUtil;

import dialog.DialogBuilder;

public class CollaboratedRemoveMembersFromGroup extends Collaborated implements EmitRemoveMembersFromGroup.OnCollaboratedRemoveMembersFromGroupListener {

    public CollaboratedRemoveMembersFromGroup(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onMembersRemovedFromGroup(Context context, boolean deleted) {
        if(deleted)
        {
            // Must be non-null, because its getString call builds the dialog message.
            Activity currentActivity = PoiInTripWrapperMgr.getOrCreate(context).getCurrentActivity();

            DismissNavigationListener dismissListener = new DismissNavigationListener(currentActivity, 2);

            DialogBuilder dialogBuilder = MaterialDialogUtil.createDialogBuilder(currentActivity, currentActivity.getString(R.string.hint_the_travel_group_has_been_deleted), null);

            dialogBuilder.setTitle(R.string.travel_member_groups);

            // Set before build(), so the listener is already on the builder when the dialog is
            // created.
            dialogBuilder.dismissListener = dismissListener;

            dialogBuilder.build();
        }
    }
}
