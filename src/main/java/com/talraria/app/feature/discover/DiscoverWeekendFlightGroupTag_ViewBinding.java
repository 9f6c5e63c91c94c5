/*
 * Wires the views of `DiscoverWeekendFlightGroupTag` to its fields and routes taps on the "more"
 * text to `onMoreClick`. The clicked view is kept so `unbind` can detach its listener. `unbind`
 * nulls the target's fields once, and a later call only logs a warning.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class DiscoverWeekendFlightGroupTag_ViewBinding extends Tag_ViewBinding {

    private DiscoverWeekendFlightGroupTag target;
    /**
     * Held apart from the target so its listener can still be cleared after the target's `mMore`
     * field is nulled.
     */
    private View mMoreView;

    public DiscoverWeekendFlightGroupTag_ViewBinding(DiscoverWeekendFlightGroupTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.weekendFlightDescription, "field 'mDescription'", TextView.class);

        // A single lookup serves both the `mMore` field and the click binding; `castView` then
        // checks that the view is a TextView.
        View view = Utils.findRequiredView(source, R.id.weekendFlightMore, "field 'mMore' and method 'onMoreClick'");
        target.mMore = Utils.castView(view, R.id.weekendFlightMore, "field 'mMore'", TextView.class);
        mMoreView = view;
        // A debouncing listener filters rapid repeat taps before they reach `onMoreClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onMoreClick(v);
            }
        });

        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    }

    @Override
    public final void unbind() {
        DiscoverWeekendFlightGroupTag target = this.target;
        // A repeated `unbind` stops here, after the first call has nulled the target.
        if (target == null) {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mRecyclerView = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mMore = null;
        target.mShimmerFrameLayout = null;

        // Detaches the click listener so taps cannot reach a tag whose views have been released.
        mMoreView.setOnClickListener(null);
        mMoreView = null;
    }
}
