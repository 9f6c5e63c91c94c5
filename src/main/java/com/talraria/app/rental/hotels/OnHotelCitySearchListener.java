/*
 * Receives an AutoCompleteV2 suggestion chosen as the hotel city.
 */
package com.talraria.app.rental.hotels;

import com.talraria.core.bank.result.AutoCompleteV2;

public interface OnHotelCitySearchListener {
    void onCitySelected(AutoCompleteV2 autoCompleteV2);
}
