/*
 * Fills four TripContainerFilesActivity fields after inflation: recycler, swipe refresh, cover
 * image and title. Each is required and type-checked. No click listeners are attached, so unbind
 * only nulls those fields. A repeated unbind logs a warning and returns.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripContainerFilesActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private TripContainerFilesActivity target;

    public TripContainerFilesActivity_ViewBinding(TripContainerFilesActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if its id is absent or has another type. The quoted text names the
        // field in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        TripContainerFilesActivity target = this.target;
        // A second unbind ends here rather than touching fields twice.
        if (target == null)
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }
        else
        {
            // Clearing target first lets later calls detect the cleared state.
            this.target = null;
            target.mRecyclerView = null;
            target.mSwipeRefreshLayout = null;
            target.mCover = null;
            target.mTitle = null;
        }
    }
}
