/*
 * Stand-in for com.roisg.offlinegeocoder.ReverseGeocodingCountry of an offline reverse-geocoding
 * library that no registry serves. Instead of the library's bundled country borders it asks the
 * platform's android.location.Geocoder for the address at the point and reads its country. Only
 * the members the app calls are here.
 */
package com.roisg.offlinegeocoder;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class ReverseGeocodingCountry {

    private final Geocoder mGeocoder;

    public ReverseGeocodingCountry(Geocoder geocoder) {
        mGeocoder = geocoder;
    }

    /**
     * The country at (lat, lng) in the form the key names, or null when the point lies in no
     * known country or the lookup fails.
     */
    public String getCountry(GeocodeKey key, float lat, float lng) {
        if (mGeocoder == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = mGeocoder.getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            switch (key) {
                case KEY_ISOA2:
                default:
                    return addresses.get(0).getCountryCode();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
