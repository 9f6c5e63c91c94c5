/*
 * A request-finish filter whose isPass always returns true. When a request completes, it starts a
 * ResetTimesTask with mode 0 and the response body on a new thread. The body-append, result and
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

public class FilterTripResetTransportTime
        implements
        RequestApiExt.RequestFinishFilter,
        SyncDataConst
{
    private static FilterTripResetTransportTime sSelf;

    public static FilterTripResetTransportTime getInstance()
    {
        FilterTripResetTransportTime instance = sSelf;

        if (instance == null)
        {
            instance = new FilterTripResetTransportTime();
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
        // The task runs off the main thread with mode 0, unlike FilterTripResetPoiStartTime, which
        // posts mode 1 to the main thread.
        Util.postOnNewThread("", new ResetTimesTask(0, context, body));
    }
}
