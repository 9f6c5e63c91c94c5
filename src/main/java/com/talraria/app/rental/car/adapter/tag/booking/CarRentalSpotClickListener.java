/*
 * Click listener that opens the detail screen for one car-rental spot by starting the intent built
 * by POIInTripRequest.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talraria.app.rental.car.CarRental;
import com.talraria.app.request.POIInTripRequest;

public final class CarRentalSpotClickListener implements View.OnClickListener {

    public final int type;
    public final Context context;
    public final CarRental.ProductCarRentalPoi poi;

    /**
     * FROM marks a pick-up spot and TO a return spot. In onClick both values build the same
     * intent, so type does not change which screen opens.
     */
    public static final int FROM = 0;
    public static final int TO   = 1;

    public CarRentalSpotClickListener(Context context, CarRental.ProductCarRentalPoi poi , int type) {
        this.type = type;
        this.context = context;
        this.poi = poi;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (type) {
            case FROM:
                intent =  POIInTripRequest.compoundSingleCarRentalSpotDetailIntent(context,poi);
            break;
            default:
                intent =  POIInTripRequest.compoundSingleCarRentalSpotDetailIntent(context,poi);
            break;
        }

        // The stored context starts the activity. poi may be null when the bound list entry was
        // null.
        context.startActivity(intent);
    }
}
