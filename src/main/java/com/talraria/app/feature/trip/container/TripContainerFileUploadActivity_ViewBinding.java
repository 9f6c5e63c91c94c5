/*
 * Wires TripContainerFileUploadActivity's views after inflation. It fills the recycler and swipe
 * refresh fields and sends debounced Done clicks to the activity's onClick. Only Done is hooked
 * here, so the upload and photo buttons must reach onClick through other listeners. unbind nulls
 * the fields and detaches the listener, and a repeated call only logs a warning.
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

public class TripContainerFileUploadActivity_ViewBinding implements Unbinder
{
    private TripContainerFileUploadActivity target;
    /**
     * Kept so unbind can remove the listener from the same Done view.
     */
    private View actionDoneView;

    public TripContainerFileUploadActivity_ViewBinding(final TripContainerFileUploadActivity target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The swipe layout must exist and have this type, or binding throws. The activity reads it
        // unguarded in onClick.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        actionDoneView = view;


        // Debouncing drops rapid repeat taps, so one Done tap leads to a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v) { target.onClick(v); }
        });
    }

    @Override
    public final void unbind()
    {
        TripContainerFileUploadActivity target = this.target;
        if (target == null)
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // Clearing target first sends later unbind calls to the warning branch.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        // Detaching the listener stops a late tap from calling into the unbound activity.
        actionDoneView.setOnClickListener(null);
        actionDoneView = null;
    }
}
