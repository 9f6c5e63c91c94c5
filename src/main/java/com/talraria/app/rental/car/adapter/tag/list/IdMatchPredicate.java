/*
 * Guava predicate that tests whether an item's id appears in a candidate collection, for points of
 * interest or for countries depending on mode.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import com.talraria.app.rental.car.CarRental;
import com.talraria.core.bank.result.Country;

import java.util.Collection;

import com.google.common.base.Predicate;

public final class IdMatchPredicate implements Predicate {

    public final Collection candidates;

    public final int mode;

    public IdMatchPredicate(int mode, Collection candidates) {
        this.mode = mode;
        this.candidates = candidates;
    }

    /**
     * Modes 0 and 1 cast the item to CarRental.ProductCarRentalPoi, and any other mode casts it to
     * Country; an item of the wrong type throws ClassCastException. A null item returns false.
     * Matching uses candidates.contains, so an id must equal a candidate under that collection's
     * rules.
     */
    @Override
    public final boolean apply(Object item0) {
        switch (mode) {
            case 0: {
                CarRental.ProductCarRentalPoi item = (CarRental.ProductCarRentalPoi) item0;

                if (item == null) {
                    return false;
                }

                return candidates.contains(item.id());
            }

            case 1: {
                CarRental.ProductCarRentalPoi item = (CarRental.ProductCarRentalPoi) item0;
                if (item == null) {
                    return false;
                }

                return candidates.contains(item.id());
            }

            default: {
                Country item = (Country) item0;
                if(item == null) {
                    return false;
                }

                return candidates.contains(item.id());
            }
        }
    }
}
