package com.talraria.app.feature.trip.options;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.util.NetworkMgr;

import k6.l_2;

/**
 * Mode 0 handles the address field. Any other mode handles the lat/lng input.
 */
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
                // Only the Done action geocodes. In forced offline mode a snackbar is shown
                // instead.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    if (NetworkMgr.getInstance().isForceOfflineMode()) {
                        l_2.i(activity.mSwipeRefreshLayout, R.string.force_service_unavailable_text, -1).m();
                    } else
                        activity.geocodeAddressInput(null);
                }
                break;
            default:
                TripCreateNewLocationActivity.onLatLngInputSubmit(activity, id, keyEvent);
                break;
        }
        // Always returns false, so the editor's default handling for the action still runs.
        return false;
    }
}
