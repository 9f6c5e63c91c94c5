/*
 * Guava predicate that chooses one of three checks by kind. Kind 0 tests whether a Periods item is
 * open on the stored value, and kind 1 matches a ProductCarRentalPoi against it. Any other kind
 * matches a SortPhoto. Each item must have the type its kind expects, or the cast throws.
 */
package com.talraria.app.rental.car;

import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.result.PhotoInfo;
import com.talraria.core.poi.query.result.detail.Periods;

import com.google.common.base.Predicate;

public final class CarRentalFilter implements Predicate
{
    public final int kind;
    public final int value;

    public CarRentalFilter(int dayInWeek, int kind)
    {
        this.kind = kind;
        value = dayInWeek;
    }

    @Override
    public final boolean apply(Object item)
    {
        switch (kind)
        {
            case 0:
                return CarRental.ProductCarRentalPoi.isOpenOnDay(value, (Periods)item);
            case 1:
                return CarRentalRequest.CarRentalPlace.matchesPoi(value, (CarRental.ProductCarRentalPoi) item);
        }
        return PhotoInfo.matchesSortPhoto(value, (JournalCreateRequest.SortPhoto) item);
    }
}
