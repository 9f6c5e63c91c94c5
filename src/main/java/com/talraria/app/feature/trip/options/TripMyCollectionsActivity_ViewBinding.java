package com.talraria.app.feature.trip.options;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

/**
 * Binds the refresh layout field of TripMyCollectionsActivity; unbind() clears it and can run only
 * once.
 */
public class TripMyCollectionsActivity_ViewBinding implements Unbinder {
    private TripMyCollectionsActivity target;

    public TripMyCollectionsActivity_ViewBinding(TripMyCollectionsActivity target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public final void unbind() {
        TripMyCollectionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
    }
}
