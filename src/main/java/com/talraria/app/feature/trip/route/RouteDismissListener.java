/*
 * Runs the route screen's back handling whenever a dialog it listens to is dismissed, whether by a
 * button, by cancel or from code.
 */
package com.talraria.app.feature.trip.route;

import android.content.DialogInterface;

public final class RouteDismissListener implements DialogInterface.OnDismissListener {
  public final TripRouteActivity mActivity;
  
  public RouteDismissListener(TripRouteActivity activity) {
    this.mActivity = activity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    this.mActivity.onBackPressed();
  }
}
