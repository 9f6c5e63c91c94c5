/*
 * Screen where the user improves a place's data in a web form, moves its pin on a map and adds
 * photos. onCreate reads the place data and initial photos, opens the form page, fills the photo
 * strip and requests the map; onMapReady records the raw position and shows the marker. The map
 * picker returns a new position through onActivityResult, and picked images go through
 * addPickedPhotos. Done asks the page for its data, and uploadPoiData sends it, with position and
 * new photos, when anything changed, then closes the screen.
 */
package com.talraria.app.feature.explore.detail.improve;

import com.google.gson.JsonParser;


import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.analytics.AnalyticsConst;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.Const;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.onMap.PoiOnMapActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Shot;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.ImageUploadRequest;
import com.talraria.core.PoiBankFileUploadApi;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.talraria.app.util.AFR;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.google.android.material.snackbar.Snackbar;



public class PoiInTripRequestImprovingActivity extends OffLineActivity implements Const, AnalyticsConst, View.OnClickListener, OnMapReadyCallback {

    public static final String DATA = "data";
    public static final String PHOTOS = "photos";
    public static final String RAW = "raw";
    static final String JS_INTERFACE_TALRARIA_POI_IMPROVE = "talrariaPoiImprove";
    static final String FORMAT_JS_1 = "$('#suggested-address').val('%1$s').change()";
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    /**
     * Gap added to the right of each photo row by mItemDecoration.
     */
    @BindDimen(R.dimen.t8)
    float _T8;
    @BindView(R.id.website)
    WebView mWebView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.contentPanel)
    View mUtil;
    @BindView(R.id.progress)
    RouteLoadingView mProgress;
    private androidx.activity.result.ActivityResultLauncher mAskPermission;
    private androidx.activity.result.ActivityResultLauncher mPhotoPicker;

    private Data mData;
    private List<ImageExt> mPhotos;
    /**
     * mRawLatLng is set only in onMapReady, from mData; mCurrentLatLng holds the last position
     * from the map picker and may be null.
     */
    private LatLng mRawLatLng, mCurrentLatLng;
    private PoiImprovingPhotoAdapter mPoiImprovingPhotoAdapter;
    /**
     * True when the map picker gave a new position; uploadPoiData then forces dirty and sends
     * mCurrentLatLng.
     */
    private boolean mIsManualDirty;
    /**
     * Set once a request has been sent, so further Done taps don't collect again.
     */
    private boolean mIsUpload;
    private PoiImprovingWebViewClient mClient;
    private PoiImprovingWebViewClient.AndroidJavaScriptInterface mJSInterface;
    private Marker mMarker;
    private GoogleMap mGoogleMap;

    RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds to any offset already set, keeping other decorations' spacing.
            outRect.right += _T8;
        }
    };

    /**
     * Filters picked images and appends those that pass. At most LIMITED minus the photos already
     * shown are checked, each must be at least 500 px on both sides, and passing ones are tagged
     * "-1" and inserted at the front of the strip.
     */
    public static void addPickedPhotos(PoiInTripRequestImprovingActivity activity, List<Uri> photos) {
        if(photos != null && !photos.isEmpty()) {
            List<ImageExt> checked = new ArrayList<>();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ImageExt photo = null;

            final PoiImprovingPhotoAdapter adapter = activity.mPoiImprovingPhotoAdapter;

            List<ImageExt> currentPhotos = adapter == null ? (List<ImageExt>) null : adapter.getPhotos();
            // Equals min(LIMITED minus the photos already shown, picked), never below 0. With 3
            // shown and 12 picked, min(10 - 3, 12) = 7, so only the first 7 URIs are checked.
            int totalCount = Math.max(0, Math.min(PoiImprovingPhotoAdapter.LIMITED - (currentPhotos == null || currentPhotos.isEmpty() ? 0 : currentPhotos.size()), photos.size()));

            // The warning is based on how many were picked, not on the room left, so picking 12
            // warns even though 7 may still be added.
            if(photos.size() > PoiImprovingPhotoAdapter.LIMITED) {
                Toast.makeText(activity, R.string.hint_uploading_photos_is_limited_to_10, Toast.LENGTH_LONG).show();
            }

            if(totalCount > 0) {

                Uri photoUri;
                int size = totalCount, failureCount = 0;
                boolean checkSize;

                for (int i = 0; i < size; i++) {
                    photoUri = photos.get(i);
                    // Grants read access to each picked URI before its bounds are read.
                    activity.grantUriPermission("com.talraria.app", photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    photo = new ImageExt();
                    photo.setName(photoUri.toString());
                    photo.setUri(photoUri);
                    photo.setPath(photoUri.getPath());
                    // options asks BitmapFactory for bounds only; the same options object serves
                    // every URI, and the check below reads its outWidth and outHeight after
                    // loadBounds.
                    photo.loadBounds(activity, options);

                    // Example: 800 x 600 passes; 1200 x 480 fails on height and counts as a
                    // failure.
                    checkSize = options.outWidth >= 500 && options.outHeight >= 500;

                    if (!checkSize) {
                        ++failureCount;
                    }

                    if (checkSize) {
                        // "-1" makes the adapter put the photo first and keep it for upload, and
                        // makes its tag show the delete view.
                        photo.setDataSource("-1");
                        checked.add(photo);
                    }
                }

                if (failureCount > 0) {
                    Snackbar.make(activity.mBigParentPanel, R.string.hit_the_image_size_must_bigger_than_500x500, Snackbar.LENGTH_SHORT).show();
                }

                // Appends only when at least one image passed, then scrolls to row 0, where the
                // new photos sit.
                if (failureCount != totalCount) {
                    adapter.appendPhotos(checked, true);
                    activity.mRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Called with the form's JSON. dirty comes from that JSON and is forced true when the pin was
     * moved, in which case the moved position replaces the raw one. A request goes out only if
     * something is dirty or there are photos to upload. The activity closes whether or not one was
     * sent.
     */
    public static void uploadPoiData(PoiInTripRequestImprovingActivity activity, JsonObject data) {

        boolean dirty = data.get("dirty").getAsBoolean();
        LatLng latLng = activity.mRawLatLng;
        // Copy of the upload set, in the order the photos were added, so later changes to the
        // adapter don't affect the request.
        List<ImageExt> imageExts = activity.mPoiImprovingPhotoAdapter == null ? (List<ImageExt>) null: new ArrayList<>(activity.mPoiImprovingPhotoAdapter.getUploadImageLink());

        // Example: form dirty false, pin moved, no photos: dirty becomes true, mCurrentLatLng is
        // used, and the request is sent.
        if (activity.mIsManualDirty) {
            if(!dirty) {
                data.remove("dirty");
                data.add("dirty", new JsonPrimitive(true));
                dirty = true;
            }

            if (activity.mCurrentLatLng != null) {
                latLng = activity.mCurrentLatLng;
            }
        }

        if (dirty || (imageExts != null && !imageExts.isEmpty())) {
            // The location goes into the JSON only when a request is sent, from the raw or moved
            // position chosen above.
            data.add("location", JsonParser.parseString(new Location(latLng).toString()).getAsJsonObject());
            ImageUploadRequest mRequest = new ImageUploadRequest.Builder()
                    .setContext(activity)
                    .setDirty(dirty)
                    .setId(activity.mData.id())
                    .setData(data)
                    .setPhotos(imageExts)
                    .create();

            PoiBankFileUploadApi.instance().request(mRequest);
            // Blocks repeat Done taps while the screen is closing.
            activity.mIsUpload = true;
        }

        activity.compatFinish();
    }

    public final void openPhotoPicker() {
        if (mPhotoPicker != null) {
            // GetMultipleContents lets the user pick several images; the URIs come back through
            // the callback registered in onCreate.
            mPhotoPicker.launch("image/*");
        }
    }

    /**
     * Replaces any earlier marker with one at latLng and moves the camera there; it does nothing
     * until the map is ready or when latLng is null.
     */
    public final void showCenterMarker(LatLng latLng) {
        if (mGoogleMap == null || latLng == null) {
            return;
        }

        if (mMarker != null) {
            mMarker.remove();
        }

        AdvancedMarkerOptions opts = PoiInTripWrapper.buildMarkerOptions(
                BaseFragment.buildMapViewCenterMarkerOpts(
                        mGoogleMap,
                        latLng,
                        false),
                COLOR_PRIMARY
        );

        mMarker = mGoogleMap.addMarker(opts);

        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PICK_POI_FROM_MAP is the request code onClick uses for the map picker.
        if (requestCode == AFR.PICK_POI_FROM_MAP && resultCode == RESULT_OK) {
            // A result without the coordinate extra gives null, which clears mCurrentLatLng.
            LatLng latLng = data == null ? null: (LatLng) data.getParcelableExtra("coordinate");
            LatLng currentLatLng = mCurrentLatLng = latLng;

            latLng = latLng == null ? mRawLatLng: currentLatLng;

            if (latLng != null) {
                showCenterMarker(latLng);
                // The comparison is by reference, so it is false only when the raw position was
                // used as fallback, or when the picker returned that same object.
                mIsManualDirty = !(latLng == mRawLatLng);
            }
        }
    }

    @Override
    @OnClick({
            R.id.modifyByMap,
            R.id.actionDone,
            R.id.addPhotos})
    public void onClick(View viewObj) {
        switch (viewObj.getId()) {
            case R.id.actionDone : {
                if(!mIsUpload) {
                    Analytics.getInstance().sendEvent("CategoryPoiImprove", "PostModifiedData", "start");
                    // Asks the page for its form data; callback code 0 leads on to the upload.
                    mClient.collectData(new PoiImprovingResultCallback(this, 0));
                }
                break;
            }
            case R.id.addPhotos : {
                // Without storage permission this tap only requests it; the picker is not opened
                // until the user taps again.
                if(Shot.hasMissingStoragePermission(this)) {
                    if (mAskPermission != null) {
                        mAskPermission.launch(Shot.getStoragePermissions());
                    }
                } else {
                    List<ImageExt> photos = mPoiImprovingPhotoAdapter.getPhotos();
                    // The cap counts every photo in the strip, not only picked ones.
                    if((photos == null || photos.isEmpty() ? 0 : photos.size()) < PoiImprovingPhotoAdapter.LIMITED) {
                        openPhotoPicker();
                    }else{
                        Toast.makeText(this, R.string.hint_uploading_photos_is_limited_to_10, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.item : {
                // Reaches here through the photo tag's listener, which sets the tag and calls the
                // listener only for "-1" photos, so tag is set.
                PoiImprovingPhotoTag tag = (PoiImprovingPhotoTag) viewObj.getTag();

                if(tag.mIsUserPhoto) {
                    mPoiImprovingPhotoAdapter.removePhoto(tag);
                }
                break;
            }
            case R.id.modifyByMap : {
                // Sends both the raw and the current position to the map picker; its result
                // returns with AFR.PICK_POI_FROM_MAP to onActivityResult.
                startActivityForResult(new Intent(this, PoiOnMapActivity.class)
                                .putExtra("rawCoordinate", mRawLatLng)
                                .putExtra("coordinate", mCurrentLatLng),
                        AFR.PICK_POI_FROM_MAP,
                        androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poi_improve);

        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar)$(R.id.toolBar));
        ((TextView)$(R.id.toolbarTitle)).setText(R.string.hint_poi_improve);
        $(R.id.actionDone).setVisibility(View.VISIBLE);

        final Intent intent = getIntent();
        mData = intent.getParcelableExtra(DATA);
        mPhotos = intent.getParcelableArrayListExtra(PHOTOS);

        // Both launchers are registered in onCreate, before the activity starts, as the Activity
        // Result API requires; the callbacks are told apart by codes 1 and 2.
        mPhotoPicker = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.GetMultipleContents(),
                new PoiImprovingResultCallback(this, 1));

        mAskPermission = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                new PoiImprovingResultCallback(this, 2));

        String url = intent.getStringExtra(RAW);

        // Without place data the page, photo strip and map are not set up at all.
        if (mData != null) {

            PoiBankFileUploadApi.instance().update(mData.id(), "none");

            final WebSettings settings = mWebView.getSettings();
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setPluginState(WebSettings.PluginState.ON);

            // The page loads no images, and with LOAD_NO_CACHE and the cleared cache it is fetched
            // fresh each time.
            settings.setBlockNetworkImage(true);
            settings.setLoadsImagesAutomatically(false);

            mWebView.clearCache(true);

            WebView.setWebContentsDebuggingEnabled(false);

            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);

            mProgress.setLoading(true);

            mClient = new PoiImprovingWebViewClient();
            // A regex matching one backslash character, stored on the client.
            mClient.FORMAT_JSON = Pattern.compile("\\\\");
            // The client gets its views before it is attached and the URL is loaded, so the first
            // onPageStarted and onPageFinished can reach the progress view and panel.
            mClient.mUtil = mUtil;
            mClient.mRouteLoadingView = mProgress;
            mJSInterface = new PoiImprovingWebViewClient.AndroidJavaScriptInterface(this, mClient);
            // Page script reaches postMessage through the global object named talrariaPoiImprove.
            mWebView.addJavascriptInterface(mJSInterface, JS_INTERFACE_TALRARIA_POI_IMPROVE);
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setWebViewClient(mClient);

            mWebView.loadUrl(url);

            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            final PoiImprovingPhotoAdapter adapter = mPoiImprovingPhotoAdapter = new PoiImprovingPhotoAdapter(this, this);
            // notify is false because the adapter is not attached yet; setAdapter then shows every
            // row at once.
            adapter.appendPhotos(mPhotos, false);
            // Once the strip is set up, the map is requested; onMapReady follows asynchronously.
            mRecyclerView.setAdapter(adapter);

            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // No base tiles are drawn; the map shows only the marker.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);

        if (mData != null && mData.latLng() != null) {
            BaseFragment.buildMapViewSetting(googleMap);
            UiSettings settings = googleMap.getUiSettings();

            settings.setMapToolbarEnabled(false);
            settings.setTiltGesturesEnabled(false);

            // The raw position is recorded here, so before the map is ready mRawLatLng stays null
            // for uploads and for the map picker.
            showCenterMarker(mRawLatLng = mData.latLng());
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void notifyNetworkStatus(int statusNow, int dataFrom) {

    }
}
