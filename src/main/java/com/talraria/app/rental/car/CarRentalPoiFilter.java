/*
 * A Guava predicate that matches car rental places by id against a target, used to pick a stored
 * place out of a loaded list.
 */
package com.talraria.app.rental.car;

import java.util.List;

import com.google.common.base.Predicate;

public final class CarRentalPoiFilter implements Predicate {

    public final int type;
    public final Object target;

    public CarRentalPoiFilter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean apply(Object item) {
        final int type = this.type;
        final Object target = this.target;
        // The item cast throws for anything that is not a ProductCarRentalPoi; a null item passes
        // the cast and then fails every branch.
        final CarRental.ProductCarRentalPoi t = (CarRental.ProductCarRentalPoi) item;

        // 0 and 1 match a single place by id, any other type matches against a list of ids
        switch (type) {
            case 1: {
                return t != null && t.id == ((CarRental.ProductCarRentalPoi) target).id();
            }

            case 0: {
                return t != null && t.id == ((CarRental.ProductCarRentalPoi) target).id();
            }

            // Here the target must be a List of Integer ids, while types 0 and 1 need a
            // ProductCarRentalPoi target; a mismatch throws ClassCastException rather than
            // returning false.
            default: {
                return t != null && ((List<Integer>) target).contains(t.id());
            }
        }
    }
}
