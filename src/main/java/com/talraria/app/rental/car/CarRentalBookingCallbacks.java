/*
 * Forwards three kinds of booking-screen events to static methods of CarRentalBookingActivity,
 * along with the activity it was built with: an address picked in the hint sheet, a finished price
 * estimate, and a places request result. The makeUp hook returns the same result it received, so
 * it only observes the response and never changes it.
 */
package com.talraria.app.rental.car;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.car.request.CarRentalDetailRequest;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.core.Result;

public final class CarRentalBookingCallbacks
        implements EstimatingUtil.EstimatingListener,
        RequestApi.MakeUpCallback,
        CarRentalHintAddressBottomSheet.CarRentalHintAddressBottomSheetCallback {

    public final CarRentalBookingActivity activity;

    public CarRentalBookingCallbacks(CarRentalBookingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddressSelected(int position, String address) {
        CarRentalBookingActivity.onAddressSelected(activity, address);
    }

    @Override
    public final void onEstimated(ItineraryPrice mPrice, CarRentalDetailRequest.CarRentEstimatedExtra extra) {
        CarRentalBookingActivity.applyEstimate(activity, mPrice, extra);
    }

    @Override
    public final Result makeUp(Context context, ReqCode code, Result result) {
        CarRentalBookingActivity.onPlacesLoaded(activity, result);
        return result;
    }
}
