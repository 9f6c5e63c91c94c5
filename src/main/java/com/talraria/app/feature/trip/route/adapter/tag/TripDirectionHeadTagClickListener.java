/*
 * On a click, asks the owning head tag to refresh its route views and then dismisses the snackbar
 * passed in. Both references are fixed when the listener is built.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Click handler that reaches the enclosing head tag through owner.
 */
public final class TripDirectionHeadTagClickListener implements View.OnClickListener {

    public final TripDirectionHeadTag owner;
    public final Snackbar callback;

    public TripDirectionHeadTagClickListener(TripDirectionHeadTag owner, Snackbar callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        owner.refreshRouteViews();
        callback.dismiss();
    }
}
