/*
 * On click, dismisses the snackbar that TripRouteActivity.getSnackbar returns. It then posts the
 * screen's stored runnable to the refresh layout, so the runnable runs later on the UI thread
 * rather than inside the click.
 */
package com.talraria.app.feature.trip.route;

import android.view.View;

public final class RouteClickListener implements View.OnClickListener {
  public final TripRouteActivity mActivity;
  
  public RouteClickListener(TripRouteActivity activity) {
    this.mActivity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    TripRouteActivity.getSnackbar(this.mActivity).dismiss();
    this.mActivity.mSwipeRefreshLayout.post(this.mActivity.mRunnable);
  }
}
