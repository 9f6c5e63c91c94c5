/*
 * Redraws the given polylines once the list view has settled, and refits the camera if asked.
 * Until the map exists and the RecyclerView is idle, it reposts itself every 16 ms, and it stops
 * as soon as the screen reports finishing.
 */
package com.talraria.app.feature.trip.edit.util;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;

import java.util.ArrayList;
import java.util.List;

class TripEditPolylineRedrawTask implements Runnable {

    final TripEditPolylineFlowModule.BoolProvider isFinishingProvider;
    final TripPlansOnMapUtils tripPlansOnMapUtils;
    final RecyclerView recyclerView;
    /**
     * The wrappers passed to redrawPolylines, used as given at the moment the task finally runs.
     */
    final List wrapperList;
    final boolean updateCamera;
    final TripEditPolylineFlowModule owner;

    public TripEditPolylineRedrawTask(TripEditPolylineFlowModule owner, TripEditPolylineFlowModule.BoolProvider isFinishingProvider, TripPlansOnMapUtils tripPlansOnMapUtils, RecyclerView recyclerView, ArrayList wrapperList, boolean updateCamera) {
        this.owner = owner;
        this.isFinishingProvider = isFinishingProvider;
        this.tripPlansOnMapUtils = tripPlansOnMapUtils;
        this.recyclerView = recyclerView;
        this.wrapperList = wrapperList;
        this.updateCamera = updateCamera;
    }

    @Override
    public void run() {
        if (this.isFinishingProvider.get()) return;

        if (this.tripPlansOnMapUtils.getMap() != null && owner.isViewSettled(this.recyclerView)) {
            this.tripPlansOnMapUtils.redrawPolylines(wrapperList);
            // The camera refit comes after the redraw so it fits the new lines, and only when
            // updateCamera is set.
            if (updateCamera) this.tripPlansOnMapUtils.refitCamera("TripEditPolylineFlowModule.schedulePolylineRedraw.settled");
             return;
        }
        // Retries on the next 16 ms tick. The loop has no upper bound other than the finishing
        // flag.
        this.recyclerView.postDelayed(this, 16L);
    }
}
