/*
 * Plain holder pairing a list of place details with a cover number kept as a string; the getters
 * and setters only read and replace both fields.
 */
package com.talraria.app.request;

import java.util.List;

public class POIDetailRequestList {

    private List<POIDetailRequest> pois;
    private String coverNumber;

    public String getCoverNumber() {
        return coverNumber;
    }

    public List<POIDetailRequest> getPois() {
        return pois;
    }

    public void setCoverNumber(String coverNumber) {
        this.coverNumber = coverNumber;
    }

    public void setPois(List<POIDetailRequest> pois) {
        this.pois = pois;
    }
}
