/*
 * Forwards every focus change of a view to geocodeIfAddressEmpty, passing whether the view gained
 * or lost focus.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

public final class LocationFocusListener implements View.OnFocusChangeListener {

    public final TripCreateNewLocationActivity activity;

    public LocationFocusListener(TripCreateNewLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        activity.geocodeIfAddressEmpty(hasFocus);
    }
}
