/*
 * Holds a city name and its coordinates as a single latlng string, stored and returned without
 * parsing or validation.
 */
package com.talraria.app.model;

public class CityTag {
    private String city;
    private String latlng;

    public String getCity() {
        return city;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }
}
