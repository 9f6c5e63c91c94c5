/*
 * Reacts to an ArticlePass result for a NotificationsFragment: when the fragment reports
 * isInside() and its refresh layout is still bound, it stops the spinner and starts the given
 * intent. Otherwise the pass is dropped.
 */
package com.talraria.app.feature.notifications;

import android.content.Context;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.discover.ArticlePass;

public final class NotificationsPassListener implements ArticlePass.OnPassListener
{
    public final NotificationsFragment fragment;

    public NotificationsPassListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPass(Context context, String title, String article, Intent intent)
    {
        NotificationsFragment fragment = this.fragment;
        if (fragment.isInside())
        {
            SwipeRefreshLayout mSwipeRefreshLayout = fragment.mSwipeRefreshLayout;
            // A null layout means the fragment's views are gone, so the intent is not started
            // either.
            if (mSwipeRefreshLayout != null)
            {
                mSwipeRefreshLayout.setRefreshing(false);
                fragment.startActivity(intent);
            }
        }
    }
}
