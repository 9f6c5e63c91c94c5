/*
 * Request callback that passes every API result to BookingFlowActivity.onDataLoaded for the held
 * activity, ignoring the context and request code it receives.
 */
package com.talraria.app.shop;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class BookingFlowRequestCallback implements RequestApi.Callback {

    public final BookingFlowActivity activity;

    public BookingFlowRequestCallback(BookingFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result response) {
        BookingFlowActivity.onDataLoaded(activity, response);
    }
}
