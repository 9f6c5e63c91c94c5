/*
 * On click, asks the trip-edit activity to request its POIs with its by-day callback, then
 * dismisses the snackbar the listener was built with.
 */
package com.talraria.app.feature.trip.edit;

import android.view.View;

public final class TripPlansEditMapClickListener implements View.OnClickListener{

    public final TripPlansEditActivity listener;
    public final com.google.android.material.snackbar.Snackbar callback;

    public TripPlansEditMapClickListener(TripPlansEditActivity listener, com.google.android.material.snackbar.Snackbar callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        TripPlansEditActivity activity = listener;
        activity.requestPois(activity, activity.mGetTripPoiByDayCallback);
        callback.dismiss();
    }
}
