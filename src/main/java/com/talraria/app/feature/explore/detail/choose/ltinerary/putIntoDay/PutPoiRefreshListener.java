/*
 * Handles pull-to-refresh on the put-into-day screen by only stopping the spinner, without
 * starting any query. It reads the activity's package-visible refresh layout.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PutPoiRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public PutPoiRefreshListener(PutPOIIntoDayOfTripActivity activity)
    {
        this.activity = activity;
    }

    private final PutPOIIntoDayOfTripActivity activity;

    @Override
    public final void onRefresh()
    {
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}
