/*
 * Tells the user that the travel group was deleted by showing a dialog on the current activity
 * tracked by PoiInTripWrapperMgr. One DismissNavigationListener is shared by the dialog callback
 * and the dialog's own dismiss listener, so both paths report to the same object.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitDeleteTrip;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.DismissNavigationListener;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.MaterialDialogUtil;

import dialog.DialogBuilder;

public class CollaboratedDeleteTrip extends Collaborated implements EmitDeleteTrip.OnCollaboratedDeleteTripListener
{
    public CollaboratedDeleteTrip(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onTripDeleted(Context context, TripRequest request)
    {
        // The activity is looked up through the application instance from AppParams, not through
        // the context argument. The dialog therefore goes to whichever activity is tracked as
        // current.
        Activity activity = PoiInTripWrapperMgr.getOrCreate(AppParams.getInstance()).getCurrentActivity();

        DismissNavigationListener dismissListener = new DismissNavigationListener(activity, 1);
        MultiCallback callback = new MultiCallback(dismissListener, 20);

        DialogBuilder builder = MaterialDialogUtil.createDialogBuilder(
                activity,
                activity.getString(R.string.hint_the_travel_group_has_been_deleted),
                callback);
        // The listener is set directly on the builder before build, in addition to being wrapped
        // by MultiCallback with the value 20.
        builder.dismissListener = dismissListener;
        builder.build();
    }
}
