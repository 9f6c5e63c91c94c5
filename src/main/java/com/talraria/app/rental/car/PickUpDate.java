/*
 * Adapts a pick-up date value to the Goods.Date form that the booking calendar reads. Start and
 * end times, the split into year, month and day, and formatting are all handed to ShopHelper with
 * this object as input.
 */
package com.talraria.app.rental.car;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;

class PickUpDate implements Goods.Date {
    final Goods.DateValue dateValue;
    final CarRentalPickUpDatePicker picker;

    public PickUpDate(CarRentalPickUpDatePicker picker, Goods.DateValue dateValue) {
        this.picker = picker;
        this.dateValue = dateValue;
    }

    @Override
    public final long startLong() {
        return ShopHelper.getStartTime(this);
    }

    @Override
    public final long endLong() {
        return ShopHelper.getEndTime(this);
    }

    @Override
    public final int[] yyyyMMdd(long time) {
        return ShopHelper.toYearMonthDay(time);
    }

    @Override
    public final int[] startYYYYMMdd() {
        // Gives the same result as yyyyMMdd(startLong()), calling ShopHelper.getStartTime
        // directly.
        long time = ShopHelper.getStartTime(this);
        return ShopHelper.toYearMonthDay(time);
    }

    @Override
    public final int id() {
        throw null;
    }

    @Override
    public final String type() {
        return null;
    }

    @Override
    public final String date() {
        return ShopHelper.formatDateRange(this);
    }

    @Override
    public final Goods.DateValue value() {
        return dateValue;
    }

    @Override
    public final String keyFormatted() {
        // The key is built from the start time alone, so two dates with the same start get the
        // same key.
        return Goods.formatDate(startLong());
    }
}
