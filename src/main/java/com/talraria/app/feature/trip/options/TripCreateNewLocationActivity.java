/*
 * Lets the user place a new point on a map, describe it, and then either pass it to the itinerary
 * chooser or create it in the current trip. Positions come from a long press, a tapped map POI,
 * the typed lat/lng fields, the device location or a lookup of the typed address. These paths
 * share mLat, mLng, the lat/lng inputs and one marker. Geocoder lookups run in a per-request
 * GeocoderDebounce and report back on the main looper. Confirming runs QueryNewLocation, whose
 * results lead to a coordinate query, to TripPoiExistActivity, or to CreatePoiInTripRequest.
 */
package com.talraria.app.feature.trip.options;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.util.AFR;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.NewSpotDetailListener;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.explore.enter.GooglePoiHelper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.action.QueryAddressToLatLng;
import com.talraria.app.feature.trip.options.action.QueryNewLocation;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.view.GoEditText;
import com.talraria.app.view.MapItemView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.poi.Geometry;
import com.talraria.core.poi.Location;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

/**
 * The map, the GPS check, the lookups and the confirm button all report back through the
 * interfaces implemented here, so their callbacks read and write the same fields.
 */
public class TripCreateNewLocationActivity extends CommonActivity implements GoogleMap.OnMapLongClickListener, GpsSettingsUtil.GpsSettingsCallback, OnMapReadyCallback, View.OnClickListener, QueryNewLocation.QueryNewLocationCallback, QueryAddressToLatLng.QueryAddressToLatLngCallback {

