/*
 * Passes each points-summary API result to the activity's static onResult handler, ignoring the
 * context and request code the callback receives.
 */
package com.talraria.app.personal.points;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class PointsSummaryResultCallback implements RequestApi.Callback {
    public final PointsSummaryActivity activity;

    public PointsSummaryResultCallback(PointsSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        PointsSummaryActivity.onResult(this.activity, result);
    }
}
