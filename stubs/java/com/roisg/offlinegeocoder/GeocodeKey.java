/*
 * Stand-in for com.roisg.offlinegeocoder.GeocodeKey of an offline reverse-geocoding library that
 * no registry serves. Only the key the app asks for is here: the ISO 3166-1 alpha-2 country code.
 */
package com.roisg.offlinegeocoder;

public enum GeocodeKey {
    /** ISO 3166-1 alpha-2 country code, e.g. "TW". */
    KEY_ISOA2
}
