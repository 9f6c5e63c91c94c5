/*
 * Guava predicate that picks out the car rental POI whose id matches the target's.
 */
package com.talraria.app.feature.explore.detail;

import com.talraria.app.rental.car.CarRental;

import com.google.common.base.Predicate;

public final class ProductCarRentalPoiMatcher implements Predicate {
    public final CarRental.ProductCarRentalPoi targetPoi;

    public ProductCarRentalPoiMatcher(CarRental.ProductCarRentalPoi targetPoi) {
        this.targetPoi = targetPoi;
    }

    @Override
    public final boolean apply(Object item) {
        // An item of another type throws ClassCastException here; a null passes the cast and then
        // fails the null check below.
        CarRental.ProductCarRentalPoi product
                = (CarRental.ProductCarRentalPoi) item;
        return product != null && product.id() == targetPoi.id();
    }
}
