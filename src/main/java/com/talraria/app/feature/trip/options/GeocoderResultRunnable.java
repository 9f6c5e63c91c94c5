/*
 * Delivers a geocoded address on the main thread to the debounce's callback. It reads mCallback
 * and mIsFromLocation when it runs, not when it was posted.
 */
package com.talraria.app.feature.trip.options;

import android.location.Address;

public final class GeocoderResultRunnable implements Runnable {
    public final TripCreateNewLocationActivity.GeocoderDebounce debounce;
    public final Address address;

    public GeocoderResultRunnable(TripCreateNewLocationActivity.GeocoderDebounce debounce, Address address) {
        this.debounce = debounce;
        this.address = address;
    }

    @Override
    public void run() {
        TripCreateNewLocationActivity.GeocoderDebounce.DebounceCallback callback = debounce.mCallback;
        // The callback may have been cleared while the lookup ran, and then the result is dropped.
        if (callback != null) {
            callback.onGeocoded(debounce.mIsFromLocation, address);
        }
    }
}
