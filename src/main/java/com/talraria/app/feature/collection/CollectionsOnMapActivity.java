package com.talraria.app.feature.collection;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.CallbackDispatcher;

/**
 * The places of a collections folder on a map. The opener passes the places it already holds
 * ("COLLECTIONS"), the folder ("_FOLDER_ID") and whether it is a public folder
 * ("_PUBLIC_COLLECTIONS"); the rest of the folder is loaded page by page and added to the map.
 * Tapping a place opens its detail; the location button centres the map on the user.
 */
public class CollectionsOnMapActivity extends OffLineActivity implements OnMapReadyCallback
{
    static final int REQUEST_GPS = 301;

    GoogleMap mGoogleMap;
    PoiDataWrapperMapRender mRender;
    GpsSettingsUtil mGpsSettingsUtil;

    String mFolderId;
    boolean mIsPublic;
    final List<CollectionRequest> mCollections = new ArrayList<>();
    int mSkip;
    boolean mHasMore = true;
    boolean mIsRequesting;
    /** Index of the next place to open when a cluster is tapped again without moving the map. */
    int mClusterSkip;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_on_map);
        initActionBar(this, (Toolbar) findViewById(R.id.toolBar));

        Intent intent = getIntent();
        mFolderId = intent.getStringExtra("_FOLDER_ID");
        mIsPublic = intent.getBooleanExtra("_PUBLIC_COLLECTIONS", false);
        ArrayList<CollectionRequest> given = intent.getParcelableArrayListExtra("COLLECTIONS");
        if (given != null) mCollections.addAll(given);
        mSkip = mCollections.size();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) mapFragment.getMapAsync(this);
    }

    @Override
    public void notifyNetworkStatus(int newStatus, int oldStatus)
    {
        // Paging stopped by a lost connection goes on once it is back.
        if (mGoogleMap != null && isNetworkAvailable()) loadMore();
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mGoogleMap = googleMap;
        mRender = new PoiDataWrapperMapRender(this, googleMap, 10, null);

        CollectionsOnMapListener listener = new CollectionsOnMapListener(this);
        mRender.setOnClusterItemClickListener(listener);
        googleMap.setOnCameraMoveListener(listener);

        addPlaces(mCollections, true);

        mGpsSettingsUtil = new GpsSettingsUtil();
        mGpsSettingsUtil.setCallback(new CallbackDispatcher(0, this, googleMap));
        mGpsSettingsUtil.checkGpsSettings(this, REQUEST_GPS);

        loadMore();
    }

    /** Puts the places (folders are skipped) on the map; moveCamera frames all of them. */
    final void addPlaces(List<CollectionRequest> list, boolean moveCamera)
    {
        if (mRender == null || list == null) return;

        ArrayList<PoiDataWrapper> wrappers = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int color = getColor(R.color.primary);

        for (CollectionRequest place : list)
        {
            LatLng latLng = place.isFolder() ? null : place.latLng();
            if (latLng == null) continue;

            Data data = new Data()
                    .setId("3".equals(place.dataSource()) ? place.getPoiBankId() : place.getObjectId())
                    .setName(place.getName())
                    .setAddress(place.getAddress())
                    .setLocation(place.getLocation())
                    .setDataSource(place.dataSource())
                    .setLanguage(place.language());
            wrappers.add(new PoiDataWrapper(color, data));
            bounds.include(latLng);
        }

        if (wrappers.isEmpty()) return;

        mRender.addItems(wrappers);
        if (moveCamera)
        {
            final int padding = getResources().getDimensionPixelSize(R.dimen.t48);
            final LatLngBounds built = bounds.build();
            mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
            {
                @Override
                public void onMapLoaded()
                {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(built, padding));
                }
            });
        }
    }

    /** Asks for the next page of the folder; false when none is left or a page is on its way. */
    final boolean loadMore()
    {
        if (mIsRequesting || !mHasMore || member() == null) return false;

        String api = mIsPublic ? CollectionRequest.API_GET_PUBLIC_COLLECTIONS : CollectionRequest.API_GET_COLLECTIONS;
        RequestApi request = new RequestApi<>(this, api, CollectionRequest.class, new CollectionResultRouter(this, 2));
        request.assignRequestForm(new GetCollectionListRequest(member(), mSkip).setCollectionsFolderObjectId(mFolderId));
        request.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        return mIsRequesting = true;
    }

    public static void onLoadMoreResult(CollectionsOnMapActivity activity, Context context, ReqCode reqCode, Result result)
    {
        activity.mIsRequesting = false;
        if (activity.isFinishing()) return;

        List<CollectionRequest> list = result instanceof CollectionRequest && result.isOK() ? ((CollectionRequest) result).getResults() : null;
        // A failed page is asked again once the connection is back.
        if (list == null) return;
        if (list.isEmpty())
        {
            // An empty page means the folder is complete.
            activity.mHasMore = false;
            return;
        }

        activity.mSkip += list.size();
        activity.mCollections.addAll(list);
        activity.addPlaces(list, false);
        activity.loadMore();
    }

    /** The camera moved: a tap on a cluster starts again from its first place. */
    public static void resetSkip(CollectionsOnMapActivity activity)
    {
        activity.mClusterSkip = 0;
    }

    /** Opens the tapped place; repeated taps on one cluster walk through its places. */
    public static void openSpotDetail(CollectionsOnMapActivity activity, PoiDataWrapper wrapper, PoiDataWrapper clickedItem)
    {
        PoiDataWrapper target = clickedItem != null ? clickedItem : wrapper;
        Data data = target == null ? null : target.getData();
        if (data == null) return;

        activity.mClusterSkip++;
        activity.startActivity(new Intent(activity, NewSpotDetailActivity.class)
                .putExtra("location", data)
                .putExtra("IS_ALLOW_COLLECTION", false));
    }

    public static void retryGpsRequest(CollectionsOnMapActivity activity, View view)
    {
        if (activity.mGpsSettingsUtil != null) activity.mGpsSettingsUtil.checkGpsSettings(activity, REQUEST_GPS);
    }

    public static void requestGpsSettings(CollectionsOnMapActivity activity, View view)
    {
        activity.startActivity(GpsSettingsUtil.createAppSettingsIntent(activity, activity.getClass().getName()));
    }

    /** Answer of the location check: centre on the user, or offer a retry or the app settings. */
    public static void onResult(CollectionsOnMapActivity activity, GoogleMap map, Context context, Location location, String type)
    {
        if (activity.isFinishing()) return;

        View root = activity.findViewById(android.R.id.content);
        if (GpsSettingsUtil.GpsSettingsCallback.Type.SUCCESS.equals(type) && location != null)
        {
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        else if (GpsSettingsUtil.GpsSettingsCallback.Type.NEVER_ASK_AGAIN.equals(type))
        {
            Snackbar.make(root, R.string.snack_permission_deny, Snackbar.LENGTH_LONG)
                    .setAction(R.string.settings, new CollectionsOnMapClickListener(activity, 1))
                    .show();
        }
        else if (!TextUtils.isEmpty(type))
        {
            Snackbar.make(root, R.string.snack_oops, Snackbar.LENGTH_LONG)
                    .setAction(R.string.retry, new CollectionsOnMapClickListener(activity, 0))
                    .show();
        }
    }
}
