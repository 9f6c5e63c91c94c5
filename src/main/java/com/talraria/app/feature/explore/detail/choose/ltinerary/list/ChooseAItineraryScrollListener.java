/*
 * Loads the next page of trips when the list is scrolled to its bottom, as long as the activity's
 * paging has not stopped and no request is in flight.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list;

import androidx.recyclerview.widget.RecyclerView;

class ChooseAItineraryScrollListener extends RecyclerView.OnScrollListener
{
    final ChooseAItineraryActivity activity;

    public ChooseAItineraryScrollListener(ChooseAItineraryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        if (!ChooseAItineraryActivity.isStopQueryTrip(activity) && !ChooseAItineraryActivity.isRequesting(activity))
        {
            // canScrollVertically(1) is false only when nothing lies below. onScrolled fires for
            // each scroll step, so the isRequesting check above keeps a single page from being
            // requested more than once.
            if (!recyclerView.canScrollVertically(1))
            {
                activity.refreshTripList();
            }
        }
    }
}
