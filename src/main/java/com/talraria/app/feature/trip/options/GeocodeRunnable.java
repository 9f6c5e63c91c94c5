/*
 * Runs one of three deferred actions picked by mode. Mode 0 lays out the bottom sheet of a
 * TripCreateNewLocationActivity target, and mode 1 collapses it. Any other mode geocodes through a
 * GeocoderDebounce target and posts the address to the main thread inside a
 * GeocoderResultRunnable.
 */
package com.talraria.app.feature.trip.options;

import android.location.Address;

import com.talraria.app.util.Util;

import java.io.IOException;

public final class GeocodeRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public GeocodeRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((TripCreateNewLocationActivity) target).layoutBottomSheet();
                break;
            case 1:
                ((TripCreateNewLocationActivity) target).collapseBottomSheet();
                break;
            default: {
                TripCreateNewLocationActivity.GeocoderDebounce debounce = ((TripCreateNewLocationActivity.GeocoderDebounce) target);
                // With no callback set, no lookup runs and nothing is posted.
                if (debounce.mCallback != null) {
                    Address address = null;
                    try {
                        address = debounce.geocodeLocation();
                    } catch (IOException
                            | IllegalArgumentException ex) {
                        // A failed lookup is only logged and leaves address null, so the callback
                        // is still posted and receives null.
                        ex.printStackTrace();
                    }

                    Util.postOnMainThread( new GeocoderResultRunnable(debounce, address));
                }
                break;
            }
        }
    }
}
