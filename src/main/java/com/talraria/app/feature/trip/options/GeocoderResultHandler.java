/*
 * Receives a geocoding result and routes it by the mode chosen at construction. Mode 0 fills the
 * address and POI name fields of TripCreateNewLocationActivity, then forwards to an optional
 * TripCreateNewLocationCallback payload. Mode 1 passes a String payload to queryAddressResult. Any
 * other mode passes a nested GeocoderResultHandler payload to onAddressGeocoded. The payload's
 * type must therefore match the mode, or the cast fails.
 */
package com.talraria.app.feature.trip.options;

import android.location.Address;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;

import com.google.android.material.snackbar.Snackbar;

public final class GeocoderResultHandler implements TripCreateNewLocationActivity.GeocoderDebounce.DebounceCallback {

    public final int mode;
    public final TripCreateNewLocationActivity activity;
    public final Object payload;

    public GeocoderResultHandler(TripCreateNewLocationActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onGeocoded(boolean isFromLocation, Address address) {
        switch (mode) {
            case 0: {
                SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
                // A null refresh layout means the views are gone, so mode 0 then does nothing, not
                // even the callback.
                if (swipeRefreshLayout != null) {
                    if (address == null) {
                        // No address found: the user is asked to confirm the address, and the
                        // field is cleared.
                        Snackbar.make(swipeRefreshLayout, R.string.hint_please_confirm_the_address, Snackbar.LENGTH_LONG).show();
                        activity.mAddress.setText(null);
                    } else {
                        String addressLine0 = address.getAddressLine(0);
                        activity.mAddress.setText(addressLine0);
                        // Puts the cursor at the end of the filled text. A null first line gives
                        // position 0, and "12 Main St" gives 10.
                        activity.mAddress.setSelection(addressLine0 == null ? 0 : addressLine0.length());
                        activity.mPoiName.setText(address.getFeatureName());
                    }

                    // Runs for both a found and a missing address, so the callback also sees null.
                    TripCreateNewLocationCallback callback = (TripCreateNewLocationCallback)payload;
                    if(null != callback) {
                        callback.onGeocoded(isFromLocation, address);
                    }
                }
                break;
            }
            case 1:
                activity.queryAddressResult((String) payload, isFromLocation, address);
                break;
            default:
                activity.onAddressGeocoded((GeocoderResultHandler) payload, isFromLocation, address);
                break;
        }
    }
}
