/*
 * Routes the results of screens started from the trip route feature, and the stored code picks the
 * branch. Codes 0 and 1 pass a picked flight part on to the caller of the launching screen and
 * then close that screen. Any other code hands the returned intent to the route screen. The code
 * also decides which concrete activity the stored reference is cast to, so a mismatched pair fails
 * with a ClassCastException.
 */
package com.talraria.app.feature.trip.route;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
  public final int code;
  
  public final OffLineActivity mActivity;
  
  public ActivityResultHandler(OffLineActivity activity, int code) {
    this.code = code;
    this.mActivity = activity;
  }
  
  @Override
  public final void onActivityResult(Object object) {
    // The callback interface is raw, so the result arrives as Object and is assumed to be an
    // ActivityResult.
    ActivityResult result = (ActivityResult) object;
    // 0: flight search, 1: flight options, otherwise: route option settings
    switch (this.code) {
      case 0: {
        TripFlightSearchActivity activity = (TripFlightSearchActivity) this.mActivity;
        Intent data = result.getData();
        // The picked flight is passed back to our caller under a different extra key, and
        // this screen closes. A cancelled result or one without data
        // leaves it open.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
          FalconRequest.FalconPart part = data.getParcelableExtra("_FLIGHT_DETAIL_INPUT");
          activity.setResult(Activity.RESULT_OK, new Intent().putExtra("_DATA_FLIGHTS_DETAIL", part));
          activity.supportFinishAfterTransition();
        }
        return;
      }
      // Same relay as case 0, but for the flight options screen; only the cast target differs.
      case 1: {
        TripFlightsOptsActivity activity = (TripFlightsOptsActivity) this.mActivity;
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
          FalconRequest.FalconPart part = data.getParcelableExtra("_FLIGHT_DETAIL_INPUT");
          activity.setResult(Activity.RESULT_OK, new Intent().putExtra("_DATA_FLIGHTS_DETAIL", part));
          activity.supportFinishAfterTransition();
        }
        return;
      }
      default: {
        TripRouteActivity activity = (TripRouteActivity) this.mActivity;
        Intent data = result.getData();
        // Unlike the other branches, this one forwards the data even when it is null, as long as
        // the result code is OK.
        if (result.getResultCode() == Activity.RESULT_OK) {
          activity.onFlightDetailRemoved(data);
        }
        return;
      }
    } 
  }
}
