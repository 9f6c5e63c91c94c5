/*
 * A shared runnable whose code picks the work. Code 0 refreshes the search screen's refresh state.
 * Any other code applies the header height to the route screen's layout. The activity passed in
 * must be of the type the code expects.
 */
package com.talraria.app.feature.trip.route;

import com.talraria.app.core.OffLineActivity;

public final class RouteRunnable implements Runnable {
  public final int code;
  
  public final OffLineActivity mActivity;
  
  public RouteRunnable(OffLineActivity activity, int code) {
    this.code = code;
    this.mActivity = activity;
  }
  
  @Override
  public final void run() {
    switch (this.code) {
      // The default case returns early; only case 0 falls out of the switch to reach the search
      // screen call below.
      default:
        TripRouteActivity.applyHeaderHeightToLayout((TripRouteActivity)this.mActivity);
        return;
      case 0:
        break;
    } 
    TripFlightSearchActivity.updateRefreshState((TripFlightSearchActivity)this.mActivity);
  }
}
