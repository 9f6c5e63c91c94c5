/*
 * One-shot receiver for a fused location request that GpsSettingsUtil starts. It passes each
 * delivered location to that util's callback as SUCCESS, stores it in AppParams, and then
 * unregisters itself.
 */
package com.talraria.app.util;

import android.location.Location;

import com.talraria.app.AppParams;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

class GpsLocationCallback extends LocationCallback {

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // With no callback set, locations are neither reported nor stored in AppParams.
        if (gpsUtil.getCallback(gpsUtil) != null) {
            for (Location location : locationResult.getLocations()) {
                gpsUtil.getCallback(gpsUtil).onResult(gpsUtil.getContext(gpsUtil), location, GpsSettingsUtil.GpsSettingsCallback.Type.SUCCESS);
                AppParams.getInstance().setLegacyLocation(location);
            }
        }
        // Removal runs on every result, so the update request ends after its first batch.
        locationClient.removeLocationUpdates(this);
    }

    final GpsSettingsUtil gpsUtil;
    final FusedLocationProviderClient locationClient;

    public GpsLocationCallback(GpsSettingsUtil gpsSettingsUtil, FusedLocationProviderClient locationClient) {
        this.gpsUtil = gpsSettingsUtil;
        this.locationClient = locationClient;
    }
}
