/*
 * Serves two buttons on the map screen with one click listener class: kind 0 retries the GPS
 * request and any other kind opens GPS settings, each receiving the clicked view.
 */
package com.talraria.app.feature.collection;

import android.view.View;

public final class CollectionsOnMapClickListener implements View.OnClickListener {

    public final int kind;
    public final CollectionsOnMapActivity activity;

    public CollectionsOnMapClickListener(CollectionsOnMapActivity host, int kind) {
        this.kind = kind;
        activity = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: CollectionsOnMapActivity.retryGpsRequest(activity, view); break;
            default: CollectionsOnMapActivity.requestGpsSettings(activity, view); break;
        }
    }
}
