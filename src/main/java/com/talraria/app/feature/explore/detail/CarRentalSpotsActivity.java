/*
 * Shows car rental spots as map markers on top of the spot detail screen, lets the user pick one
 * by tapping its marker, and returns the picked index to the caller. onGetPoi runs after the base
 * class delivers a POI result; on its first call it builds one marker per located spot from the
 * intent extras, enlarges the target spot's marker and fits the camera around all of them.
 * onClusterItemClick moves the selection between markers, requests details for a newly picked
 * spot, and fades the Done button in only while the pick differs from the initial target. done()
 * sends back the index of the last picked marker.
 */
package com.talraria.app.feature.explore.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CarRentalSpotsActivity extends NewSpotDetailActivity implements PoiDataWrapperMapRender.OnClusterItemClickListener {

    /**
     * Intent extra keys, shared by the launch intent and the result intent.
     */
    public static final String
    SELECTED_INDEX = "_SELECTED_INDEX",
    CAR_RENTAL_GET = "_CAR_RENTAL_GET",
    CAR_RENTAL_SALE_POI = "_CAR_RENTAL_SALE_POI",
    CAR_RENTAL_SALE_TARGET_POI = "_CAR_RENTAL_SALE_TARGET_POI",
    IS_SINGLE_POI = "_IS_SINGLE_POI";

    @BindView(R.id.done) View mDone;

    /**
     * Set at the end of the first onGetPoi so that later POI results, such as those requested by
     * marker clicks, do not rebuild the markers.
     */
    boolean mIsInitiated;

    /**
     * mLastPoiWrapper is the current selection and mTargetPoiWrapper is the one selected at start;
     * Done stays hidden while the two are the same marker.
     */
    private PoiDataWrapper mLastPoiWrapper, mTargetPoiWrapper;

    @OnClick (R.id.done)
    public void done() {

        // With no selection the activity finishes without calling setResult, so the caller gets
        // the default canceled result. Otherwise the CAR_RENTAL_GET flag from the launch intent is
        // echoed back along with the index.
        if (mLastPoiWrapper!=null) {
            setResult(RESULT_OK, new Intent()
                    .putExtra(CAR_RENTAL_GET, getIntent().getBooleanExtra(CAR_RENTAL_GET, false))
                    .putExtra(SELECTED_INDEX, mLastPoiWrapper.getIndex()));
        }

        supportFinishAfterTransition();
    }

    @Override
    public final void onClusterItemClick(PoiDataWrapper clicked, PoiDataWrapper ex) {
        PoiDataWrapperMapRender mapRender = getMapRenderer();
        if (mapRender == null)
            return;

        if (mLastPoiWrapper!=null) {

            // 0.375 equals the unselected size used at build time (0.6 × 0.625), and 0.625 below
            // equals the selected size (1 × 0.625), so tapping gives the same sizes as the initial
            // layout.
            mLastPoiWrapper.setScale(0.375F);

            Marker lastMarker = mapRender.getMarker(mLastPoiWrapper);
            if (lastMarker != null) {
                // Changing the wrapper's scale does not change a marker that is already drawn, so
                // the icon bitmap is rebuilt from the wrapper.
                lastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mapRender.createIcon(mLastPoiWrapper, 0)));
            }
        }

        clicked.setScale(0.625F);

        Marker marker = mapRender.getMarker(clicked);
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(mapRender.createIcon(clicked, 0)));
        }

        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(clicked.getPosition()));
        }

        // Tapping the marker that is already selected does not send a new request; the request
        // call's return value drives the refresh indicator.
        if (clicked!=mLastPoiWrapper) {
            setRefreshing(requestPoiByEntry(clicked.getData()));
        }

        // Picking the initial target again means there is nothing new to return, so Done is
        // hidden.
        int targetVisible = clicked == mTargetPoiWrapper ? View.GONE : View.VISIBLE;

        if (targetVisible != mDone.getVisibility()) {

            boolean visible = targetVisible == View.VISIBLE;

            // Done is made visible when the fade starts so that a fade-in can be seen, and it gets
            // its final visibility when the fade ends. Both callbacks check mDone for null because
            // unbind clears the field.
            mDone.animate().alphaBy(visible ? 0 : 1).alpha(visible ? 1f : 0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator animation) {
                            if (mDone != null) {
                                mDone.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            if (mDone != null) {
                                mDone.setVisibility(targetVisible);
                            }
                        }
                    }).setDuration(250).start();
        }

        // Updated last, because the checks above compare against the previous selection.
        mLastPoiWrapper = clicked;
    }

    @Override
    public final void onGetPoi(Context context, String place_id, Result result, PoiBank.BaseRequest request) {
        // The base class handles the result first; the marker setup below only adds to it.
        super.onGetPoi(context, place_id, result, request);

        if (!mIsInitiated) {

            // In single-POI mode no spot list is drawn, but mIsInitiated is still set below.
            if (!getIntent().getBooleanExtra(IS_SINGLE_POI, false)) {

                List<CarRental.ProductCarRentalPoi> productCarRentalPoiList = getIntent().getParcelableArrayListExtra(CAR_RENTAL_SALE_POI);
                CarRental.ProductCarRentalPoi targetProductCarRentalPoi = getIntent().getParcelableExtra(CAR_RENTAL_SALE_TARGET_POI);

                PoiDataWrapperMapRender mapRenderer = getMapRenderer();
                GoogleMap googleMap = getGoogleMap();

                if (productCarRentalPoiList != null && !productCarRentalPoiList.isEmpty() && mapRenderer != null && googleMap != null) {

                    // Finds the list entries whose id equals the target's id. get(0) below needs
                    // at least one match, otherwise it throws IndexOutOfBoundsException.
                    final Collection<CarRental.ProductCarRentalPoi> productCarRentalPoiClone = com.google.common.collect.Collections2.filter(productCarRentalPoiList,
                            each -> each.id() == targetProductCarRentalPoi.id());

                    final CarRental.ProductCarRentalPoi targetTarget = new ArrayList<>(productCarRentalPoiClone).get(0);

                    mapRenderer.setOnClusterItemClickListener(this);

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    mapRenderer.reset(true);

                    int color = COLOR_PRIMARY;

                    for (int i = 0, cc = productCarRentalPoiList.size(); i < cc; i++) {

                        CarRental.ProductCarRentalPoi each = productCarRentalPoiList.get(i);

                        Location location = each.location();

                        // A spot without a location gets no marker and does not widen the bounds.
                        // i still counts every list entry, so the index returned by done() points
                        // into the original intent list.
                        if (location != null) {
                            builder.include(location.toLatLng());
                        } else {
                            continue;
                        }

                        Data data = new Data()
                                .setDataSource("3")
                                .setId(String.valueOf(each.id()))
                                .setLocation(location)
                                .setName(each.name())
                                .setAddress(each.address());

                        // If several entries share the target id, the assignment below leaves the
                        // last one as the selection.
                        boolean selected = each.id() == targetTarget.id();

                        PoiDataWrapper wrapper = new PoiDataWrapper();
                        wrapper.setIndex(i);
                        wrapper.setColor(color);
                        wrapper.setScale((selected ? 1f : 0.6f) * 0.625F);
                        wrapper.setData(data);

                        mLastPoiWrapper = selected ? wrapper : mLastPoiWrapper;

                        mapRenderer.addItem(wrapper);
                    }

                    // If the target had no location, no wrapper is selected and both fields stay
                    // null, so done() sets no result until a marker is tapped.
                    mTargetPoiWrapper = mLastPoiWrapper;

                    // Markers are clustered once, after all of them have been added.
                    mapRenderer.recluster();

                    Location location = targetProductCarRentalPoi.location();

                    // The target's location is added to the bounds again so it is always in view,
                    // with 40dp padding converted to pixels.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(location != null ? builder.include(location.toLatLng()).build() : builder.build(), (int) Util.dpToPx(40f)));
                }
            }

            mIsInitiated = true;
        }
    }
}
