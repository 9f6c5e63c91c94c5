/*
 * Handles pull-to-refresh on a NotificationsFragment by resetting its paging state and reloading
 * from the first page.
 */
package com.talraria.app.feature.notifications;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import androidx.fragment.app.FragmentActivity;

public final class NotificationsRefreshListener implements OnRefreshListener
{
    public final NotificationsFragment fragment;
    public final FragmentActivity context;

    public NotificationsRefreshListener(FragmentActivity context, NotificationsFragment fragment) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onRefresh()
    {
        FragmentActivity context = this.context;
        NotificationsFragment fragment = this.fragment;
        if (fragment.mSwipeRefreshLayout!=null)
        {
            // Clearing mHasNext and setting mSkip to 0 makes the reload start from the beginning.
            // The flag returned by loadNotifications is kept in mIsRequesting.
            fragment.mHasNext = false;
            fragment.mSkip = 0;
            fragment.mIsRequesting = fragment.loadNotifications(context);
            // The spinner stops right away, not when the load finishes, and item 0 is redrawn
            // after the reset.
            fragment.mSwipeRefreshLayout.setRefreshing(false);
            fragment.mNotificationAdapter.notifyItemChanged(0);
        }
    }
}
