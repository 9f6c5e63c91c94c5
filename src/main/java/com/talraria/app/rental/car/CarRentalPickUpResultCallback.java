package com.talraria.app.rental.car;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.car.request.CarRentPickUpRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the pick-up place fields once the countries have loaded, first matching deep-link places
 * against the loaded data.
 */
public final class CarRentalPickUpResultCallback implements RequestApi.Callback {

    public final CarRentalPickUpResultsActivity activity;
    public final CarRentalPickUpOptions options;

    public CarRentalPickUpResultCallback(CarRentalPickUpResultsActivity activity, CarRentalPickUpOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result result) {
        // Results that arrive after the activity is finishing, or before its views exist, are
        // dropped.
        if (activity.isFinishing() || null == activity.mSwipeRefreshLayout) {
            return;
        }

        final CarRentalPickUpOptions options = this.options;

        // The places have loaded, so the options can be searched.
        options.enableSearch();

        // Only the first loaded country is searched.
        if (options.isFromDeepLink() && options.getCountries() != null
                && !options.getCountries().isEmpty()) {
            CarRental.ProductCarRentalPoi mCity, mAirport;
            // Type 1 puts the airport at departure and the city at arrival; any other type
            // reverses this.
            final boolean isAirport = 1 == options.type();
            final CarRental.ProductCarRentalPoi mAirport1 = options.getAirport(), mCity1 = options.getCity();
            CarRentPickUpRequest.CarRentPlaceCountry CRPC_0 =
                    (CarRentPickUpRequest.CarRentPlaceCountry) options.getCountries().get(0);

            // Replace the stored places by the matching ones of the loaded country, when found
            mCity = null;
            if (mCity1 != null) {
                List cities = new ArrayList<>(com.google.common.collect.Collections2.filter(
                        CRPC_0.getCities(),
                        new CarRentalPoiFilter(mCity1, 0)));

                if (!cities.isEmpty()) {
                    mCity = (CarRental.ProductCarRentalPoi) cities.get(0);
                    options.setCity(mCity);
                }
            }

            mAirport = null;
            if (mAirport1 != null) {
                List airports = new ArrayList<>(com.google.common.collect.Collections2.filter(
                        CRPC_0.getAirports(),
                        new CarRentalPoiFilter(mAirport1, 1)));

                if (!airports.isEmpty()) {
                    mAirport = (CarRental.ProductCarRentalPoi) airports.get(0);
                    options.setAirport(mAirport);
                }
            }

            // Departure and arrival change only when both places were found; otherwise they keep
            // their earlier values.
            if (mCity != null && mAirport != null) {
                CarRental.ProductCarRentalPoi a = isAirport ? mAirport : mCity;
                CarRental.ProductCarRentalPoi b = isAirport ? mCity : mAirport;

                options.setDeparture(a);
                options.setArrival(b);
            }
        }

        // A missing place clears the field instead of keeping stale text.
        CarRental.ProductCarRentalPoi mArrival = options.getArrival();
        activity.mPlace.setText((mArrival == null) ? null : mArrival.name());

        CarRental.ProductCarRentalPoi mDeparture = options.getDeparture();
        activity.mCity.setText((mDeparture != null) ? mDeparture.name() : null);

    }
}
