/*
 * Gson-mapped models for the car rental pick-up filter: CarRentPickUpFilterResult holds a
 * CarRentPickUpFilter under "data", which lists countries and carries date and time ranges, and
 * each country is a point with its own cities and airports. The filter and country types are also
 * Parcelable so they can travel in Android parcels, and each reader pulls values in exactly the
 * order its writer pushed them.
 */
package com.talraria.app.rental.car.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class CarRentPickUpRequest {

    public static class CarRentPickUpFilter implements Parcelable {

        @SerializedName("countries")
        @Expose
        List<CarRentPlaceCountry> countries;

        @SerializedName("date")
        @Expose
        DatePickerRange date;

        @SerializedName("time")
        @Expose
        DatePickerRange time;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the country list goes into the parcel; date and time are not written, so a
            // filter rebuilt by CREATOR has them null. Any field added here must be read back in
            // the same order in createFromParcel.
            dest.writeTypedList(countries);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CarRentPickUpFilter> CREATOR = new Creator<CarRentPickUpFilter>() {
            @Override
            public CarRentPickUpFilter createFromParcel(Parcel in) {
                CarRentPickUpFilter result = new CarRentPickUpFilter();
                result.countries = in.createTypedArrayList(CarRentPlaceCountry.CREATOR);
                return result;
            }

            @Override
            public CarRentPickUpFilter[] newArray(int size) {
                return new CarRentPickUpFilter[size];
            }
        };

        /**
         * Returns the list as parsed or unparcelled, possibly null, typed only as a raw List.
         */
        public List getCountries() {
            return countries;
        }

        public DatePickerRange getDate() {
            return date;
        }

        public DatePickerRange getTime() {
            return time;
        }
    }

    public static class CarRentPlaceCountry extends CarRental.ProductCarRentalPoi implements Parcelable {

        @SerializedName("cities")
        @Expose
        private List<CarRental.ProductCarRentalPoi> cities;

        @SerializedName("airports")
        @Expose
        private List<CarRental.ProductCarRentalPoi> airports;

        /**
         * Reads the parent's fields first, then cities, then airports, matching writeToParcel;
         * swapping the two list reads would put airports into cities.
         */
        public CarRentPlaceCountry(Parcel v) {
            super(v);

            cities = v.createTypedArrayList(CarRental.ProductCarRentalPoi.CREATOR);
            airports = v.createTypedArrayList(CarRental.ProductCarRentalPoi.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parent fields must lead so that super(v) in the parcel constructor consumes them
            // before the two lists.
            super.writeToParcel(dest, flags);

            dest.writeTypedList(cities);
            dest.writeTypedList(airports);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CarRentPlaceCountry> CREATOR = new Creator<CarRentPlaceCountry>() {
            @Override
            public CarRentPlaceCountry createFromParcel(Parcel in) {
                return new CarRentPlaceCountry(in);
            }

            @Override
            public CarRentPlaceCountry[] newArray(int size) {
                return new CarRentPlaceCountry[size];
            }
        };

        public List getAirports() {
            return airports;
        }

        public List getCities() {
            return cities;
        }
    }

    public static class CarRentPickUpFilterResult extends PoiBankResult {

        @SerializedName("data")
        @Expose
        CarRentPickUpFilter data;

        public CarRentPickUpFilter getData() {
            return data;
        }
    }
}
