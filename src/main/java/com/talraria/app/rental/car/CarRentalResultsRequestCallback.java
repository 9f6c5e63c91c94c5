/*
 * Callback for the results screen's request. When a response arrives and the activity is still
 * live with its options, it schedules CarRentalResultsActivity.applyPickerSelection on a new
 * thread with the options, index and count it was built with. The result itself is never read
 * here; only the arrival of a response triggers the work.
 */
package com.talraria.app.rental.car;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

public final class CarRentalResultsRequestCallback implements RequestApi.Callback {

    public final CarRentalResultsActivity activity;
    public final CarRentalOptions options;
    public final int index;
    public final int count;

    public CarRentalResultsRequestCallback(CarRentalResultsActivity activity, CarRentalOptions options, int index, int count) {
        this.activity = activity;
        this.options = options;
        this.index = index;
        this.count = count;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result result) {
        if (activity.isFinishing() || null == activity.mSwipeRefreshLayout || null == options) {
            return;
        }

        final CarRentalResultsActivity mActivity = activity;
        final CarRentalOptions options = this.options;
        final int index = this.index;
        final int count = this.count;

        Util.postOnNewThread("", () -> CarRentalResultsActivity.applyPickerSelection(mActivity, options, index, count));
    }
}
