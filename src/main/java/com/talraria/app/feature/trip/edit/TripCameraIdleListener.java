/*
 * Google Maps camera-idle listener whose callback takes no action when the camera stops moving.
 */
package com.talraria.app.feature.trip.edit;

import com.google.android.gms.maps.GoogleMap;

public final class TripCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    @Override
    public void onCameraIdle() {
    }
}
