/*
 * Holds query parameters for the Google Directions API; the constructor fills only the origin and
 * destination, leaving the other fields at their defaults.
 */
package com.talraria.app.request;

import com.talraria.core.Result;

public class GRouteRequest extends Result
{
    public static final String API = "https://maps.googleapis.com/maps/api/directions/json";

    private String original, destination, mode, key, avoid, transit_mode, units, language;

    private int departure_time, arrival_time;

    private boolean alternatives;

    public GRouteRequest(POIInTripRequest requestA, POIInTripRequest requestB)
    {
        // Formats a point as "lat,lng"; a POI at latitude 25.5 and longitude 121.25 becomes
        // "25.5,121.25".
        original = String.valueOf(requestA.latitude()) + "," + String.valueOf(requestA.longitude());

        destination = String.valueOf(requestB.latitude()) + "," + String.valueOf(requestB.longitude());
    }
}
