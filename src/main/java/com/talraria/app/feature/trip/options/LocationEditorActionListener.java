/*
 * Handles keyboard editor actions for TripCreateNewLocationActivity. Mode 0 treats the Done action
 * as a request to geocode the typed address. Any other mode hands every action to
 * onLatLngEditorAction.
 */
package com.talraria.app.feature.trip.options;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.util.NetworkMgr;

import com.google.android.material.snackbar.Snackbar;

public final class LocationEditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final TripCreateNewLocationActivity activity;

    public LocationEditorActionListener(TripCreateNewLocationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                if (id == EditorInfo.IME_ACTION_DONE) {
                    // In forced offline mode no geocoding starts, and a short snackbar says the
                    // service is unavailable.
                    if (NetworkMgr.getInstance().isForceOfflineMode()) {
                        Snackbar.make(activity.mSwipeRefreshLayout, R.string.force_service_unavailable_text, Snackbar.LENGTH_SHORT).show();
                    } else
                        activity.geocodeAddressInput(null);
                }
                break;
            default:
                activity.onLatLngEditorAction(id, keyEvent);
                break;
        }
        // Returning false marks the action as not consumed, so the default handling still runs in
        // both modes.
        return false;
    }
}
