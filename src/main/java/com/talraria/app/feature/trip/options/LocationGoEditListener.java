/*
 * Starts geocoding the typed address in TripCreateNewLocationActivity each time text is pasted,
 * calling geocodeAddressInput with null.
 */
package com.talraria.app.feature.trip.options;

import com.talraria.app.view.GoEditTextListener;

public final class LocationGoEditListener implements GoEditTextListener {

    public final TripCreateNewLocationActivity activity;

    public LocationGoEditListener(TripCreateNewLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaste() {
        activity.geocodeAddressInput(null);
    }
}
