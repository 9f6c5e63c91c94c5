package com.talraria.core.bank.result;

import J7.a_2;
import J7.c_2;

import com.talraria.app.rental.car.CarRental;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

/**
 * PoiBank result wrapping the HotelAgent list under key data. The list is null if it was never
 * set.
 */
public class HotelAgencies extends PoiBankResult {
    @a_2
    @c_2("data")
    private List<CarRental.HotelAgent> data;

    public List<CarRental.HotelAgent> data() {
        return data;
    }

    public HotelAgencies() {
    }

}
