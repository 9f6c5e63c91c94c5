/*
 * Wires a bookings activity's views to it. The constructor looks up the swipe-refresh layout and
 * the list by id, stores them in the activity's fields, and sends clicks on the more-actions view
 * to the activity's onClick through a debouncing listener. unbind reverses all of this by clearing
 * the fields and the listener, and it throws on a second call because target is already null.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripBookingsActivity_ViewBinding implements Unbinder {
    private TripBookingsActivity target;

    /**
     * Kept only so unbind can detach the click listener, since the activity has no field for this
     * view.
     */
    private View viewActionMore;

    public TripBookingsActivity_ViewBinding(final TripBookingsActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.actionMore, "method 'onClick'");
        viewActionMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripBookingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        viewActionMore.setOnClickListener(null);
        viewActionMore = null;
    }
}
