/*
 * Wraps a list of CityTag entries; getCities returns the stored list itself, which may be null.
 */
package com.talraria.app.model;

import java.util.List;

public class CityTagList {
    private List<CityTag> cities;

    public List<CityTag> getCities() {
        return cities;
    }

    public void setCities(List<CityTag> cities) {
        this.cities = cities;
    }
}
