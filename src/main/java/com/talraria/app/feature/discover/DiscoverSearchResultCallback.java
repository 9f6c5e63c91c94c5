/*
 * Routes request results by kind: 0 ends a refresh on DiscoverArticleVideoActivity, 1 passes POI
 * results to it, and any other kind hands a layout cell result to DiscoverSearchImpl.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class DiscoverSearchResultCallback implements RequestApi.Callback {
    public final int kind;
    /**
     * Typed as a click listener but cast by kind, so it must be a DiscoverArticleVideoActivity for
     * kind 0 or 1 and a DiscoverSearchImpl for any other kind.
     */
    public final View.OnClickListener listener;

    public DiscoverSearchResultCallback(int kind, View.OnClickListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0: {
                DiscoverArticleVideoActivity.finishRefresh((DiscoverArticleVideoActivity) listener);
                break;
            }
            case 1: {
                DiscoverArticleVideoActivity.handlePoisResult((DiscoverArticleVideoActivity) listener, context, result);
                break;
            }
            default: {
                DiscoverSearchImpl.onSearchResult((DiscoverSearchImpl) listener, (DiscoverLayoutCellRequest.DiscoverLayoutCellResult) result);
                break;
            }
        }
    }
}
