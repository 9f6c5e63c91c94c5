/*
 * Lets a result give its city name as a string, as AutoCompleteV2 does.
 */
package com.talraria.core.bank.result;

public interface CityName {
    String cityName();
}
