/*
 * Dismiss listener for trip editing dialogs. With reload set, it calls reload() on the activity,
 * which must then be a TripPlansEditActivity. Otherwise it relaunches TripPlansEditActivity
 * through its static relaunch helper.
 */
package com.talraria.app.feature.trip.edit.filter;

import android.app.Activity;
import android.content.DialogInterface;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;

public final class ReloadOnDismissListener implements DialogInterface.OnDismissListener {

    public final Activity activity;
    public final boolean reload;

    public ReloadOnDismissListener(Activity activity, boolean reload) {
        super();
        this.reload = reload;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (reload) ((TripPlansEditActivity) activity).reload();
        else TripPlansEditActivity.relaunch(activity);
    }
}
