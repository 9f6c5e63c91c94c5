/*
 * Routes a request result to one of two screens, according to the type chosen at construction.
 * Type 0 feeds experience cells to a MoreExperienceV2SpotsActivity, and any other type hands POI
 * detail to a NewSpotDetailActivity. The activity field is cast to the screen that the type
 * implies, so a mismatched pair throws ClassCastException when the result arrives.
 */
package com.talraria.app.feature.explore.detail;

import app.task.DispatchTask;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.core.Result;

public final class ApiResultDispatcher implements RequestApi.Callback {

    public final OffLineActivity activity;
    public final int type;

    public ApiResultDispatcher(OffLineActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (type) {
            case 0: {
                MoreExperienceV2SpotsActivity a = (MoreExperienceV2SpotsActivity) activity;
                // With no refresh layout the whole branch is skipped, so neither the spinner nor
                // the list changes.
                if (a.mSwipeRefreshLayout != null) {
                    a.mSwipeRefreshLayout.setRefreshing(false);
                    // The spinner is stopped before the type check, so even an unexpected result
                    // ends the refresh.
                    if (!(result instanceof DiscoverLayoutCellRequest.DiscoverLayoutCellResult)) {
                        return;
                    }
                    DiscoverLayoutCellRequest.DiscoverLayoutCellResult r
                            = (DiscoverLayoutCellRequest.DiscoverLayoutCellResult) result;
                    if (r.isOK()) {
                        a.setExperiences(r.data());
                    }
                }
                break;
            }
            default: {
                NewSpotDetailActivity a = (NewSpotDetailActivity) activity;
                POIDetailRequest data = null;
                if (result instanceof POIDetailRequest) {
                    if (result.isOK()) {
                        data = ((POIDetailRequest) result).results();
                    }
                }
                // Every failure takes the same path and reports the same "unknown" error: a
                // non-detail result, a not-OK result, null results, a finishing activity or a
                // missing layout.
                if (data == null || a.isFinishing() || a.mSwipeRefreshLayout == null) {
                    a.onGetError(context, "unknown");
                } else {
                    // View.post queues the task on the UI thread, behind the layout's pending
                    // work.
                    a.mSwipeRefreshLayout.post(new DispatchTask(a, data, context, 17));
                }
                break;
            }
        }
    }
}
