/*
 * Carries the booking activity, a pick-up flag and a request type through an asynchronous detail
 * request, then hands all three with the result to CarRentalBookingActivity.onDetailLoaded, so one
 * callback class can serve several requests that these stored values tell apart.
 */
package com.talraria.app.rental.car;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class CarRentalBookingRequestCallback implements RequestApi.Callback {

    public final CarRentalBookingActivity activity;
    public final boolean isPickUp;
    public final int requestType;

    public CarRentalBookingRequestCallback(CarRentalBookingActivity activity, boolean isPickUp, int requestType) {

        this.activity = activity;
        this.isPickUp = isPickUp;
        this.requestType = requestType;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result result) {
        CarRentalBookingActivity.onDetailLoaded(activity, isPickUp, requestType, result);
    }
}
