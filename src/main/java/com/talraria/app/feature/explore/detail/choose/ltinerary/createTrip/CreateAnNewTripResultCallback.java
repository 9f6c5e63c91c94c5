/*
 * Holds the state captured when a city-update request was sent: the activity, a flag, the item
 * list and a time in milliseconds. When the response arrives, it passes all of them together with
 * the result to the activity's static handler.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

import java.util.List;

public final class CreateAnNewTripResultCallback implements RequestApi.Callback
{
    public final CreateAnNewTripActivity activity;
    public final boolean enabled;
    public final List items;
    public final long timeMillis;

    public CreateAnNewTripResultCallback(CreateAnNewTripActivity activity, boolean enabled, List items, long timeMillis)
    {
        this.activity = activity;
        this.enabled = enabled;
        this.items = items;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // The reqCode and context arguments are not passed on; only the captured values and the
        // result are.
        CreateAnNewTripActivity.onUpdateCitiesResult(activity, enabled, items, timeMillis, result);
    }
}
