package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;

import k6.l_2;

/**
 * Click handler that reaches the enclosing head tag through owner.this$0.
 */
public final class TripDirectionHeadTagClickListener implements View.OnClickListener {

    public final TripDirectionHeadTag$1 owner;
    public final l_2 callback;

    public TripDirectionHeadTagClickListener(TripDirectionHeadTag$1 owner, l_2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Route views are refreshed before callback receives 3.
        owner.this$0.refreshRouteViews();
        callback.b(3);
    }
}
