/*
 * Routes the response to a create-trip request to CreateAnNewTripActivity, with the constructor's
 * callbackType choosing the handling. Type 0 is handled here: it stops the spinner, then either
 * finishes with RESULT_OK or shows an error snackbar. Other types are sent to static handlers on
 * the activity.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public final class CreateAnNewTripCallback implements RequestApi.Callback
{
    public final CreateAnNewTripActivity activity;
    public final int callbackType;

    public CreateAnNewTripCallback(CreateAnNewTripActivity activity, int callbackType)
    {
        this.callbackType = callbackType;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        CreateAnNewTripActivity source = activity;

        // callbackType 0 is handled inline, 1 goes to onCreateTripResult, and any other value goes
        // to onCopyItineraryResult.
        switch (callbackType)
        {
            case 0: {
                // If the activity is already finishing, no view is touched, since the response can
                // arrive after the screen closes.
                if (!source.isFinishing()) {
                    source.mSwipeRefreshLayout.setRefreshing(false);

                    // A null result counts as a failure and shows the oops snackbar.
                    if (result != null && result.isOK()) {
                        source.setResult(Activity.RESULT_OK);
                        source.supportFinishAfterTransition();
                    } else {
                        Snackbar.make(source.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
                    }
                }

                break;
            }
            case 1: {
                CreateAnNewTripActivity.onCreateTripResult(source, reqCode, result);
                break;
            }
            default: {
                CreateAnNewTripActivity.onCopyItineraryResult(source, result);
                break;
            }
        }
    }
}