    /**
     * Intent extra key, read in onCreate only when IS_ENTER_FROM_POIS_FRAGMENT is true; its value
     * prefills the name field.
     */
    public static final String CUSTOM_NAME = "CUSTOM_NAME";
    /**
     * Boolean extra key; when it is true, confirming builds a DetailResult for
     * ChooseAItineraryActivity instead of querying and creating the place from this screen.
     */
    public static final String IS_ENTER_FROM_POIS_FRAGMENT = "isEnterFromPoisFragment";
    /**
     * Zoom used when onResult jumps the camera to the device location; a looked-up address or a
     * last POI is shown at 12 instead.
     */
    static final int INIT_ZOOM = 5;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.mapPanel)
    FrameLayout mMapPanel;
    @BindView(R.id.googlePlayNoSupported)
    View mGooglePlayNoSupported;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.address)
    GoEditText mAddress;
    @BindView(R.id.poi_name)
    EditText mPoiName;
    @BindView(R.id.website)
    EditText mWebsite;
    @BindView(R.id.phone_number)
    EditText mPhoneNumber;
    /**
     * Its checked state goes out as "1" or "0" in the DetailResult and in the create-request tags,
     * and as a boolean extra to TripPoiExistActivity.
     */
    @BindView(R.id.checkedToCollections)
    CheckBox mCheckBox;
    @BindView(R.id.scrollView)
    View mScrollView;
    /**
     * Together with mLngInput, holds the coordinates as text; confirming reads these fields rather
     * than mLat/mLng.
     */
    @BindView(R.id.lat)
    EditText mLatInput;
    @BindView(R.id.lng)
    EditText mLngInput;
    /**
     * Marker color used by showMarkerAt.
     */
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    /**
     * Set true by the first non-empty text in any bound field and back to false only in onBack;
     * onCreateOptionsMenu shows the save action only while it is true.
     */
    boolean mIsEditFocus;
    /**
     * Assigned in layoutBottomSheet after the first layout pass, so it is null until that post has
     * run; offsetForBottomSheet and collapseBottomSheet read it.
     */
    private BottomSheetBehavior<View> mBottomSheet;
    private GoogleMap mGoogleMap;
    /**
     * The one marker on the map; showMarkerAt removes the previous marker before adding a new one.
     */
    private Marker mCurrentMarker;
    /**
     * Nullable last coordinates. A long press or parsing the lat/lng inputs sets them, and every
     * forward address lookup replaces them, possibly with null; queryAddressResult and
     * onLocationFound read them.
     */
    private Double mLat;
    private Double mLng;
    /**
     * Set by showMarkerAt and checked by geocodeIfAddressEmpty; nothing in this class sets it back
     * to false.
     */
    private boolean mHasMarker;
    /**
     * Optional "_LAST_POI" extra; when present, the map opens centered on it instead of checking
     * GPS.
     */
    private POIInTripRequest mPoiInTripRequest;
    private String mCustomName;
    private boolean mIsEnterFromPoisFragment;

    private GeocoderDebounce mGeocoderDebounce;

    /**
     * Wires views and listeners. The bottom sheet waits for the coordinator's first layout via
     * post. The map fragment loads asynchronously, or, when it is absent, a GPS check may start.
     * The address field gets Done, text and focus listeners that lead to forward lookups.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_new_location);

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string._create_a_new_place);

        // The "not supported" view stays visible for every Play services status other than
        // SUCCESS.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            mGooglePlayNoSupported.setVisibility(View.GONE);
        }

        if (mLatInput != null && mLngInput != null) {
            // Only the longitude field handles the editor action, so the latitude field's action
            // does nothing here; returning false leaves the default IME handling in place.
            mLngInput.setOnEditorActionListener((view, actionId, event) -> {
                onLatLngEditorAction(actionId, event);
                return false;
            });
        }

        // May be null; onMapReady uses it to choose the initial camera.
        mPoiInTripRequest = getIntent().getParcelableExtra("_LAST_POI");

        // Posted so the coordinator has a measured height when the sheet and map sizes are
        // computed; run directly in onCreate, getMeasuredHeight would still be 0.
        mCoordinatorLayout.post(this::layoutBottomSheet);

        Intent intent = getIntent();

        mIsEnterFromPoisFragment = intent.getBooleanExtra(IS_ENTER_FROM_POIS_FRAGMENT, false);
        if (mIsEnterFromPoisFragment) {
            mCustomName = intent.getStringExtra(CUSTOM_NAME);
            mPoiName.setText(mCustomName);
            // Puts the caret at the end of the prefilled name, or at 0 for a null or empty name.
            mPoiName.setSelection(TextUtils.isEmpty(mCustomName) ? 0 : mCustomName.length());
        }

        // Disabled as a gesture, so the layout serves only as a busy indicator that setRefreshing
        // turns on and off.
        mSwipeRefreshLayout.setEnabled(false);
        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // Without this fragment no onMapReady arrives, so mGoogleMap stays null and the methods
        // that guard on it do nothing.
        if (mapFragment == null) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                GpsSettingsUtil gpsSettingsUtil;

                (gpsSettingsUtil = new GpsSettingsUtil()).setCallback(this);
                // Uses the same request code 125 as the GPS checks in onMapReady and
                // onRequestPermissionsResult.
                gpsSettingsUtil.checkGpsSettings(this, 125);
            }
        } else {
            mapFragment.getMapAsync(this);
        }

        // Paired with the unregister in onReceive and onDestroy.
        Events.getInstance().register(this);

        mGeocoderDebounce = new GeocoderDebounce(this);

        if (mAddress != null) {
            // Done on the keyboard starts a forward lookup with no extra callback, so the result
            // only updates the field, mLat/mLng and the marker.
            mAddress.setOnEditorActionListener((view, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    geocodeAddressInput(null);
                }
                return false;
            });

            mAddress.addListener(new LocationGoEditListener(this));
            // Every focus change goes to geocodeIfAddressEmpty, which decides whether a lookup
            // starts.
            mAddress.setOnFocusChangeListener((view, hasFocus) -> geocodeIfAddressEmpty(hasFocus));
        }
    }

    /**
     * Rebuilt after supportInvalidateOptionsMenu in onTextChange and onBack. The save menu appears
     * only while mIsEditFocus is true, and its confirm action view is shown selected and sends
     * taps to onClick.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (mIsEditFocus) {
            getMenuInflater().inflate(R.menu.save, menu);
            View actionConfirmView = menu.findItem(R.id.confirm).getActionView();
            actionConfirmView.setSelected(true);
            actionConfirmView.setOnClickListener(this);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sizes the map panel to 80% and the sheet to 60% of the coordinator height, with a peek of
     * about 20%. For a height of 1000 px that gives 800, 600 and, after the int cast truncates,
     * 199. The sheet opens expanded and collapses 500 ms later.
     */
    void layoutBottomSheet() {
        // When the activity is already finishing by the time the post runs, nothing is set up and
        // mBottomSheet stays null.
        if (!isFinishing() && mScrollView != null) {
            float height = mCoordinatorLayout.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = mMapPanel.getLayoutParams();
            layoutParams.height = (int) (0.8F * height);
            mScrollView.getLayoutParams().height = (int) (0.6F * height);

            // Not hideable, so the sheet only moves between its peek height and expanded.
            mBottomSheet = BottomSheetBehavior.from(mScrollView);
            mBottomSheet.setHideable(false);
            mBottomSheet.setPeekHeight((int) (height * 0.19999999F), false);
            mBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

            mScrollView.postDelayed(this::collapseBottomSheet, 500L);

            mBottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Re-centers only when a marker exists, keeping the current zoom and applying
                    // the expanded offset so the marker sits above the opened sheet.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED && mCurrentMarker != null) {
                        CameraPosition.Builder camera = CameraPosition.builder()
                                .zoom(mGoogleMap.getCameraPosition().zoom)
                                .target(offsetForBottomSheet(mCurrentMarker.getPosition()));
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera.build()), 300, null);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    /**
     * Runs 500 ms after layoutBottomSheet expands the sheet and relies on mBottomSheet having been
     * assigned there.
     */
    void collapseBottomSheet() {
        mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Redraws the marker at the point and centers it at the current zoom; does nothing until
     * onMapReady has stored the map.
     */
    public final void moveCameraTo(LatLng latLng) {
        if (mGoogleMap == null) {
            return;
        }
        showMarkerAt(latLng, mGoogleMap.getCameraPosition().zoom);
    }

    /**
     * Callback of the reverse lookup started from the lat/lng inputs, so the camera moves only
     * after the address text is filled; unboxes the mLat and mLng just parsed.
     */
    void moveToInputLatLng() {
        moveCameraTo(new LatLng(mLat, mLng));
    }

    /**
     * Replaces the single marker with one at latLng and animates the camera to it at the given
     * zoom, shifted by offsetForBottomSheet. The icon is a MapItemView at scale 0.625 in
     * COLOR_PRIMARY with no category icon, rendered to a bitmap.
     */
    public final void showMarkerAt(LatLng latLng, float zoom) {
        if (mGoogleMap != null) {

            if (mCurrentMarker != null) {
                mCurrentMarker.remove();
            }

            CameraPosition.Builder camera = CameraPosition.builder().zoom(zoom).target(offsetForBottomSheet(latLng));
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera.build()));

            MapItemView mapItemView = PoiInTripWrapper.obtainMapItemView(0.95f);

            mapItemView.setDashOutline(false);
            mapItemView.setScale(0.625f);
            mapItemView.setCategoryIcon(0);
            mapItemView.setFocus(false);
            mapItemView.setDisableSecondCircleBounds(true);
            mapItemView.setColors(COLOR_PRIMARY);

            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(PoiInTripWrapper.createMapItemBitmap(mapItemView, null)));
            mCurrentMarker = mGoogleMap.addMarker(markerOptions);
            // From now on, losing focus on the address field no longer triggers a lookup.
            mHasMarker = true;
        }
    }

    /**
     * Shifts the camera target so that the given point is not hidden by the bottom sheet.
     */
    public final LatLng offsetForBottomSheet(LatLng latLng) {
        Projection projection = mGoogleMap.getProjection();
        Point screenLocation = projection.toScreenLocation(latLng);

        // With a 2000 px coordinator and the sheet expanded, distanceY is 400, so the target lies
        // 400 px below the point on screen and the point shows 400 px above center. In any other
        // state it is about -20 px, so the point sits slightly below center.
        float distanceY = mCoordinatorLayout.getMeasuredHeight() * (mBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? 0.2F : -0.010000001F);

        // The compound assignment adds the float and narrows the sum back to int pixels.
        screenLocation.y += distanceY;
        return projection.fromScreenLocation(screenLocation);
    }

    /**
     * A long press sets the marker, the stored coordinates and the lat/lng inputs. It fills the
     * address by reverse lookup only while the address field is still empty, so typed text is
     * kept.
     */
    @Override
    public final void onMapLongClick(final LatLng latLng) {
        moveCameraTo(latLng);
        mLat = latLng.latitude;
        mLng = latLng.longitude;
        setLatLngInputs(mLat, mLng);
        if (mAddress.getText() != null && TextUtils.isEmpty(mAddress.getText().toString())) {
            // In forced offline mode no lookup starts; a snackbar shows instead.
            if (NetworkMgr.getInstance().isForceOfflineMode()) {
                Snackbar.make(mSwipeRefreshLayout, R.string.force_service_unavailable_text, Snackbar.LENGTH_SHORT).show();
            } else {
                reverseGeocode(mLat, mLng, null);
            }
        }
    }

    /**
     * Stores the map and sets it up: no buildings and no tilt, POI taps routed through
     * GooglePoiHelper, and long presses sent to this class. The initial camera comes from the last
     * POI when one was passed, and otherwise from a GPS check.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            mGoogleMap = googleMap;

            mGoogleMap.setBuildingsEnabled(false);

            mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);

            GooglePoiHelper googlePoiHelper = new GooglePoiHelper(this);

            // canRequest and request both depend on the activity not finishing. request turns on
            // the busy indicator. A selected POI only moves the camera and marker, leaving
            // mLat/mLng and the inputs as they were.
            googlePoiHelper.setListener(new GooglePoiHelper.GooglePoiHelperListener() {

                @Override
                public boolean canRequest() {
                    return !isFinishing();
                }

                @Override
                public void request() {
                    if (!isFinishing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void onPoiSelected(PointOfInterest pointOfInterest) {
                    if (mGoogleMap != null) {
                        LatLng position = pointOfInterest.latLng;
                        if (position != null) {
                            moveCameraTo(position);
                        }
                    }
                }
            });

            mGoogleMap.setOnPoiClickListener(googlePoiHelper);

            if (null == mPoiInTripRequest) {
                // Starts the GPS check only when both location permissions are already granted.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    GpsSettingsUtil gpsSettingsUtil;
                    (gpsSettingsUtil = new GpsSettingsUtil()).setCallback(this);
                    gpsSettingsUtil.checkGpsSettings(this, 125);
                }
            } else {
                // The last POI is shown at zoom 12 with no marker, and mLat/mLng and the inputs
                // stay empty.
                CameraPosition.Builder camera = CameraPosition.builder().target(new LatLng(mPoiInTripRequest.latitude(), mPoiInTripRequest.longitude())).zoom(12f);
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera.build()));
            }
            mGoogleMap.setOnMapLongClickListener(this);
        }
    }

    /**
     * Starts a forward lookup only when the field loses focus, no marker has been drawn yet and
     * the field holds text.
     */
    void geocodeIfAddressEmpty(boolean hasFocus) {
        if (!hasFocus && !mHasMarker && mAddress.getText() != null && !TextUtils.isEmpty(mAddress.getText().toString())) {
            geocodeAddressInput(null);
        }
    }

    /**
     * Acts on Done or a hardware Enter and returns on any other action. Both fields must be
     * non-empty; both are then parsed as doubles, for example "25.03" and "121.56". A reverse
     * lookup fills the address before moveToInputLatLng moves the camera.
     */
    void onLatLngEditorAction(int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return;
        }
        Editable editableLat = mLatInput.getText();
        Editable editableLng = mLngInput.getText();
        String lat = editableLat == null ? null : editableLat.toString();
        String lng = editableLng == null ? null : editableLng.toString();

        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            Snackbar.make(mSwipeRefreshLayout, R.string.input_entire_lat_lng_please, Snackbar.LENGTH_SHORT).show();
            return;
        }
        try {
            mLat = Double.parseDouble(lat);
            mLng = Double.parseDouble(lng);
            reverseGeocode(mLat, mLng, this::moveToInputLatLng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse lookup of lat/lng. On the main thread the address line replaces the address text,
     * and then callback, which may be null, runs even when no address was found.
     */
    private void reverseGeocode(Double lat, Double lng, final Runnable callback) {
        // Each lookup gets its own debounce object, so a newer request cannot overwrite this
        // one's mode, parameters or callback.
        GeocoderDebounce debounce = new GeocoderDebounce(this);
        debounce.markFromLocation();
        debounce.setLat(lat);
        debounce.setLng(lng);
        debounce.mCallback = (debounced, address) -> onReverseGeocoded(callback, address);
        Util.postOnNewThread("", () -> runGeocoder(debounce));
    }

    /**
     * Fills the field only when an address came back; the caret goes to the end, or to 0 for a
     * null first line.
     */
    private void onReverseGeocoded(Runnable callback, Address address) {
        if (address != null && mAddress != null) {
            String addressLine = address.getAddressLine(0);
            mAddress.setText(addressLine);
            mAddress.setSelection(addressLine != null ? addressLine.length() : 0);
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Forward lookup of the address text. Missing or empty text returns without a lookup and
     * without calling callback.
     */
    void geocodeAddressInput(final GeocoderDebounce.DebounceCallback callback) {
        if (mAddress == null || mAddress.getText() == null) {
            return;
        }
        Editable editable = mAddress.getText();
        if (TextUtils.isEmpty(editable.toString())) {
            return;
        }
        GeocoderDebounce debounce = new GeocoderDebounce(this);
        // Name mode: geocodeLocation uses locationName and ignores lat and lng.
        debounce.mIsFromLocation = false;
        debounce.locationName = editable.toString();
        debounce.mCallback = (debounced, address) -> onAddressGeocoded(callback, debounced, address);
        Util.postOnNewThread("", () -> runGeocoder(debounce));
    }

    /**
     * Looks up the address and hands the result to the callback on the main thread.
     */
    private static void runGeocoder(final GeocoderDebounce debounce) {
        Address found;
        // Geocoder I/O failures and rejected arguments both become a null address, which the
        // callbacks treat as nothing found.
        try {
            found = debounce.geocodeLocation();
        } catch (IOException | IllegalArgumentException e) {
            found = null;
        }
        final Address address = found;
        // Posting to the main looper lets the callbacks touch views.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (debounce.mCallback != null) {
                // The flag passed here is always false, so queryAddressResult's debounced check
                // never drops results that arrive this way.
                debounce.mCallback.onGeocoded(false, address);
            }
        });
    }

    /**
     * Replaces mLat and mLng with the result's coordinates, or with null when they are missing.
     * With both present, the address line and a zoom-12 marker are shown; otherwise a long
     * snackbar asks the user to confirm the address. The optional callback runs in both cases.
     */
    void onAddressGeocoded(GeocoderDebounce.DebounceCallback callback, boolean debounced, Address address) {
        boolean noAddress = address == null;
        mLat = !noAddress && address.hasLatitude() ? Double.valueOf(address.getLatitude()) : null;
        mLng = !noAddress && address.hasLongitude() ? Double.valueOf(address.getLongitude()) : null;

        if (!noAddress && mLat != null && mLng != null) {
            String addressLine = address.getAddressLine(0);
            mAddress.setText(addressLine);
            mAddress.setSelection(addressLine != null ? addressLine.length() : 0);
            showMarkerAt(new LatLng(mLat, mLng), 12.0F);
        } else if (mSwipeRefreshLayout != null) {
            Snackbar.make(mSwipeRefreshLayout, R.string.hint_please_confirm_the_address, Snackbar.LENGTH_LONG).show();
        }
        if (callback != null) {
            callback.onGeocoded(debounced, address);
        }
    }

    /**
     * Second confirm step when the lat/lng inputs were empty. It stops the busy indicator, and
     * then, for a found address with a non-empty first line, restarts it and runs QueryNewLocation
     * with that line, the name and mLat/mLng.
     */
    void queryAddressResult(String poiName, boolean debounced, Address address) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (!debounced && address != null) {
            String addressLine = address.getAddressLine(0);
            if (!TextUtils.isEmpty(addressLine)) {
                mSwipeRefreshLayout.setRefreshing(true);
                QueryNewLocation queryNewLocation = new QueryNewLocation(addressLine, poiName);
                queryNewLocation.setLat(mLat);
                queryNewLocation.setLng(mLng);
                queryNewLocation.startSearch(this, this);
            }
        }
    }

    /**
     * Needs a location, both permissions and a ready map. It turns on the my-location layer,
     * writes the coordinates to the inputs and moves the camera there at INIT_ZOOM, without a
     * marker and without changing mLat/mLng.
     */
    @Override
    public final void onResult(Context context, android.location.Location location, final String placeId) {
        if (location != null && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(true);
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            setLatLngInputs(currentLatitude, currentLongitude);
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);

            CameraPosition.Builder camera = CameraPosition.builder().zoom(INIT_ZOOM).target(latLng);
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera.build()));
        }
    }

    /**
     * Ignores the request code and the grant array and re-checks the permissions directly,
     * starting the GPS check when both are granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GpsSettingsUtil gpsSettingsUtil;
            (gpsSettingsUtil = new GpsSettingsUtil()).setCallback(this);
            gpsSettingsUtil.checkGpsSettings(this, 125);
        }
    }

    /**
     * Clears the edit flag and rebuilds the menu before finishing with the transition.
     */
    private void onBack() {
        mIsEditFocus = false;
        supportInvalidateOptionsMenu();
        supportFinishAfterTransition();
    }

    /**
     * Cancel and the panel close the screen, and any other id except confirm is ignored. Confirm
     * needs online mode and a non-blank address and name. It then uses the lat/lng inputs when
     * both are filled, or geocodes the address first when either is empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_cancel || id == R.id.panel) {
            onBack();
            return;
        }
        if (id != R.id.action_confirm) {
            return;
        }

        if (NetworkMgr.getInstance().isForceOfflineMode()) {
            Snackbar.make(mSwipeRefreshLayout, R.string.force_service_unavailable_text, Snackbar.LENGTH_SHORT).show();
            return;
        }
        Editable editable = mAddress.getText();

        String address = editable == null ? "" : editable.toString();

        editable = mPoiName.getText();

        String name = editable == null ? "" : editable.toString();

        // The blank checks use trimmed copies; the strings passed on stay untrimmed.
        if (TextUtils.isEmpty(address.trim()) || TextUtils.isEmpty(name.trim().trim())) {
            Snackbar.make(mSwipeRefreshLayout, R.string.trip_create_location_hint_please_input_address_or_poi_name, Snackbar.LENGTH_SHORT).show();
            return;
        }

        Util.hideKeyboardWithReceiver(this, mSwipeRefreshLayout, null);

        final String[] latLngStr = getLatLngInputs();
        // With a missing coordinate the flow goes on through geocodeAddressInput,
        // onAddressGeocoded and queryAddressResult, and only then to QueryNewLocation.
        if (TextUtils.isEmpty(latLngStr[0]) || TextUtils.isEmpty(latLngStr[1])) {
            mSwipeRefreshLayout.setRefreshing(true);
            geocodeAddressInput((debounced, geocoded) -> queryAddressResult(name, debounced, geocoded));
            return;
        }
        // Parsed as float, so "25.0330" becomes 25.033f; a value such as "north" shows the generic
        // snackbar.
        float lat;
        float lng;
        try {
            lat = Float.parseFloat(latLngStr[0]);
            lng = Float.parseFloat(latLngStr[1]);
        } catch (NumberFormatException e) {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (mIsEnterFromPoisFragment) {
            // Built locally with data source "4" and the collections flag as "1" or "0", then
            // handed over as the "DETAIL_RESULT" extra.
            DetailResult result = new DetailResult()
                    .setAddress(address)
                    .setName(name)
                    .setWebsite(getWebsite())
                    .setInternational_phone_number(getPhoneNumber())
                    .setDataSource("4")
                    .setAddToCollections(mCheckBox.isChecked() ? "1" : "0")
                    .setGeometry(new Geometry()
                            .setLocation(new Location(lat, lng)));

            Intent intent = new Intent(this, ChooseAItineraryActivity.class)
                    .putExtra("DETAIL_RESULT", result);

            // This screen stays open after the itinerary chooser starts.
            startActivity(intent);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);

            QueryNewLocation queryNewLocation = new QueryNewLocation(address, name);
            queryNewLocation.setLat(lat);
            queryNewLocation.setLng(lng);
            queryNewLocation.startSearch(this, this);
        }
    }

    /**
     * Returns quietly if the refresh layout is gone. A null request means failure: result 1 shows
     * a connection error and any other code asks the user to confirm the address and coordinates,
     * in a snackbar that stays until Done is tapped. A request goes on to createPoiInTrip.
     */
    @Override
    public final void onQueryResult(int result, POIInTripRequest poiInTripRequest) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            return;
        }
        if (poiInTripRequest == null) {
            int message = R.string.trip_create_location_hint_please_confirm_address_lat_lng;
            if (result == 1) {
                message = R.string._connection_error_please_try_again;
            }
            Snackbar snackbar = Snackbar.make(mSwipeRefreshLayout, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string._done, view -> {
            });
            snackbar.show();
        } else {
            createPoiInTrip(poiInTripRequest);
        }
    }

    /**
     * Needs both a current trip and a current wrapper, and without either the screen just
     * finishes. Otherwise phone and website, null when empty, are set on the request and also sent
     * as tags in the order phone, website, collections flag. The busy indicator follows the
     * boolean that execute returns.
     */
    public final void createPoiInTrip(POIInTripRequest poiInTripRequest) {
        TripRequest currentTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        PoiInTripWrapper wrapper
                = PoiInTripWrapperMgr.getOrCreate(this).getCurrentWrapper();

        if(wrapper != null && currentTripRequest != null) {
            String phone = getPhoneNumber();
            String website = getWebsite();
            String addToCollections = mCheckBox.isChecked() ? "1" :"0";

            poiInTripRequest
                    .setPhoneNumber(phone)
                    .setWebsite(website);

            String[] tags = {phone, website, addToCollections};

            mSwipeRefreshLayout.setRefreshing(
                    new CreatePoiInTripRequest(member(), currentTripRequest, poiInTripRequest, wrapper, tags)
                            .execute(this, new TripCreateNewLocationCallback(this)));
        } else {
            finish();
        }
    }

    /**
     * With no match data but known mLat/mLng, a non-null member() runs QueryAddressToLatLng and
     * the busy indicator stays on; with no member a snackbar appears. Otherwise the indicator
     * stops and TripPoiExistActivity opens with the data and form values.
     */
    @Override
    public final void onLocationFound(String poiName, Data data, String address) {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        final String phone = getPhoneNumber();
        final String siteUrl = getWebsite();
        if (data == null && mLat != null && mLng != null) {
            Member member = member();
            if (member != null) {
                new QueryAddressToLatLng(member, poiName, address, phone, siteUrl).startQuery(this, this);
            } else {
                Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
            }
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        Intent intent = new Intent(this, TripPoiExistActivity.class)
                .putExtra("RESULT", data)
                .putExtra("POI_NAME", poiName)
                .putExtra("ADDRESS", address)
                .putExtra("PHONE_NUMBER", phone)
                .putExtra("WEB_SITE", siteUrl)
                .putExtra("ADD_TO_COLLECTIONS", mCheckBox.isChecked());
        // The coordinates come from the input text, not from mLat/mLng, and are sent as strings
        // only when both are filled.
        String[] latLng = getLatLngInputs();
        String lat = latLng[0];
        String lng = latLng[1];
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            intent.putExtra("lat", lat).putExtra("lng", lng);
        }
        // The result comes back in onActivityResult under the same request code, ACTION_ADD_CUSTOM_POI.
        startActivityForResult(intent, AFR.ACTION_ADD_CUSTOM_POI);
    }

    /**
     * Only an OK result for ACTION_ADD_CUSTOM_POI with data continues, creating the place from the
     * returned "RESULT" request.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AFR.ACTION_ADD_CUSTOM_POI && resultCode == RESULT_OK) {
            if (data != null) {
                createPoiInTrip((POIInTripRequest) data.getParcelableExtra("RESULT"));
            }
        }
    }

    /**
     * Writes both inputs with String.valueOf, so 25.0 becomes "25.0", and puts the caret at the
     * end; skipped if either view is unbound. mLat/mLng are left unchanged, and the new text fires
     * onTextChange, which can turn on the save menu.
     */
    public final void setLatLngInputs(double lat, double lng) {
        if (mLatInput != null && mLngInput != null) {
            String latStr = String.valueOf(lat);
            mLatInput.setText(latStr);
            mLatInput.setSelection(latStr.length());
            String lngStr = String.valueOf(lng);
            mLngInput.setText(lngStr);
            mLngInput.setSelection(lngStr.length());
        }
    }

    /**
     * Any AnsEvent received while registered closes this screen.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onReceive(Events.AnsEvent event) {
        Events.getInstance().unregister(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        Events.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the lat and lng text in that order; an entry is null when its view is unbound or has
     * no Editable, and it may be empty.
     */
    public final String[] getLatLngInputs() {
        Editable editableLat = mLatInput == null ? null : mLatInput.getText();
        String lat = editableLat == null ? null : editableLat.toString();
        Editable editableLng = mLngInput == null ? null : mLngInput.getText();
        String lng = editableLng == null ? null : editableLng.toString();
        return new String[]{lat, lng};
    }

    /**
     * Empty text gives null, so an unfilled field goes out as null.
     */
    public final String getPhoneNumber() {
        return TextUtils.isEmpty(mPhoneNumber.getText()) ? null : String.valueOf(mPhoneNumber.getText());
    }

    /**
     * Same rule as getPhoneNumber: empty text gives null.
     */
    public final String getWebsite() {
        return TextUtils.isEmpty(mWebsite.getText()) ? null : String.valueOf(mWebsite.getText());
    }

    /**
     * The first non-empty change in any of the six bound fields sets mIsEditFocus and rebuilds the
     * menu; later changes, including clearing a field, do not hide save.
     */
    @OnTextChanged({R.id.address, R.id.poi_name, R.id.website, R.id.lat, R.id.phone_number, R.id.lng})
    public void onTextChange(CharSequence text) {
        if (text.length() > 0 && !mIsEditFocus) {
            mIsEditFocus = true;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Holds the parameters of a single geocoder lookup. Each request uses its own instance, so its
     * mode, coordinates, name and callback are kept apart from other requests.
     */
    public static class GeocoderDebounce {
        Context mContext;
        /**
         * True for coordinates-to-address, false for name-to-address; markFromLocation sets it,
         * and name lookups leave it false.
         */
        boolean mIsFromLocation;
        String locationName;
        Double lat;
        Double lng;
        /**
         * runGeocoder invokes it on the main thread after the lookup, with null when nothing was
         * found.
         */
        DebounceCallback mCallback;

        public GeocoderDebounce(CommonActivity context) {
            mContext = context;
        }

        /**
         * Asks for at most one result and returns null when the list is empty. Coordinate mode
         * unboxes lat and lng, so both must be set first.
         */
        public final Address geocodeLocation() throws IOException {
            Geocoder geocoder = AppParams.getInstance().getGeocoder();
            List<Address> addresses;
            if (mIsFromLocation) {
                addresses = geocoder.getFromLocation(lat, lng, 1);
            } else {
                addresses = geocoder.getFromLocationName(locationName, 1);
            }
            return Tag.list(addresses).isEmpty() ? null : addresses.get(0);
        }

        /**
         * In the runGeocoder path debounced is always false.
         */
        public interface DebounceCallback {
            void onGeocoded(boolean debounced, Address address);
        }

        public final void setCallback(NewSpotDetailListener callback) {
            mCallback = callback;
        }

        public final void markFromLocation() {
            mIsFromLocation = true;
        }

        public final void setLat(Double lat) {
            this.lat = lat;
        }

        public final void setLng(Double lng) {
            this.lng = lng;
        }

    }
}
