package com.talraria.app.feature.trip.options;

import android.content.Context;
import android.location.Address;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.request.POIInTripRequest;

import k6.l_2;

/**
 * One object serves three callback roles, and each method casts activity to the type it needs.
 * onPoiCreated and onGeocoded need a TripCreateNewLocationActivity, and onRefresh needs a
 * TripBookingsActivity. Otherwise the cast throws ClassCastException.
 */
public final class TripCreateNewLocationCallback implements CreatePoiInTripRequest.CreatePoiInTripCallback
        , TripCreateNewLocationActivity.GeocoderDebounce.DebounceCallback, Q0.j_2 {

    public final CommonActivity activity;

    public TripCreateNewLocationCallback(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiCreated(Context context, PoiInTripWrapper wrapper, POIInTripRequest poiInTripRequest) {
        TripCreateNewLocationActivity activity = (TripCreateNewLocationActivity)this.activity;

        // Only failure stops the spinner. On success it keeps running while the posted event is
        // handled.
        if(null == poiInTripRequest) {
            l_2.i(activity.mSwipeRefreshLayout, R.string.snack_oops, -1).m();
            activity.mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Events.AnsEvent ansEvent = new Events.AnsEvent(new String[0], poiInTripRequest);
            ansEvent.mIsCustomCreatePoi = true;
            ansEvent.setPoiInTriRequest(poiInTripRequest);

            Events events =  Events.getInstance();
            // Registrations are restored before posting so the new POI event reaches its
            // listeners.
            events.reregisterAll();
            events.post(ansEvent);
        }
    }

    @Override
    public void onGeocoded(boolean isFromLocation, Address address) {
        TripCreateNewLocationActivity.moveToSavedLatLng((TripCreateNewLocationActivity)activity);
    }

    @Override
    public void onRefresh() {
        TripBookingsActivity.reloadOrders((TripBookingsActivity)activity);
    }
}
