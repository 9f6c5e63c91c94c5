/*
 * Carries the address and key that Geocoder passes to HttpRequest as the request for API.
 */
package com.talraria.core.geocoder;

public class GeocoderRequest {

    public static final String API = "https://maps.googleapis.com/maps/api/geocode/json";

    private String address;
    private String key;

    public GeocoderRequest(String address, String key) {
        this.address = address;
        this.key = key;
    }
}
