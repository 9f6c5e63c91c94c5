/*
 * Screen that shows a fixed set of imported POIs on a Google map and in a bottom-sheet list, so
 * the user can add them to one day of the current trip. setImports must be called first, because
 * the imports and target day live in static fields that onMapReady, populateMap and the adapter
 * read. Map setup hands off to a background thread (populateMap), which copies that day's trip
 * wrappers and adds imported markers, then back to the main thread (fitCameraAndShowList) to draw
 * routes, fit the camera and attach the adapter. Adds go through addDataToTrip, either directly or
 * after a Vision push, and addPoiResult gathers the results into the activity result.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList.BatchedCallback;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.explore.enter.PoiWrapperTask;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.feature.explore.enter.adapter.POIsAdapter;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiV2GollectionsTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.cable.Cable;
import com.talraria.core.vision.Vision;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TripCollectionsImportActivity extends OffLineActivity implements OnMapReadyCallback, View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.panel)
    ViewGroup mPanel;

    @BindView(R.id.stick)
    View mStick;

    private BottomSheetBehavior<ViewGroup> mBehavior;

    private POIsAdapter mAdapter;

    /**
     * Static, so it holds across instances until setImports runs again; populateMap and
     * addDataToTrip both read it.
     */
    private static int mTargetDay;
    /**
     * Kept in step with mAddedPoisIndex: each successful add appends one entry to both, and both
     * are sent back whole on every result.
     */
    private final List<POIInTripRequest> mAddedPois = new ArrayList<>();
    public static final String _RESULT = "RESULT";

    private final List<String> mAddedPoisIndex = new ArrayList<>();
    public static final String _INDEX = "INDEX";

    private androidx.activity.result.ActivityResultLauncher mGoToDetailLauncher;
    /**
     * Remembers which item opened the detail screen, so onGoToDetailResult can check the returned
     * id against it.
     */
    private Data mGoToDetailData;

    public static void setImports(int targetDay, List<Data> imports) {
        sImports = imports;
        mTargetDay = targetDay;
    }

    private static List<Data> sImports;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_vision_coach_pois_picker);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        mGoToDetailLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                (result) -> TripCollectionsImportActivity.onGoToDetailResult(TripCollectionsImportActivity.this, (ActivityResult) result));

        makeStatusTransparent(true);
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        View map = findViewById(R.id.map);

        SupportMapFragment supportMapFragment = ((SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map));
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }

        // region - Setup Panel
        final int actionbarSize = Util.getActionBarHeight(this);
        Util.getStatusBarHeight(this);

        final int padding = (int) Util.dpToPx(8);
        // Three 8dp paddings, so the peek height works out to 3 × 8dp + 96dp = 120dp in pixels.
        final int paddingAndMargin = padding * 3;

        int peekHeight = paddingAndMargin + (int) Util.dpToPx(96);
        int expandHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        mBehavior = BottomSheetBehavior.from(mPanel);

        mBehavior.setHideable(false);
        mBehavior.setFitToContents(false);

        mBehavior.setPeekHeight(peekHeight, false);
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBehavior.addBottomSheetCallback(new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mStick.getLayoutParams();
                int marginTop = actionbarSize + padding;
                // The 128th power keeps the stick at the top padding until the sheet is almost
                // fully open: at slideOffset 0.5 the factor is about 3e-39, at 0.99 about 0.28,
                // and at 1 the stick sits at padding + actionbar + padding + half its own height.
                int posY = padding + (int) (((marginTop + mStick.getMeasuredHeight() / 2) * (float) Math.pow(slideOffset, 128)));
                lp.topMargin = posY;

                // Elevation fades from a quarter of the padding when collapsed (slideOffset 0) to
                // zero when expanded (slideOffset 1).
                $(R.id.toolBar).setElevation(padding * 0.25f * (1 - slideOffset));

                mStick.requestLayout();
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }
        });

        // Posted so it runs after the first layout pass, once views have measured sizes.
        mRecyclerView.post(new PanelOffsetRunnable(map,expandHeight, peekHeight, actionbarSize));
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // Without imports nothing is drawn and no adapter is attached, so the list stays empty.
        final List<Data> data = this.sImports;

        if (data != null) {
            final TripCollectionsImportActivity context = this;

            final TripCameraIdleListener listener = new TripCameraIdleListener();

            int drawNameColor = androidx.core.content.ContextCompat.getColor(context, R.color.primary);

            final TripClusterItemClickListener clusterItemClickListener = new TripClusterItemClickListener(context);

            // Two renderers share the cluster click and camera idle listeners: "off" receives the
            // imported POIs in populateMap, and "on" reuses off's marker collection and later gets
            // the trip POIs via PoiWrapperTask.
            final PoiDataWrapperMapRender off = new PoiDataWrapperMapRender(context, map,
                    10, null);

            off.setOnClusterItemClickListener(clusterItemClickListener);
            off.setDrawNameTextColor(drawNameColor);
            off.resetDrawNameTextSize();

            off.setOnCameraIdleListener(listener);

            final PoiDataWrapperMapRender on = new PoiDataWrapperMapRender(context, map,
                    5000, off.getMarkerCollection());

            on.setOnClusterItemClickListener(clusterItemClickListener);
            on.setDrawNameTextColor(drawNameColor);
            on.resetDrawNameTextSize();

            on.setOnCameraIdleListener(listener);

            // Building the map items runs off the main thread; populateMap posts back to the main
            // thread when it is done.
            Util.postOnNewThread("", () -> populateMap(context, off, map, on));
        }
    }

    public static void populateMap(TripCollectionsImportActivity activity, PoiDataWrapperMapRender mapRenderOff, GoogleMap map, PoiDataWrapperMapRender mapRenderOn) {
        // Runs on a background thread, and its result is applied on the main thread. The shared
        // manager's wrappers are never changed: matching ones are copied through a Parcel, so
        // setting color, type index and links touches only the copies.
        final SortedList<PoiInTripWrapper> list = PoiInTripWrapperMgr.getOrCreate(activity).getSortedListWrappers();
        final SortedList<PoiInTripWrapper> toList = new SortedList(PoiInTripWrapper.class, new BatchedCallback(new PoiInTripWrapperComparable()));

        final ArrayList<POIInTripRequest> requests = new ArrayList<>();
        final int polylineColor = androidx.core.content.ContextCompat.getColor(activity, R.color.c9b9b9b);

        if (list != null) {
            // Batched updates are closed in finally, so the sorted list is flushed even if a copy
            // or add throws partway through.
            toList.beginBatchedUpdates();
            PoiInTripWrapper lastWrapper = null;

            try {
                for (int i = 0; i < list.size(); i++) {
                    final PoiInTripWrapper wrapper = (PoiInTripWrapper) list.get(i);

                    final int day = wrapper.getDay();

                    // Only visible wrappers of the target day are kept, and each copy is linked
                    // both ways to the previous kept copy, forming a route chain in list order.
                    if (!wrapper.isHidden() && day == mTargetDay) {
                        requests.add(wrapper.getPoiInTripRequest());

                        final PoiInTripWrapper copyWrapper = (PoiInTripWrapper) Util.copyViaParcel(wrapper);

                        copyWrapper.setColor(polylineColor);
                        // The type index is the position in the source list, so for a day whose
                        // POIs sit at positions 3, 4 and 7, the copies get 3, 4 and 7, not 0, 1
                        // and 2.
                        copyWrapper.setTypeIndex(new BigDecimal(i));

                        toList.add(copyWrapper);

                        if (lastWrapper != null) {
                            copyWrapper.setLastWrapper(lastWrapper);
                            lastWrapper.setNextWrapper(copyWrapper);
                        }

                        lastWrapper = copyWrapper;
                    }

                    // Scanning stops at the first wrapper whose day is past the target day;
                    // wrappers after it are never looked at.
                    if (day > mTargetDay) {
                        break;
                    }
                }
            } finally {
                toList.endBatchedUpdates();
            }
        }

        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        boolean hasPoint = false;

        // Every import is given layout type 6 and added to the "off" renderer; only imports that
        // have coordinates widen the bounds.
        for (int index = 0; index < sImports.size(); index++) {
            Data data = sImports.get(index);

            data.setLayoutType(6);

            LatLng latLng = data.latLng();
            if (latLng != null) {
                bounds.include(latLng);
                hasPoint = true;
            }

            mapRenderOff.addItem(new PoiDataWrapper(data.pinColorOnPoiExplorer(), data));
        }

        // A null builder tells fitCameraAndShowList not to move the camera, which avoids building
        // bounds that contain no points.
        final LatLngBounds.Builder fitBounds = hasPoint ? bounds : null;
        Util.postOnMainThread(() -> fitCameraAndShowList(activity, toList, map, requests, mapRenderOn, polylineColor, fitBounds));
    }

    /**
     * Must run on the main thread because it touches the map and views. It draws route lines for
     * the copied wrappers, starts loading trip POIs in the background, frames the imports, then
     * shows the list and half-opens the sheet.
     */
    public static void fitCameraAndShowList(TripCollectionsImportActivity activity, SortedList<PoiInTripWrapper> list, GoogleMap map,
                                            ArrayList<POIInTripRequest> requests, PoiDataWrapperMapRender mapRenderOn,
                                            int polylineColor, LatLngBounds.Builder bounds) {

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PoiInTripWrapper wrapper = (PoiInTripWrapper) list.get(i);
                Cable.handlingPolylineIfCableDisabled(wrapper, map, false);
            }
        }

        // The inner hasRequest check repeats the outer condition, so the task starts only when the
        // day has at least one trip POI.
        if (requests.isEmpty() == false) {
            boolean hasRequest = requests.isEmpty() == false;

            if (hasRequest) {
                Util.postOnNewThread("", new PoiWrapperTask(polylineColor, mapRenderOn, requests));
            }
        }

        if (bounds != null) {
            final LatLngBounds boundsBuild = bounds.build();
            final LatLng center = boundsBuild.getCenter();

            final int padding = (int) Util.dpToPx(64);

            // The camera is fitted first so that the projection below reflects the fitted view
            // before the centre is shifted.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuild, padding));

            final View map_ = activity.findViewById(R.id.map);

            final ViewGroup.LayoutParams layoutParams = map_.getLayoutParams();

            final Projection projection = map.getProjection();
            Point point = projection.toScreenLocation(center);
            // Moving the target below the bounds centre pushes the POIs up, above the half-open
            // sheet. For example, a 1200px map with 100px padding moves down (1200 − 200) / 4 =
            // 250px, minus half the status bar height.
            point.y += (layoutParams.height - padding * 2) / 4 ;
            point.y -= Util.getStatusBarHeight(activity) / 2;
            LatLng offsetLatLng = projection.fromScreenLocation(point);
            map.animateCamera(CameraUpdateFactory.newLatLng(offsetLatLng), 250 , null);
        }

        // The activity is passed as the click listener, so taps on add buttons and cards come back
        // to onClick.
        activity.mAdapter = new POIsAdapter(activity, sImports, activity, null);

        activity.mRecyclerView.setAdapter(activity.mAdapter);

        BottomSheetBehavior<ViewGroup> behavior = activity.mBehavior;
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    @Override
    public final void notifyNetworkStatus(int status, int reason) {

    }

    /**
     * Clears the add block and records the new POI and its sequence index. The activity result is
     * replaced each time with the full lists, so the caller receives every POI added in this
     * session, not just the last one.
     */
    public static void addPoiResult(TripCollectionsImportActivity tripPicker, Data data, POIInTripRequest result) {
        POIsAdapter adapter = tripPicker.mAdapter;
        if (adapter != null) {
            data.setAddingToTripFromGollection(true);
            adapter.setIsBlockedAddPoi(false);
            adapter.notifyItemRangeChanged(0, tripPicker.mAdapter.getItemCount());

            tripPicker.mAddedPois.add(result);

            String index = result.getPoiSequenceBigIndex().toPlainString();
            tripPicker.mAddedPoisIndex.add(index);

            // The casts hold because both fields are created as ArrayList.
            Intent intent = new Intent().putParcelableArrayListExtra(_RESULT, (ArrayList<? extends Parcelable>) tripPicker.mAddedPois)
                    .putStringArrayListExtra(_INDEX, (ArrayList<String>) tripPicker.mAddedPoisIndex);
            tripPicker.setResult(RESULT_OK, intent);
        }
    }

    public static POIsAdapter getAdapter(TripCollectionsImportActivity activity) {
        return activity.mAdapter;
    }

    /**
     * Returns false for null data; otherwise it returns whatever CreatePoiInTripRequest.execute
     * reports. The new wrapper is placed on the static target day of the current trip request.
     */
    public final boolean addDataToTrip(Data data) {
        boolean isAdded = data != null;
        if (isAdded) {
            TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();

            final PoiInTripWrapper wrapper = new PoiInTripWrapper();
            wrapper.setDay(mTargetDay);

            isAdded = new CreatePoiInTripRequest(member(), request, data
                    .toDetailResult(), wrapper).execute(this, new TripPlanCallbacks(this, data));
        }
        return isAdded;
    }

    public final void openDetail(Data data) {
        mGoToDetailData = data;
        // The detail screen is told to disable its own add action when this item is already being
        // added from the collection.
        final Intent intent = POIInTripRequest.compoundSpotDetailIntent(this, data, false)
                .putExtra("_IS_DISABLE_ADD_TO_TRIP", data.isAddingToTripFromGollection());

        mGoToDetailLauncher.launch(intent);
    }

    public final void onCardClicked(Data data) {
        if (data != null) {
            // Items from source "5" must first be pushed through Vision. The spinner shows only if
            // the push starts, and the inner callback opens the detail for the replaced data and
            // then stops the spinner.
            if ("5".equals(data.dataSource())) {
                mSwipeRefreshLayout.setRefreshing(Vision.instance().pushData(this, data, new PoiReplaceCallback(this, data, new PoiBank.PoiBankQueryCallback() {
                    @Override
                    public void onGetPoi(Context context, String uuid, Result r, PoiBank.BaseRequest request) {
                        if (mSwipeRefreshLayout != null) {
                            openDetail(((PutGPoiRequest.PutPoiResult) r).data());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                })));
            } else {
                openDetail(data);
            }
        }
    }

    @OnClick({})
    @Override
    public void onClick(View view) {
        final Object tag = view.getTag();
        final int id = view.getId();

        switch (id) {
            case R.id.addPoiToTrip:
                // While an add is pending the adapter is blocked, so repeated taps do nothing. The
                // block is set to the add or push outcome, and addPoiResult clears it.
                if (mAdapter != null && mAdapter.isBlockedAddPoi() == false) {
                    if (tag instanceof PoiV2GollectionsTag) {
                        Data data = ((PoiV2GollectionsTag) tag).data();
                        boolean isAdded;

                        if ("5".equals(data.dataSource())) {
                            // For source "5" the push replaces the list item first, and only then
                            // is the replaced data added to the trip.
                            PoiBank.PoiBankQueryCallback callback = new PoiReplaceCallback(this, data, new PoiBank.PoiBankQueryCallback() {
                                @Override
                                public void onGetPoi(Context context, String uuid, Result result, PoiBank.BaseRequest request) {
                                    addDataToTrip(((PutGPoiRequest.PutPoiResult) result).data());
                                }
                            });
                            boolean pushed = Vision.instance().pushData(this, data, callback);
                            isAdded = pushed;
                        } else {
                            isAdded = addDataToTrip(data);
                        }

                        mAdapter.setIsBlockedAddPoi(isAdded);
                        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                    }
                }
                break;
            case R.id.card_view:
                onCardClicked(((OnPoiTagData) tag).data());
                break;
        }
    }

    public static void onGoToDetailResult(TripCollectionsImportActivity tripPicker, final ActivityResult result) {
        // Only a RESULT_OK reply that carries a "location" Data matching the id of the opened
        // item, which must not be empty, triggers an add, and only once the adapter exists.
        Intent data = result.getResultCode() == RESULT_OK ? result.getData() : null;

        Data toUpdate = (Data) (data != null ? data.getParcelableExtra("location") : null);
        if (toUpdate != null && tripPicker.mAdapter != null) {
            Data goToDetailData = tripPicker.mGoToDetailData;
            if (goToDetailData != null) {
                String id = goToDetailData.id();
                if (TextUtils.isEmpty(id) == false && id.equals(toUpdate.id())) {
                    POIsAdapter adapter = tripPicker.mAdapter;

                    boolean isToAdd = tripPicker.addDataToTrip(tripPicker.mGoToDetailData);

                    adapter.setIsBlockedAddPoi(isToAdd);

                    adapter.notifyItemRangeChanged(0, tripPicker.mAdapter.getItemCount());
                }
            }
        }
    }
}
