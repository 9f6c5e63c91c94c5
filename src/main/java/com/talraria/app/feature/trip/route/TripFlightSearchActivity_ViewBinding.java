/*
 * Binds the flight search screen's swipe-refresh layout and recycler view to a
 * TripFlightSearchActivity and sends clicks on the done action to its onClick. The constructor
 * finds the views from the given source view and installs a debouncing click listener. unbind
 * reverses this and may run only once afterwards.
 */
package com.talraria.app.feature.trip.route;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripFlightSearchActivity_ViewBinding implements Unbinder {
    private TripFlightSearchActivity target;

    private View viewActionDone;

    public TripFlightSearchActivity_ViewBinding(final TripFlightSearchActivity target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The done view is kept in this binding because unbind must clear its listener, and the
        // activity holds no field for it.
        viewActionDone = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        viewActionDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public final void unbind() {
        TripFlightSearchActivity target = this.target;
        // The first call clears the target reference, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        viewActionDone.setOnClickListener(null);
        viewActionDone = null;
    }
}
