/*
 * Holds the interfaces a rentable product is read through. RentProduct joins bullet styling, a
 * merchant supplier and a hotel agent supplier with car rental items, points of interest,
 * affiliate and instant-confirm flags, and a price offering a discount and a description.
 * RentPlace adds a parcelable place with address, id, location and name.
 */
package com.talraria.app.shop;

import android.content.Context;
import android.os.Parcelable;

import com.talraria.app.rental.car.CarRental;
import com.talraria.core.bank.result.Location;

import java.util.List;

public class Rent {

    public interface HotelAgentSuppler {
        CarRental.HotelAgent agency();
    }

    public interface RentItems {

        int luggage();

        String luggageText(Context context);

        String rentDescription();

        int seat();

        String seatText(Context context);
    }

    public interface RentPlace extends Parcelable {

        String address();

        int id();

        Location location();

        String name();
    }

    public interface RentPrice {

        int discount();

        String description();
    }

    public interface RentProduct extends Goods.BulletStyle, RentSupplier, HotelAgentSuppler {

        RentItems carRental();

        boolean isAffiliate();

        boolean isInstantConfirm();

        /**
         * Declared as a raw List, so callers must cast its elements; Product narrows the return
         * type to its POI list.
         */
        List pois();

        RentPrice price();
    }

    public interface RentSupplier {
        Goods.Merchant merchant();
    }
}
