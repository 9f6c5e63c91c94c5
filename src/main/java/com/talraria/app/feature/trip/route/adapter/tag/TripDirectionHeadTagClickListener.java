package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Click handler that reaches the enclosing head tag through owner.this$0.
 */
public final class TripDirectionHeadTagClickListener implements View.OnClickListener {

    public final TripDirectionHeadTag$1 owner;
    public final Snackbar callback;

    public TripDirectionHeadTagClickListener(TripDirectionHeadTag$1 owner, Snackbar callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Route views are refreshed before callback receives 3.
        owner.this$0.refreshRouteViews();
        callback.dismiss();
    }
}
