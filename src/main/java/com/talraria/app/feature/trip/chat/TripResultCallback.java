/*
 * Forwards a request result to one of two static handlers on ChatGptTripFragment, together with
 * the stored fragment and adapter. Mode 0 treats the result as a load result; any other mode
 * treats it as an open result. The context and the request code are not used.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class TripResultCallback implements RequestApi.Callback
{
    public final ChatGptTripFragment fragment;
    public final ChatGptTripAdapter adapter;
    public final int mode;

    public TripResultCallback(ChatGptTripFragment f, ChatGptTripAdapter adapter, int mode)
    {
        this.mode = mode;
        fragment = f;
        this.adapter = adapter;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (mode) {
            case 0:
                ChatGptTripFragment.handleLoadResult(fragment, adapter, result);
                break;
            default:
                ChatGptTripFragment.handleOpenResult(fragment, adapter, result);
                break;
        }
    }
}
