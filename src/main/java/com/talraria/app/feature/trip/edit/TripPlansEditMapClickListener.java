package com.talraria.app.feature.trip.edit;

import android.view.View;

public final class TripPlansEditMapClickListener implements View.OnClickListener{

    public final TripPlansEditActivity$3 listener;
    public final k6.l_2 callback;

    public TripPlansEditMapClickListener(TripPlansEditActivity$3 listener, k6.l_2 callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * The per-day POI request is started before callback is invoked with 3.
     */
    @Override
    public final void onClick(View v) {
        TripPlansEditActivity activity = listener.this$0;
        activity.requestPois(activity, activity.mGetTripPoiByDayCallback);
        callback.b(3);
    }
}
