/*
 * Handles the pick-up places response by enabling search on the shared options. For deep links, it
 * swaps the stored city and airport for the matching entries of the first loaded country. It then
 * writes the arrival and departure names into the activity's two text fields, and later readers of
 * the options see any replaced places.
 */
package com.talraria.app.rental.car;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.car.request.CarRentPickUpRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public final class CarRentalPickUpResultCallback implements RequestApi.Callback {

    public final CarRentalPickUpResultsActivity activity;
    public final CarRentalPickUpOptions options;

    public CarRentalPickUpResultCallback(CarRentalPickUpResultsActivity activity, CarRentalPickUpOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result result) {
        // Returns without touching the options or the views when the activity is finishing or its
        // refresh layout is null.
        if (activity.isFinishing() || null == activity.mSwipeRefreshLayout) {
            return;
        }

        final CarRentalPickUpOptions options = this.options;

        // The places have loaded, so the options can be searched.
        options.enableSearch();

        if (options.isFromDeepLink() && options.getCountries() != null
                && !options.getCountries().isEmpty()) {
            CarRental.ProductCarRentalPoi city, airport;
            // Type 1 makes the airport the departure and the city the arrival; any other type does
            // the reverse.
            final boolean isAirport = 1 == options.type();
            final CarRental.ProductCarRentalPoi storedAirport = options.getAirport(), storedCity = options.getCity();
            CarRentPickUpRequest.CarRentPlaceCountry country =
                    (CarRentPickUpRequest.CarRentPlaceCountry) options.getCountries().get(0);

            // Replace the stored places by the matching ones of the loaded country, when found
            city = null;
            if (storedCity != null) {
                List cities = new ArrayList<>(com.google.common.collect.Collections2.filter(
                        country.getCities(),
                        new CarRentalPoiFilter(storedCity, 0)));

                if (!cities.isEmpty()) {
                    city = (CarRental.ProductCarRentalPoi) cities.get(0);
                    options.setCity(city);
                }
            }

            airport = null;
            if (storedAirport != null) {
                List airports = new ArrayList<>(com.google.common.collect.Collections2.filter(
                        country.getAirports(),
                        new CarRentalPoiFilter(storedAirport, 1)));

                if (!airports.isEmpty()) {
                    airport = (CarRental.ProductCarRentalPoi) airports.get(0);
                    options.setAirport(airport);
                }
            }

            // Departure and arrival are reset only when both places matched; for example, a
            // matched city with no matched airport leaves them as they were.
            if (city != null && airport != null) {
                CarRental.ProductCarRentalPoi a = isAirport ? airport : city;
                CarRental.ProductCarRentalPoi b = isAirport ? city : airport;

                options.setDeparture(a);
                options.setArrival(b);
            }
        }

        // Runs for every live response, deep link or not; arrival goes to mPlace and departure to
        // mCity, and a missing place clears its field.
        CarRental.ProductCarRentalPoi arrival = options.getArrival();
        activity.mPlace.setText((arrival == null) ? null : arrival.name());

        CarRental.ProductCarRentalPoi departure = options.getDeparture();
        activity.mCity.setText((departure != null) ? departure.name() : null);

    }
}
