/*
 * Lets the user view and move a single point of interest on a map, and returns the chosen
 * coordinate to the caller. onCreate reads an original coordinate and an optional current
 * coordinate from the intent, then requests the map. onMapReady places a non-draggable marker at
 * the current coordinate, or at the original one when none was given. A long press moves the
 * marker to the pressed point and records that point as the result. The reset button puts a
 * draggable marker back at the original coordinate. Every placement goes through placeMarker,
 * which also shows or hides the floating view.
 */
package com.talraria.app.feature.explore.onMap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.callback.PoiSearchFloatingView;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class PoiOnMapActivity extends CommonActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMapLongClickListener {

    /**
     * Intent extra keys. RAW_COORDINATE carries the original position. COORDINATE carries the
     * current one and is also the key of the returned result.
     */
    public static final String RAW_COORDINATE = "rawCoordinate";
    public static final String COORDINATE = "coordinate";

    @BindView(R.id.reset)
    PoiSearchFloatingView mFloatingView;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    private GoogleMap mGoogleMap;
    /**
     * Original position from the intent, restored by reset.
     */
    private LatLng mRawLatLng;
    /**
     * Current position. It is null until the intent supplies it or a long press sets it.
     */
    private LatLng mLatLng;
    private Marker mMarker;
    /**
     * Created on the first long press and reused afterwards, so it always holds the latest
     * coordinate.
     */
    private Intent mResult;

    @Override
    @OnClick(R.id.reset)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.reset:
                final LatLng latLng = mRawLatLng;
                final Marker marker = mMarker;

                // The old marker is removed before a new one is added, so the map keeps a single
                // marker.
                if (marker != null) {
                    marker.remove();
                }
                if (latLng != null) {
                    // Reset keeps the marker draggable, hides the floating view and passes the
                    // fixed zoom 13.
                    mMarker = placeMarker(latLng, true, false, 13f);
                }

                setResult(RESULT_OK);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poi_on_map);
        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) $(R.id.toolbarTitle)).setText(R.string.hint_edit_location_on_the_map);

        Intent intent = getIntent();
        mRawLatLng = intent.getParcelableExtra(RAW_COORDINATE);
        mLatLng = intent.getParcelableExtra(COORDINATE);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if(supportMapFragment != null) {
            // Map setup continues in onMapReady once the map is available. If the fragment is
            // missing, no marker is ever placed.
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // The base map type is set to none before Util.setMapStyle applies the style.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        Util.setMapStyle(this, mGoogleMap);
        BaseFragment.buildMapViewSetting(mGoogleMap);

        final LatLng latLng = mLatLng;
        // raw is true when the intent had no current coordinate. In that case the original is
        // shown with isTrashShown false. For example, with only rawCoordinate set, the marker sits
        // there and the floating view stays hidden.
        final boolean raw = latLng == null;

        mMarker = placeMarker(raw
                ? mRawLatLng
                : mLatLng
                , false
                , !raw
                , 13f);

        mGoogleMap.setOnMapLongClickListener(this);
    }

    @Override
    public final void onMapLongClick(LatLng latLng) {
        Marker marker = mMarker;

        if (marker != null) {
            marker.remove();
        }

        if (latLng != null) {
            // The assignment inside the call stores the pressed point as the current coordinate
            // before the marker is built. The current camera zoom is kept instead of a fixed one.
            marker = placeMarker(
                    mLatLng = latLng
                    , true
                    , true
                    , mGoogleMap.getCameraPosition().zoom);

            Intent intent = mResult;

            if (intent == null) {
                intent = new Intent();
            }

            mResult = intent;
            intent.putExtra(COORDINATE, mLatLng);

            mMarker = marker;

            // Each long press overwrites the COORDINATE extra and sets the result again, so the
            // caller receives the last pressed point.
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Builds options from the map, position, drag flag and zoom, colours them with COLOR_PRIMARY,
     * then adds the marker. Returns null while mGoogleMap is null, but the floating view is still
     * updated.
     */
    public final Marker placeMarker(LatLng latLng, boolean isDraggable, boolean isTrashShown , float zoom) {
        final AdvancedMarkerOptions markerOptions = PoiInTripWrapper.buildMarkerOptions(BaseFragment.buildMapViewCenterMarkerOpts(mGoogleMap, latLng, isDraggable, zoom), COLOR_PRIMARY);
        mFloatingView.setShown(isTrashShown);
        return mGoogleMap == null ? null : mGoogleMap.addMarker(markerOptions);
    }
}
