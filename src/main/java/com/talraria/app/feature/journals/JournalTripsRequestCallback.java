/*
 * Handles the trips request made for the journal editor. If the activity is finishing or has no
 * swipe layout, it returns without clearing any request state. For a TripsResult, an auth failure
 * goes to onAuthFail(), and other errors show a SelectTripAdapter with no data and either the
 * access-denied or the retry flag. An OK or no-result response is handed to an ImageUploadTask on
 * a new thread, along with the trip id and refresh flag. In every other case the callback ends by
 * clearing mIsRequesting and stopping the refresh spinner.
 */
package com.talraria.app.feature.journals;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.TripsRequest;

public final class JournalTripsRequestCallback implements RequestApi.Callback {

    private final JournalEditorActivity activity;
    private final String tripId;
    private final boolean refresh;

    public JournalTripsRequestCallback(JournalEditorActivity activity, String tripId, boolean refresh) {
        this.activity = activity;
        this.tripId = tripId;
        this.refresh = refresh;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode code, Result result) {
        final JournalEditorActivity activity = this.activity;
        final boolean isFinishing = activity.isFinishing();

        // This early return skips the reset at the end, so mIsRequesting keeps whatever value it
        // had.
        if (isFinishing || null == activity.mSwipeRefreshLayout) {
            return;
        }

        final Context applicationContext = context;

        if (result instanceof TripsRequest.TripsResult) {

            PoiBankResult bankResult = (TripsRequest.TripsResult) result;

            // A no-result response takes the success path, the same as OK; only other statuses
            // count as errors.
            boolean publish = !(bankResult.isOK() || bankResult.isNoResult());
            if (publish) {

                if (bankResult.isAuthFail()) {

                    activity.onAuthFail();

                } else {

                    final boolean denyAccess = bankResult.isAccessDeny();
                    final SelectTripAdapter adapter = new SelectTripAdapter(
                            applicationContext,
                            null,
                            activity);
                    // Exactly one of the two flags is set: access denied turns off retry, and any
                    // other non-auth error turns on retry.
                    adapter.mIsAccessDeny = denyAccess;
                    adapter.mIsRetry = !denyAccess;
                    activity.mRecyclerView.setAdapter(adapter);
                }
            } else {
                Util.postOnNewThread(
                        "",
                        new ImageUploadTask(activity, result, applicationContext, tripId, refresh));
            }
        }
        // Reached for non-TripsResult results and for every branch above.
        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        activity.mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
