/*
 * Shows an existing POI passed in the intent, with its name and one random photo. The user can
 * cancel, open that POI's detail screen, or create a new attraction from the name, address, phone,
 * web site and coordinates also passed in. Creating either builds the POIInTripRequest directly
 * or, when a field is missing, resolves it through QueryAddressToLatLng. onQueryResult returns the
 * request to the caller as RESULT_OK, or shows an indefinite snackbar when there is none.
 */
package com.talraria.app.feature.trip.options;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.trip.options.action.QueryAddressToLatLng;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.poi.GeoPoint;

import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class TripPoiExistActivity extends CommonActivity implements View.OnClickListener, QueryAddressToLatLng.QueryAddressToLatLngCallback {

    /**
     * Intent extra keys. LAT and LNG are read as strings and parsed as floats only when a new
     * attraction is created.
     */
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String ADD_TO_COLLECTIONS = "ADD_TO_COLLECTIONS";
    public static final String WEB_SITE = "WEB_SITE";
    public static final String POI_NAME = "POI_NAME";
    public static final String RESULT = "RESULT";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS = "ADDRESS";

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.poi_name) AppCompatTextView mPoiMsgName;
    @BindView(R.id.poi_img) TalrariaImageView mPoiImage;

    Data mData;
    String mPhoneNumber;
    /**
     * Holds "1" or "0", derived from the boolean ADD_TO_COLLECTIONS extra.
     */
    String mIsAddToCollections;
    String mPoiName;
    String mAddress;
    String mWebSite;
    String mLat;
    String mLng;

    /**
     * The view binding attaches this listener to cancel, outside, create_a_new_attraction and
     * use_exist_poi.
     */
    @OnClick({R.id.cancel, R.id.outside, R.id.create_a_new_attraction, R.id.use_exist_poi})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel: case R.id.outside: {
                supportFinishAfterTransition();
                break;
            }
            case R.id.create_a_new_attraction: {

                // start decides whether the refresh spinner is shown once the click is handled.
                boolean start = false;
                final Member member = member();

                if (member == null) {

                    // With no member the screen closes at once. The crash log line records the
                    // input fields for that case.
                    start = true;
                    supportFinishAfterTransition();

                    Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("member is null," + mPoiName + "," + mAddress + "," + mPhoneNumber + "," + mWebSite);

                } else  if (TextUtils.isEmpty(mPoiName) || TextUtils.isEmpty(mAddress) || TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)) {
                    // A missing name, address or coordinate falls back to an address lookup.
                    // startQuery's return value decides whether the spinner shows.
                    start = new QueryAddressToLatLng(member, mPoiName, mAddress, mPhoneNumber, mWebSite).startQuery(this, this);
                } else {
                    // All four fields are present, so the request is built locally and delivered
                    // at once with requestCode -1. For example, "25.03" and "121.56" become the
                    // GeoPoint. A non-numeric LAT or LNG makes Float.parseFloat throw.
                    onQueryResult(-1,
                            QueryAddressToLatLng.createRequest(member.getObjectId(), mPoiName, mAddress, mPhoneNumber, mWebSite)
                                    .setLocation(new GeoPoint(Float.parseFloat(mLat), Float.parseFloat(mLng)))
                    );
                    start = true;
                }

                mSwipeRefreshLayout.setRefreshing(start);
                break;
            }
            case R.id.use_exist_poi:
                // Opens the detail screen with the existing POI under the "location" extra, then
                // closes this one.
                startActivity(new Intent(this, NewSpotDetailActivity.class).putExtra("location", mData));
                finish();
                break;
        }
    }

    @Override
    public void onQueryResult(int requestCode, POIInTripRequest request) {
        // Stops here when a result arrives after unbind has cleared the views.
        if(mSwipeRefreshLayout == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // A non-null request means success: it goes back to the caller under RESULT, and the
        // screen closes.
        if (request != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, request));
            supportFinishAfterTransition();
            return;
        }

        // requestCode 1 is shown as a connection error. Any other code, such as the -1 from
        // onClick, asks the user to confirm the address and lat/lng.
        int msgResId = 1 == requestCode ? R.string._connection_error_please_try_again : R.string.trip_create_location_hint_please_confirm_address_lat_lng;
        Snackbar snackbar = Snackbar.make(mSwipeRefreshLayout, msgResId, Snackbar.LENGTH_INDEFINITE);
        // The indefinite snackbar stays until its Done action dismisses it.
        snackbar.setAction(R.string._done, new SnackbarActionListener(snackbar, 1));
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_poi_exist);
        makeStatusTransparent();

        // The image ignores taps, and pull-to-refresh is disabled. The layout serves only as a
        // progress spinner driven by setRefreshing.
        mPoiImage.setClickable(false);
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.3F);

        Intent intent = getIntent();

        mData = intent.getParcelableExtra(RESULT);
        mAddress = intent.getStringExtra(ADDRESS);
        mPoiName = intent.getStringExtra(POI_NAME);
        mPhoneNumber = intent.getStringExtra(PHONE_NUMBER);
        // A missing boolean extra defaults to false, stored as "0".
        mIsAddToCollections = intent.getBooleanExtra(ADD_TO_COLLECTIONS, false) ? "1" : "0";
        mWebSite = intent.getStringExtra(WEB_SITE);
        mLat = intent.getStringExtra(LAT);
        mLng = intent.getStringExtra(LNG);

        // Without a Data extra, the name and image views keep their layout contents.
        if (null != mData) {
            mPoiMsgName.setText(mData.name());

            List<Photo> photos = Tag.list(mData.photos());

            // With no photos, the image view is hidden rather than left blank.
            if (photos.isEmpty()) {
                mPoiImage.setVisibility(View.GONE);
            } else {
                // Math.random() lies in [0,1), so the index lies in 0..size-1. With 3 photos, 0.7
                // gives index 2.
                Photo photo = photos.get((int) (Math.random() * photos.size()));
                mPoiImage.setImage(photo.compoundThumbnail());
            }
        }
    }
}
