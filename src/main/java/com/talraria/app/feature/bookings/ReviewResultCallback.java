/*
 * Request callback for BookingsReviewActivity whose mode, fixed at construction, picks the static
 * handler each result goes to; reqCode is not consulted.
 */
package com.talraria.app.feature.bookings;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class ReviewResultCallback implements RequestApi.Callback {
    public final BookingsReviewActivity activity;
    public final int mode;

    public ReviewResultCallback(BookingsReviewActivity activity, int n) {
        this.mode = n;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        BookingsReviewActivity activity = this.activity;
        // Any non-zero mode, such as 1, routes to onOrderDetailLoaded along with the context,
        // while mode 0 routes to onDeleteResult, which receives no context.
        if (this.mode != 0) {
            BookingsReviewActivity.onOrderDetailLoaded(activity, context, result);
        } else {
            BookingsReviewActivity.onDeleteResult(activity, result);
        }
    }
}
