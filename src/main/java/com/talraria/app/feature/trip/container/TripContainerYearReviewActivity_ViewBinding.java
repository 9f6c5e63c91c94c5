/*
 * ButterKnife-style binder that assigns the activity's title, list and refresh views plus the
 * title format string from a root view, and clears the views again on unbind.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;
import binding.ResourceStringBinder;

public class TripContainerYearReviewActivity_ViewBinding implements Unbinder {
    private TripContainerYearReviewActivity target;

    /**
     * `findRequiredViewAsType` fails when a view id is missing from the layout or has another
     * type, so all three ids must exist in the bound layout.
     */
    public TripContainerYearReviewActivity_ViewBinding(TripContainerYearReviewActivity tripContainerYearReviewActivity, View view) {
        this.target = tripContainerYearReviewActivity;
        tripContainerYearReviewActivity.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        tripContainerYearReviewActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        tripContainerYearReviewActivity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // The format string is read through the root view and is not cleared by `unbind`.
        tripContainerYearReviewActivity.FORMAT_YEAR_REVIEW_TITLE = ResourceStringBinder.getString(view, R.string._year_review_title_format);
    }

    /**
     * Nulling the swipe layout is what makes `onYearReviewResult` return early after unbinding. A
     * second call finds no target and only logs a failure.
     */
    @Override
    public final void unbind() {
        TripContainerYearReviewActivity tripContainerYearReviewActivity = this.target;
        if (tripContainerYearReviewActivity != null) {
            this.target = null;
            tripContainerYearReviewActivity.mTitle = null;
            tripContainerYearReviewActivity.mRecyclerView = null;
            tripContainerYearReviewActivity.mSwipeRefreshLayout = null;
            return;
        }
        AppLogger.fail("Bindings already cleared.");
    }
}
