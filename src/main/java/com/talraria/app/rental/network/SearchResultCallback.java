/*
 * Routes the result of a page request back into the SimWiFiSearchUtil that issued it.
 */
package com.talraria.app.rental.network;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class SearchResultCallback implements RequestApi.Callback {
    public final SimWiFiSearchUtil searchUtil;

    public SearchResultCallback(SimWiFiSearchUtil searchUtil) {
        this.searchUtil = searchUtil;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // The context and request code are dropped, and only the result is passed on.
        SimWiFiSearchUtil.handleListResult(searchUtil, result);
    }
}
