/*
 * Holds the pick-up time in seconds and passes it to ShopHelper when the start or end in millis is
 * asked for.
 */
package com.talraria.app.rental.car;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;

class PickUpDateValue implements Goods.DateValue {
    final long pickUpTime;
    final CarRentalPickUpDatePicker picker;

    public PickUpDateValue(CarRentalPickUpDatePicker picker, long date) {
        this.picker = picker;
        this.pickUpTime = date;
    }

    @Override
    public final long startLong() {
        // The seconds value is passed as a decimal string, e.g. 1700000000 becomes the text
        // 1700000000.
        return ShopHelper.parseSecondsToMillis(String.valueOf(pickUpTime));
    }

    @Override
    public final long endLong() {
        return ShopHelper.parseSecondsToMillis(null);
    }
}
