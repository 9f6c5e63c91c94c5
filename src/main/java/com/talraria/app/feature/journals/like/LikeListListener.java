/*
 * Passes the list's scroll-to-end events to loadMoreLikes and its pull-to-refresh events to
 * refreshLikes, so a single object serves as both listeners for one activity.
 */
package com.talraria.app.feature.journals.like;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.util.detector.ScrollDetector;

public final class LikeListListener implements ScrollDetector.OnScrollToLastListener, SwipeRefreshLayout.OnRefreshListener
{
    public final LikeListActivity activity;

    public LikeListListener(LikeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView)
    {
        LikeListActivity.loadMoreLikes(activity);
    }

    @Override
    public void onRefresh()
    {
        LikeListActivity.refreshLikes(activity);
    }
}
