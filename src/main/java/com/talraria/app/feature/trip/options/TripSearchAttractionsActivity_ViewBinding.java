/*
 * Wires TripSearchAttractionsActivity's toolbar, toolbar panel and top swipe-refresh layout from a
 * given root view, and clears them again in unbind. Only a View-rooted constructor exists, so the
 * caller chooses the root. unbind nulls target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

/**
 * @see TripSearchAttractionsActivity
 */

public class TripSearchAttractionsActivity_ViewBinding implements Unbinder {
    public TripSearchAttractionsActivity target;

    public TripSearchAttractionsActivity_ViewBinding(TripSearchAttractionsActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView returns a plain View with no type check, which is all the toolBarPanel
        // field needs.
        target.toolBarPanel = Utils.findRequiredView(source, R.id.toolBarPanel, "field 'toolBarPanel'");
        CardView toolBarCircle = Utils.findRequiredViewAsType(source, R.id.toolBarCircle, "field 'toolBarCircle'", CardView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Clears the three target fields that the constructor set.
     */
    @Override
    public void unbind() {
        TripSearchAttractionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.toolBarPanel = null;
        target.mSwipeRefreshLayout = null;
    }
}
