/*
 * Supplies the Google Maps info window for markers on the trip route screen. The constructor keeps
 * the activity for inflating views and as the callback, and binds the dimension field from the
 * activity's resources.
 */
package com.talraria.app.feature.trip.onMap.mapInfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class SimpleMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    Activity mActivity;
    boolean mIsOnlyGetBitmap;
    MapInfoWindowCallback mCallback;
    Bitmap mLastIcon;

    @BindDimen(R.dimen.t48)
    int IMAGE_SIZE;

    ImageView mThumb;

    public SimpleMapInfoWindowAdapter(TripRouteActivity activity, TripRouteActivity callback) {
        mActivity = activity;
        ButterKnife.bind(this, activity);
        mCallback = callback;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // A new view is inflated on every call and the marker is not read, so each marker shows
        // the same layout; since this never returns null, Maps does not fall back to
        // getInfoContents.
        return View.inflate(mActivity, R.layout.custom_map_info_window, null);
    }

    @Override
    public final View getInfoContents(Marker marker) {
        return null;
    }

    public interface MapInfoWindowCallback {

    }
}
