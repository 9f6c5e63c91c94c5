/*
 * Handles a retry tap on the offline screen by checking network state before switching back to
 * online mode.
 */
package com.talraria.app.core;

import android.app.Activity;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.util.NetworkMgr;

import com.google.android.material.snackbar.Snackbar;

public final class OffLineRetryClickListener implements View.OnClickListener {

    public final Activity activity;
    public final ReconnectIntent reconnectIntent;
    public final View view;

    public OffLineRetryClickListener(Activity a, View v, ReconnectIntent r) {
        this.view = v;
        this.activity = a;
        this.reconnectIntent = r;
    }

    @Override
    public final void onClick(View view) {

        final boolean forceOffline = NetworkMgr.getInstance().isForceOfflineMode();
        if (forceOffline) {
            // Snackbars anchor on the view given at construction, not on the tapped view.
            Snackbar.make(this.view, R.string.force_service_unavailable_text, Snackbar.LENGTH_LONG).show();

        } else {
            final int netStatus = NetworkMgr.getInstance().getNetworkStatus();
            // Only status 1 retries, by running the listener OffLineActivity builds for mode 0;
            // any other status shows the lost-connection message.
            if (netStatus == 1) {
                OffLineActivity.modeSwitchOnClickListener(activity, 0, reconnectIntent).onClick(view);
            } else {
                Snackbar.make(this.view, R.string._lost_connection, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
