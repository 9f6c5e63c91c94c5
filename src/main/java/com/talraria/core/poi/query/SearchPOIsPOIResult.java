/*
 * Result subtype holding a list of Data entries as its POIs, null until a list is set.
 */
package com.talraria.core.poi.query;

import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class SearchPOIsPOIResult extends Result {
    private List<Data> pois;

    public List<Data> getPois() {
        return pois;
    }

    public void setPois(List<Data> pois) {
        this.pois = pois;
    }
}
