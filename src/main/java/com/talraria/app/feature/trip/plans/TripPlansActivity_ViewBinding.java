/*
 * Binds TripPlansActivity to its layout. Views go into the activity's fields, a debounced click
 * handler on the add button forwards to target.onClick, and the share text is read from resources.
 * The add button is also kept in tripAddView, so unbind can detach its listener after the activity
 * fields are cleared. Construct the binding once the content view is set, and call unbind at most
 * once.
 */
package com.talraria.app.feature.trip.plans;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * @see TripPlansActivity
 */

public class TripPlansActivity_ViewBinding implements Unbinder {
    private TripPlansActivity target;

    /**
     * Held apart from target.mTripAdd, so the listener can still be removed after target's fields
     * are nulled in unbind.
     */
    private View tripAddView;

    public TripPlansActivity_ViewBinding(TripPlansActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TripPlansActivity_ViewBinding(final TripPlansActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source,  R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tripDayAdd, "field 'mTripAdd' and method 'onClick'");
        target.mTripAdd = view;
        tripAddView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTripCoverLinearLayout = Utils.findRequiredViewAsType(source, R.id.tripCoverLinearLayout, "field 'mTripCoverLinearLayout'", LinearLayout.class);

        // The share text is a plain String, so unbind leaves it in place.
        target.SHARE = source.getContext().getResources().getString(R.string.share_simple_trip_text_share);
    }

    @Override
    public void unbind() {
        TripPlansActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mAppBarLayout = null;
        target.mTripAdd = null;
        target.mTripCoverLinearLayout = null;

        // Removing the listener drops the anonymous class's reference to the activity, which would
        // otherwise stay reachable from the view.
        tripAddView.setOnClickListener(null);
        tripAddView = null;
    }
}
