package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.core.Result;

public final class TripPlansEditResultCallback implements RequestApi.Callback {

    /**
     * Mode 0 means target is the activity and the result belongs to a declined itinerary. Any other value means
     * target is a PoiInTripWrapper.
     */
    public final int mode;
    public final Object target;

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (mode) {
            case 0: {
                TripPlansEditActivity.onItineraryDeclined((TripPlansEditActivity) target, result);
                break;
            }
            default: {
                ((PoiInTripWrapper) target).setNeedToUpdatePolyline(false);
                break;
            }
        }
    }

    public TripPlansEditResultCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
