package com.talraria.core.poi.query;

import com.talraria.core.Result;

import java.util.List;

/**
 * pois has no default, so it is null, not empty, when absent.
 */
public class SearchPOIsPOIResult extends Result {
    private List<SearchPOIsResult> pois;

    public List<SearchPOIsResult> getPois() {
        return pois;
    }

    public void setPois(List<SearchPOIsResult> pois) {
        this.pois = pois;
    }
}
