/*
 * Handles the reply to a request made from the flight detail screen. Every reply first releases
 * the shared FilterMyTripRequest and last stops the refresh spinner. A success shows a toast and
 * closes the affinity stack, and status 607 shows a snackbar. Other statuses, a null result or a
 * finishing activity produce no message.
 */
package com.talraria.app.feature.trip.route;

import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public final class RequestResultCallback implements RequestApi.Callback {
  public final TripFlightsDetailActivity mActivity;
  
  public RequestResultCallback(TripFlightsDetailActivity activity) {
    this.mActivity = activity;
  }
  
  @Override
  public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
    TripFlightsDetailActivity activity = this.mActivity;
    // The release runs before any check, so it also happens for a null result or a finishing
    // activity.
    FilterMyTripRequest.getInstance().release();
    if (result != null && !activity.isFinishing()) {
      if (result.isOK()) {
        Toast.makeText(activity, R.string.snack_success, Toast.LENGTH_SHORT).show();
        // finishAffinity closes this activity together with the activities below it that share its
        // task affinity.
        activity.finishAffinity();
      } else if (result.status() == 607) {
        // 607: permission denied
        Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_permission_deny, Snackbar.LENGTH_SHORT).show();
      } 
    } 
    // This runs on every path, including null results, so the spinner never stays on after a
    // reply.
    SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
    if (swipeRefreshLayout != null)
      swipeRefreshLayout.setRefreshing(false);
  }
}
