/*
 * Handles request results for DiscoverArticlePoisActivity by kind: 0 stops the refresh and may
 * close the screen, 1 hands the result to the collections loader, and any other kind only stops
 * the refresh.
 */
package com.talraria.app.feature.discover;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class DiscoverArticlePoisCallback implements RequestApi.Callback {

    public final int kind;
    public final DiscoverArticlePoisActivity activity;

    public DiscoverArticlePoisCallback(DiscoverArticlePoisActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0: {
                // Kind 0 does nothing while the activity is finishing or while its swipe layout is
                // null; the refresh stops before the success check, so it also stops on failure.
                if (!activity.isFinishing()) {
                    SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
                    if (swipeRefreshLayout != null) {
                        DiscoverArticlePoisActivity.stopRefreshing(activity);
                        // Close the screen once the request succeeded.
                        if (result != null && result.isOK()) {
                            activity.supportFinishAfterTransition();
                        }
                    }
                }
                break;
            }
            case 1: {
                DiscoverArticlePoisActivity.onCollectionsLoaded(activity, result);
                break;
            }
            default: {
                // Unlike kind 0, this stops refreshing without checking whether the activity is
                // finishing or whether the swipe layout exists.
                DiscoverArticlePoisActivity.stopRefreshing(activity);
                break;
            }
        }
    }
}
