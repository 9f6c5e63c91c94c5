/*
 * Marked deprecated; holds only a static instance field and two POI lists.
 */
package com.talraria.app.rental.car;

import java.util.List;

@Deprecated
public class CarRentalPoiGroup
{
    private static CarRentalPoiGroup sSelf;

    private List<CarRental.ProductCarRentalPoi> mPoisForList;
    private List<CarRental.ProductCarRentalPoi> mPoisForBooking;
}
