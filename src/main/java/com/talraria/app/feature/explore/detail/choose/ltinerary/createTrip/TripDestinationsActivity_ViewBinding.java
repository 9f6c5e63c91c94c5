/*
 * Finds the destination picker's four views under a root view and stores them in the activity's
 * fields. It wires the done action to the activity's onClick through a debouncing listener, and
 * unbind clears both the fields and the listener. Every lookup is required, so a missing id
 * throws.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.google.android.material.chip.ChipGroup;

public class TripDestinationsActivity_ViewBinding implements Unbinder
{
    private TripDestinationsActivity target;

    /**
     * Kept only so that unbind can detach its listener.
     */
    private View actionDoneView;

    public TripDestinationsActivity_ViewBinding(final TripDestinationsActivity target, View source)
    {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mChipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'mChipGroup'", ChipGroup.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input, "field 'mSearchView'", CitySearchView.class);

        (actionDoneView = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                // The click reaches the actionDone case of onClick.
                target.onClick(source);
            }
        });
    }

    @Override
    public final void unbind()
    {
        TripDestinationsActivity target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mChipGroup = null;
        target.mSearchView = null;

        // Removing the listener drops the anonymous class that captures the activity.
        actionDoneView.setOnClickListener(null);
        actionDoneView = null;
    }
}
