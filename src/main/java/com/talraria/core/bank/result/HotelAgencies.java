/*
 * A Gson-mapped PoiBankResult whose data key holds a list of CarRental.HotelAgent entries, read
 * through data(); the no-argument constructor lets it start empty.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.rental.car.CarRental;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class HotelAgencies extends PoiBankResult {
    @Expose
    @SerializedName("data")
    private List<CarRental.HotelAgent> data;

    public List<CarRental.HotelAgent> data() {
        return data;
    }

    public HotelAgencies() {
    }

}
