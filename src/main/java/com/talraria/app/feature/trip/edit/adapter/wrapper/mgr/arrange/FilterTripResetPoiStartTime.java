/*
 * A request-finish filter whose isPass always returns true. When a request completes, it posts a
 * ResetTimesTask with mode 1 and the response body to the main thread. The body-append, result and
 * query-finish hooks do nothing, and matcher just applies the given pattern to the body. One
 * shared instance is created lazily by getInstance.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;

import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.util.Util;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterTripResetPoiStartTime
        implements RequestApiExt.RequestFinishFilter,
        SyncDataConst
{
    private static FilterTripResetPoiStartTime sSelf;

    public static FilterTripResetPoiStartTime getInstance()
    {
        FilterTripResetPoiStartTime instance = sSelf;

        if (instance == null)
        {
            instance = new FilterTripResetPoiStartTime();
            sSelf = instance;
        }
        return instance;
    }

    @Override
    public final boolean isPass()
    {
        return true;
    }

    @Override
    public final void onQueryFinish()
    {
    }

    @Override
    public final void onAppendRequestBody(Context context, String httpMethod, JsonObject rootJson, Object requestForm)
    {
    }

    @Override
    public final void onGetResult(Context context, String httpMethod, Object result, JsonObject rootJson)
    {
    }

    @Override
    public final java.util.regex.Matcher matcher(String body, java.util.regex.Pattern pattern)
    {
        return pattern.matcher(body);
    }

    @Override
    public void onRequestFinished(Context context, String httpMethod, String body, Object resultObj)
    {
        // The task runs on the main thread with mode 1, while FilterTripResetTransportTime hands
        // mode 0 to a new thread.
        Util.postOnMainThread(new ResetTimesTask(1, context, body));
    }
}
