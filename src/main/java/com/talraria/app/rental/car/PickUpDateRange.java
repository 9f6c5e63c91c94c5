/*
 * Fixed selectable bounds for the pick-up calendar; the constructor takes end before start, so
 * callers pass the maximum first.
 */
package com.talraria.app.rental.car;

import com.talraria.app.shop.Goods;

class PickUpDateRange implements Goods.DateRange {
    final long end;
    final long start;
    final CarRentalPickUpDatePicker picker;

    public PickUpDateRange(CarRentalPickUpDatePicker picker, long end, long start) {
        this.picker = picker;
        this.end = end;
        this.start = start;
    }

    @Override
    public final long rangeMaxDate() {
        return end;
    }

    @Override
    public final long rangeMinDate() {
        return start;
    }
}
