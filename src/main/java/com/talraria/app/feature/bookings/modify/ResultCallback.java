/*
 * Sends a finished request to one of the activity's static handlers, chosen by the mode given at
 * construction.
 */
package com.talraria.app.feature.bookings.modify;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class ResultCallback implements RequestApi.Callback {
    private final BookingModifyActivity activity;
    private final int mode;

    public ResultCallback(BookingModifyActivity bookingModifyActivity, int mode) {
        this.mode = mode;
        this.activity = bookingModifyActivity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // Mode 0 is the save reply; every other mode, including 1, goes to the dates handler.
        switch (this.mode) {
            case 0:
                BookingModifyActivity.onSaveResult(this.activity, result);
                return;
            default:
                BookingModifyActivity.onDatesLoaded(this.activity, context, result);
                return;
        }
    }
}
