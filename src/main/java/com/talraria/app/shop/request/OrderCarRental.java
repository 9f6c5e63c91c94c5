/*
 * Describes a car rental order as a departure location, an arrival location and a day count, read
 * from JSON through the Gson annotations and passed between components as a Parcelable.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.rental.car.CarRental;

import java.util.ArrayList;

public class OrderCarRental implements Parcelable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("departure")
    private CarRental.ProductCarRentalPoi departure;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("arrival")
    private CarRental.ProductCarRentalPoi arrival;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("days")
    private int days;

    /**
     * Returns a new raw list with departure first and arrival second; either entry may be null,
     * and changing the list does not change this order.
     */
    public final ArrayList getPois()
    {
        ArrayList list = new ArrayList();

        list.add(departure);
        list.add(arrival);

        return list;
    }

    public final int getDays() {
        return days;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order departure, arrival, days must match the reads in the Parcel constructor.
        dest.writeParcelable(departure, flags);
        dest.writeParcelable(arrival, flags);
        dest.writeInt(days);
    }

    public OrderCarRental(Parcel in) {

        // Each location is read with the class loader of the location type so the nested
        // Parcelable can be rebuilt.
        departure = in.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
        arrival = in.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
        days = in.readInt();
    }

    /**
     * Declared as a raw Creator, so its methods return Object and Object[] even though they build
     * OrderCarRental instances.
     */
    public static final Parcelable.Creator<OrderCarRental> CREATOR
            = new Creator() {

        @Override
        public final Object createFromParcel(Parcel source) {

            return new OrderCarRental(source);
        }

        @Override
        public final Object[] newArray(int size) {

            return new OrderCarRental[size];
        }
    };
}
