/*
 * Redraws the trip map once the list view has settled, then stops. Each run quits if the screen is
 * finishing, redraws when a map exists and the RecyclerView is idle, and otherwise reposts itself
 * on the RecyclerView after 16 ms. It keeps polling until one of those two exits is reached.
 */
package com.talraria.app.feature.trip.edit.util;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;

class TripEditMapRedrawTask implements Runnable {

  final TripEditPolylineFlowModule.BoolProvider isFinishingProvider;
  final TripPlansOnMapUtils tripPlansOnMapUtils;
  final RecyclerView recyclerView;
  final boolean updateCamera;
  final TripEditPolylineFlowModule owner;

  public TripEditMapRedrawTask(TripEditPolylineFlowModule owner, TripEditPolylineFlowModule.BoolProvider isFinishingProvider, TripPlansOnMapUtils tripPlansOnMapUtils, RecyclerView recyclerView, boolean updateCamera) {
    this.owner = owner;
    this.isFinishingProvider = isFinishingProvider;
    this.tripPlansOnMapUtils = tripPlansOnMapUtils;
    this.recyclerView = recyclerView;
    this.updateCamera = updateCamera;
  }

  @Override
  public void run() {
    // Checked first so a finishing screen ends the polling loop before the map is touched.
    if (this.isFinishingProvider.get()) return;
    if (tripPlansOnMapUtils.getMap() != null
        && this.owner.isViewSettled(this.recyclerView)) {
      tripPlansOnMapUtils.redrawMap("TripEditPolylineFlowModule.scheduleMapRedraw.settled", updateCamera, false);
      return;
    }
    // Polls every 16 ms. If the map stays null, the task keeps rescheduling for as long as the
    // screen is not finishing.
    this.recyclerView.postDelayed(this, 16L);
  }
}
