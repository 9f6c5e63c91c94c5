/*
 * Handles an API response for TripSearchAttractionsActivity, possibly in two steps. In mode 0 it
 * looks for a string editToken inside the results object. If a token is found, the
 * FilterMyTripRequest payload requests it and is given a new mode 1 callback that carries this
 * first result. Otherwise the result goes straight to handleAddPoiResult. Mode 1 ignores its own
 * result and reports the stored first result instead.
 */
package com.talraria.app.feature.trip.options;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.core.Result;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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

                JsonObject _result = (null == result) ? null : result.jsonObject();
                // A null result, missing JSON or a missing results key all leave resultsObject
                // null, which skips the token lookup.
                JsonObject resultsObject = (_result != null && _result.has("results")) ? _result.getAsJsonObject("results") : null;

                if (null != resultsObject) {
                    java.util.Map<String, JsonElement> members = resultsObject.asMap();
                    // An absent or non-primitive editToken counts as no token. For example,
                    // {"results":{"editToken":"x"}} yields "x".
                    editToken = (members.get("editToken") instanceof JsonPrimitive) ? ((JsonPrimitive) members.get("editToken")).getAsString() : null;
                }

                // TextUtils.isEmpty treats null and "" alike, so either one ends the flow here.
                if (TextUtils.isEmpty(editToken)) {
                    activity.handleAddPoiResult(result);
                } else {
                    ((FilterMyTripRequest) payload).requestEditToken(editToken, new SearchResultCallback(activity, result, 1));
                }
                break;
            default:
                activity.handleAddPoiResult((Result) payload);
                break;
        }
    }
}
