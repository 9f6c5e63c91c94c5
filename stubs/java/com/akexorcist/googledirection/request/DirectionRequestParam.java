// Stand-in for com.akexorcist:google-direction-library (request.DirectionRequestParam), which no
// registry serves here: the values of one Directions request.
package com.akexorcist.googledirection.request;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class DirectionRequestParam {
    private LatLng origin;
    private LatLng destination;
    private List<LatLng> waypoints;
    private boolean optimizeWaypoints;
    private String transportMode;
    private String departureTime;
    private String language;
    private String unit;
    private String avoid;
    private String transitMode;
    private String trafficModel;
    private String transitRoutingPreference;
    private boolean alternatives;
    private String apiKey;

    public LatLng getOrigin() { return origin; }
    public DirectionRequestParam setOrigin(LatLng origin) { this.origin = origin; return this; }
    public LatLng getDestination() { return destination; }
    public DirectionRequestParam setDestination(LatLng destination) { this.destination = destination; return this; }
    public List<LatLng> getWaypoints() { return waypoints; }
    public DirectionRequestParam setWaypoints(List<LatLng> waypoints) { this.waypoints = waypoints; return this; }
    public boolean isOptimizeWaypoints() { return optimizeWaypoints; }
    public String getTransportMode() { return transportMode; }
    public String getDepartureTime() { return departureTime; }
    public String getLanguage() { return language; }
    public String getUnit() { return unit; }
    public String getAvoid() { return avoid; }
    public DirectionRequestParam setAvoid(String avoid) { this.avoid = avoid; return this; }
    public String getTransitMode() { return transitMode; }
    public String getTrafficModel() { return trafficModel; }
    public String getTransitRoutingPreference() { return transitRoutingPreference; }
    public boolean isAlternatives() { return alternatives; }
    public String getApiKey() { return apiKey; }
    public DirectionRequestParam setApiKey(String apiKey) { this.apiKey = apiKey; return this; }
}
