/*
 * One object serving three callback roles for a CommonActivity. On POI creation it either reports
 * a failure or posts a custom-POI event on the Events bus. On geocoding it moves the activity to
 * lat/lng input. On pull-to-refresh it reloads orders. Each role casts the activity to the type it
 * needs, so an instance works only in the roles that match its activity:
 * TripCreateNewLocationActivity for the first two, TripBookingsActivity for refresh.
 */
package com.talraria.app.feature.trip.options;

import android.content.Context;
import android.location.Address;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.request.POIInTripRequest;

import com.google.android.material.snackbar.Snackbar;

public final class TripCreateNewLocationCallback implements CreatePoiInTripRequest.CreatePoiInTripCallback
        , TripCreateNewLocationActivity.GeocoderDebounce.DebounceCallback, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    public final CommonActivity activity;

    public TripCreateNewLocationCallback(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiCreated(Context context, PoiInTripWrapper wrapper, POIInTripRequest poiInTripRequest) {
        TripCreateNewLocationActivity activity = (TripCreateNewLocationActivity)this.activity;

        // A null request means creation failed. The spinner is stopped here because no event
        // follows.
        if(null == poiInTripRequest) {
            Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            activity.mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The event carries an empty string array and the request, and is flagged as a
            // custom-created POI.
            Events.AnsEvent ansEvent = new Events.AnsEvent(new String[0], poiInTripRequest);
            ansEvent.mIsCustomCreatePoi = true;
            ansEvent.setPoiInTriRequest(poiInTripRequest);

            // All subscribers are registered again through reregisterAll before the event is
            // posted.
            Events events =  Events.getInstance();
            events.reregisterAll();
            events.post(ansEvent);
        }
    }

    @Override
    public void onGeocoded(boolean isFromLocation, Address address) {
        ((TripCreateNewLocationActivity)activity).moveToInputLatLng();
    }

    @Override
    public void onRefresh() {
        // The cast requires this instance to have been built with a TripBookingsActivity.
        TripBookingsActivity.reloadOrders((TripBookingsActivity)activity);
    }
}
