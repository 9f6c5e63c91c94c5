/*
 * Wires the pick-up activity's swipe-refresh layout, recycler view and done button to its fields
 * and click handler, and undoes that wiring on unbind. The constructor looks up each view by id in
 * the given source view and fails if one is missing or of the wrong type. Only the first unbind
 * call releases anything; a later call just logs.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class TripContainerPickUpActivity_ViewBinding implements Unbinder {
    private TripContainerPickUpActivity target;

    private View viewActionDone;

    public TripContainerPickUpActivity_ViewBinding(final TripContainerPickUpActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        viewActionDone = view;
        // The debouncing listener forwards the done tap to the activity's onClick and collapses a
        // burst of rapid repeat taps into one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripContainerPickUpActivity target = this.target;
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }
        // Clearing target first turns any later unbind call into the logged early return instead
        // of touching released views.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        viewActionDone.setOnClickListener(null);
        viewActionDone = null;
    }
}
