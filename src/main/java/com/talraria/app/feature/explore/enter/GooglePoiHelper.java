/*
 * Listens for taps on map points of interest and, when the listener allows it and the point has a
 * place id, reports the tapped point and asks the listener to request its details. While a request
 * is marked as running, further taps are ignored.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.feature.trip.options.TripCreateNewLocationActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;

import java.util.Arrays;
import java.util.List;

public class GooglePoiHelper implements GoogleMap.OnPoiClickListener {

    Context mContext;
    GooglePoiHelperListener mOGooglePoiHelperListener;
    /**
     * Set before each request; no method in this class sets it back to false.
     */
    boolean mIsRequesting;

    GoogleMap.OnPoiClickListener mOnPoiClickListener;
    /**
     * Holds every field the Places model defines, so place details ask for all of them.
     */
    static final List<Place.Field> PLACE_FIELDS = Arrays.asList(Place.Field.values());

    public interface GooglePoiHelperListener {
        boolean canRequest();

        void onPoiSelected(PointOfInterest poi);

        void request();
    }

    public GooglePoiHelper(TripCreateNewLocationActivity activity) {
        mContext = activity;
    }

    public final void setListener(GooglePoiHelperListener listener) {
        mOGooglePoiHelperListener = listener;
    }

    @Override
    public final void onPoiClick(PointOfInterest poi) {
        String placeId = poi.placeId;

        // Ignores taps when there is no context or while a request is marked as running.
        if (mContext == null
                || mIsRequesting) {
            return;
        }

        // All three must hold: a listener exists, it allows a request now, and the point has a
        // non-empty place id.
        if (mOGooglePoiHelperListener != null
                && mOGooglePoiHelperListener.canRequest()
                && !TextUtils.isEmpty(poi.placeId)) {
            mOGooglePoiHelperListener.onPoiSelected(poi);
            // Construct a request object, passing the place ID and fields array.
            FetchPlaceRequest request = FetchPlaceRequest.newInstance(poi.placeId, PLACE_FIELDS);
            // Marked before calling request(), so a tap that arrives during that call is already
            // ignored.
            mIsRequesting = true;
            mOGooglePoiHelperListener.request();
        }
    }
}
