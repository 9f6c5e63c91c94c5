/*
 * Connects the activity's views. It finds the swipe layout and recycler view by id, failing if
 * either is missing, and routes taps on the done action through a debouncing listener to onClick.
 * unbind clears those fields and the click listener, and a second call only logs an error.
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

public class TripContainerLegacyCollectionImportActivity_ViewBinding implements Unbinder
{
    private TripContainerLegacyCollectionImportActivity target;
    private View view7f0b0117;

    public TripContainerLegacyCollectionImportActivity_ViewBinding(final TripContainerLegacyCollectionImportActivity target, View source)
    {
        this.target = target;
        
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        view7f0b0117 = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        view7f0b0117.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TripContainerLegacyCollectionImportActivity target = this.target;
        if (target != null) {
            this.target = null;
            
            // The activity's result handlers check mSwipeRefreshLayout for null, so once this
            // field is cleared they return without touching the views.
            target.mSwipeRefreshLayout = null;
            target.mRecyclerView = null;

            view7f0b0117.setOnClickListener(null);
            view7f0b0117 = null;
            return;
        }
        AppLogger.error("Bindings already cleared.");
    }
}
