/*
 * Binds the root-folder picker's recycler view field and routes taps on its done and add buttons
 * to the activity's onClick, then releases all of it on unbind. Each view is looked up by id in
 * the source view and must exist. Both buttons use debouncing listeners, so rapid repeat taps
 * collapse into one. Only the first unbind call does anything; later calls just log an error and
 * return.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class TripContainerRootFoldersPickUpActivity_ViewBinding implements Unbinder {
    private TripContainerRootFoldersPickUpActivity target;

    private View viewActionDone;
    private View viewActionAdd;

    public TripContainerRootFoldersPickUpActivity_ViewBinding(final TripContainerRootFoldersPickUpActivity target, View source) {
        this.target = target;

        View view;
        // The lookup is required and type-checked, so a layout lacking a RecyclerView with this id
        // fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        viewActionDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.actionAdd, "method 'onClick'");
        viewActionAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripContainerRootFoldersPickUpActivity target = this.target;
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }
        // Nulling target first turns any repeat call into the logged early return.
        this.target = null;

        target.mRecyclerView = null;

        // Removing the listeners means the buttons no longer hold a reference to the activity.
        viewActionDone.setOnClickListener(null);
        viewActionDone = null;
        viewActionAdd.setOnClickListener(null);
        viewActionAdd = null;
    }
}
