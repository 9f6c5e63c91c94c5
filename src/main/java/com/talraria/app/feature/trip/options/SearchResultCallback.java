package com.talraria.app.feature.trip.options;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.core.Result;
import com.google.gson.internal.k_2;
import com.google.gson.q;
import com.google.gson.r_2;

/**
 * Mode 0 handles the add result. If the result carries an edit token, the token is requested
 * first, and mode 1 later reports the original result held as payload.
 */
public final class SearchResultCallback implements RequestApi.Callback {

    public final int mode;
    public final TripSearchAttractionsActivity activity;
    public final Object payload;

    public SearchResultCallback(TripSearchAttractionsActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (mode) {
            case 0:
                String editToken = null;

                // A null result, missing JSON or missing "results" object leaves editToken null,
                // so the result is reported directly.
                q _result = (null == result) ? null : result.jsonObject();
                q resultsObject = (_result != null && _result.a.containsKey("results")) ? _result.o("results") : null;

                if (null != resultsObject) {
                    k_2 members = resultsObject.a;
                    editToken = members.containsKey("editToken") ? ((r_2) members.get("editToken")).g() : null;
                }

                // An empty or absent token reports at once. Otherwise the original result rides
                // along as payload, to be reported after the token request.
                if (TextUtils.isEmpty(editToken)) {
                    activity.handleAddPoiResult(result);
                } else {
                    ((FilterMyTripRequest) payload).requestEditToken(editToken, new SearchResultCallback(activity, result, 1));
                }
                break;
            default:
                // This call's own result is ignored, and the stored add result is reported
                // instead.
                activity.handleAddPoiResult((Result) payload);
                break;
        }
    }
}
