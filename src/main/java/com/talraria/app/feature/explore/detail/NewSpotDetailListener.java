/*
 * Gathers five callbacks of the spot detail screen into one object that forwards each event to the
 * activity. A picked hotel date refreshes hotel cells, a geocoded address is applied and a cluster
 * item tap is handled. A detail request result is dispatched, and the my-location button collapses
 * the bottom sheet. It holds no state beyond the activity reference.
 */
package com.talraria.app.feature.explore.detail;

import app.task.DispatchTask;

import android.content.Context;
import android.location.Address;

import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.POIsHotelOptsDatePicker;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.trip.options.TripCreateNewLocationActivity;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.core.Result;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class NewSpotDetailListener
        implements ClientRequestApi.ClientRequestCallback,
                   GoogleMap.OnMyLocationButtonClickListener,
                   POIsHotelOptsDatePicker.OnDatePickedListener,
                   PoiDataWrapperMapRender.OnClusterItemClickListener,
                   TripCreateNewLocationActivity.GeocoderDebounce.DebounceCallback {
    public final NewSpotDetailActivity activity;

    public NewSpotDetailListener(NewSpotDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDatePicked(POIsHotelOpts opts, boolean datesChanged) {
        NewSpotDetailActivity.refreshHotelCells(activity, datesChanged);
    }

    @Override
    public void onGeocoded(boolean success, Address address) {
        NewSpotDetailActivity.applyGeocodedAddress(activity, address);
    }

    @Override
    public void onRequestFinish(Context context, ReqCode reqCode, Result result) {
        // Results of any other type are dropped without reporting an error.
        if (result instanceof POIDetailRequest) {
            POIDetailRequest request = (POIDetailRequest) result;
            if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) {
                activity.onGetError(context, "unknown");
            } else {
                // The whole request object, not its results(), is passed to the task. The task is
                // posted through the refresh layout so it runs on the UI thread.
                activity.mSwipeRefreshLayout.post(new DispatchTask(activity, request, context, 17));
            }
        }
    }

    @Override
    public void onClusterItemClick(PoiDataWrapper item, PoiDataWrapper mainPoi) {
        NewSpotDetailActivity.handlePoiDataWrapper(activity, item);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        activity.mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Returning false lets the map still run its default my-location camera move after the
        // sheet collapses.
        return false;
    }
}
