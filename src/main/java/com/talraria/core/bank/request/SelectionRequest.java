/*
 * Holds a city and a country id as strings; an id of 0 is stored as null, so 0 means the id is not
 * set.
 */
package com.talraria.core.bank.request;

import com.talraria.core.bank.PoiBank;

public class SelectionRequest extends PoiBank.BaseRequest {

    String city_id;
    String country_id;

    public SelectionRequest setCityId(int id) {
        city_id = 0 == id ? null : String.valueOf(id);
        return this;
    }

    public SelectionRequest setCountryId(int id) {
        country_id = 0 == id ? null : String.valueOf(id);
        return this;
    }
}
