/*
 * Runs after a location-settings check succeeds. It starts repeating location requests on the
 * given client and delivers the results to a GpsSettingsUtil$1 callback bound to the same util and
 * client.
 */
package com.talraria.app.util;

import android.os.Looper;
import android.os.WorkSource;

import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

import v5.i;
import v5.k_2;

public final class LocationUpdateSuccessListener implements OnSuccessListener {
    public final GpsSettingsUtil gpsSettingsUtil;
    public final zzbi locationClient;

    public LocationUpdateSuccessListener(GpsSettingsUtil gpsSettingsUtil, zzbi locationClient) {
        this.gpsSettingsUtil = gpsSettingsUtil;
        this.locationClient = locationClient;
    }

    @Override
    public final void onSuccess(Object obj) {
        GpsSettingsUtil gpsSettingsUtil = this.gpsSettingsUtil;
        zzbi locationClient = this.locationClient;
        i locationSettingsResponse = (i) obj;
        GpsSettingsUtil$1 locationCallback = new GpsSettingsUtil$1(gpsSettingsUtil, locationClient);
        k_2.a(102);
        // Results are delivered on the main looper, so the callback runs on the UI thread.
        // Math.max(0L, 5000L) always evaluates to 5000.
        locationClient.requestLocationUpdates(new LocationRequest(102, 5000L, 5000L, Math.max(0L, 5000L), Long.MAX_VALUE, 15000L, Integer.MAX_VALUE, 0.0f, true, 5000L, 0, 0, false, new WorkSource(null), null), locationCallback, Looper.getMainLooper());
    }
}
