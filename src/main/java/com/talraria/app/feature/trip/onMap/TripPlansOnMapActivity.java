/*
 * Shows a trip's pois on a Google map next to a horizontal list of the same entries, both drawn
 * from the sorted wrapper list held by PoiInTripWrapperMgr. onCreate closes the screen when that
 * list is empty, then sets up the list and asks for the map. onMapReady draws markers and
 * polylines through the renderer, builds the adapter and then calls manual() to attach drag
 * support. Taps on list items or map clusters move the marker focus (tracked in mLastWrapper),
 * move the camera, or toggle a day's visibility in the manager's day target and in
 * mDayAlphaRecords. A product poi opens a review screen, and an OK result deletes that poi through
 * DeletePoiWrapper, whose callback reaches removePois.
 */
package com.talraria.app.feature.trip.onMap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapTag;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddProductPoi;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import com.talraria.app.feature.trip.edit.adapter.helper.MyTripItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DeletePoiWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.RePoiSeqIndex;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.onMap.adapter.MyTripPlanOnMapAdapter;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity passes itself as the listener for its list rows, map clusters, map readiness, the
 * scroll detector and poi reindexing, so every callback below runs on this one instance.
 */
public class TripPlansOnMapActivity extends OffLineActivity implements
    View.OnLongClickListener, PoiInTripWrapperMapRender.OnClusterItemClickListener, OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, ScrollDetector.OnScrollIdleListener, ScrollDetector.OnScrollToLastListener,
        ScrollDetector.OnScrollToTopListener, View.OnClickListener, RePoiSeqIndex.PoiReindexCallback
{
    /**
     * Null until onMapReady; onClick returns early while it is unset.
     */
    private GoogleMap mGoogleMap;
    /**
     * Rebuilt on every insertMarkerAndPolyline call and set to null in onDestroy, so
     * onActivityResult checks it before use.
     */
    private PoiInTripWrapperMapRender mPoiInTripWrapperMapRender;
    /**
     * Null until onMapReady; every notify method goes through hasAdapter so list changes that
     * arrive earlier are skipped.
     */
    private MyTripPlanOnMapAdapter mMyTripPlanOnMapAdapter;
    /**
     * Flips between true and false for a day on each popAlphaOfMapItems call, and the first call
     * for a day stores true; onLongClick runs the camera tour only while the entry is missing or
     * false.
     */
    private Map<Integer, Boolean> mDayAlphaRecords = new HashMap<>();
    /**
     * The wrapper whose marker holds focus. selectPoi and onClick compare against it to unfocus
     * the previous marker, and it is reset to null before a delete.
     */
    private PoiInTripWrapper mLastWrapper;
    /**
     * Read from the SOME_DAY extra, 0 when absent; 0 means the whole trip, which also enables day
     * toggling on header taps and drag support in manual().
     */
    private int mSelectedDayIndex;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Holds the boolean returned by DeletePoiWrapper.delete while the delete runs; removePois sets
     * it back to false.
     */
    private boolean mIsRequestingDeletePoi;

    /**
     * Intent extra key for the day index read in onCreate.
     */
    public static final String SOME_DAY = "someDay";

    @BindView(R.id.contentPanel)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Doubled as the padding of the bounds camera move in popAlphaOfMapItems.
     */
    @BindDimen(2131165929)
    public int _T48;
    /**
     * Subtracted twice from the screen height to get the height used for the bounds camera move.
     */
    @BindDimen(2131165938)
    public int _T56;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_plans_on_map);

        PoiInTripWrapperMgr tripState = PoiInTripWrapperMgr.getOrCreate(this);
        tripState.clearDayTarget();//reset

        // With no wrappers there is nothing to draw or list, so the screen closes before the
        // toolbar or map is touched; the return keeps the rest of onCreate from running after
        // finish().
        if (tripState.getSortedListWrappers() == null
                || tripState.getSortedListWrappers().size() == 0)
        {
            finish();
            return;
        }

        TripPlansActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        // Pulling is disabled; the layout serves only as a spinner through setRefreshing while a
        // poi delete runs.
        mSwipeRefreshLayout.setEnabled(false);

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        // A non-zero value limits the list to one day through filterDay and the adapter.
        mSelectedDayIndex = getIntent().getIntExtra(SOME_DAY, 0);

        // Only the idle listener is set explicitly, and onScrollIdle does nothing here.
        ScrollDetector scrollHandler = new ScrollDetector(null, 1, this, this, false);
        scrollHandler.setOnScrollIdleListener(this);

        // Horizontal, so the list runs as one row of cards next to the map.
        WorkAroundLinearLayoutManager layoutManager = new WorkAroundLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // The same spacing goes on all four sides of each item.
        int space = (int) getResources().getDimension(R.dimen.t4);
        TripPlansActivity.compoundRecyclerView(mRecyclerView, layoutManager, scrollHandler, false).addItemDecoration(
                new POIsFragment.DividerItemDecoration(space, space, space, space));

        MapFragment mapFragment = (MapFragment)
                getFragmentManager().findFragmentById(R.id.map);

        // onMapReady arrives later, and only then are the map field, the markers and the adapter
        // set up.
        mapFragment.getMapAsync(this);
        registerNetwork();
    }

    @Override
    public void onClusterChanged(PoiInTripWrapper lastSelectedItem, PoiInTripWrapper fromClusterItem) {
        // The 300 ms delay lets the cluster click finish before selectPoi changes icons and may
        // start another screen; both wrappers are captured as they were at the click.
        Util.postDelayedOnMainThread(() -> selectPoi(lastSelectedItem, fromClusterItem), 300L);
    }

    /**
     * Moves marker focus to lastSelectedItem and then always opens its detail screen, even when
     * the same item is chosen again; a null fromClusterItem never equals the item, so focus still
     * moves.
     */
    public void selectPoi(PoiInTripWrapper lastSelectedItem, PoiInTripWrapper fromClusterItem)
    {
        // The info window is hidden first, so the focus icon change is not covered by it.
        lastSelectedItem.marker.hideInfoWindow();

        if (mLastWrapper != null
                && !mLastWrapper.equals(lastSelectedItem))
        {
            mLastWrapper.setPoiMarkerFocus(false);

            Marker marker;
            if ((marker = mLastWrapper.marker) != null) {
                // The wrapper redraws its own icon for the focus state it now holds.
                mLastWrapper.updateMarkerIcon();
            }
        }

        // When the chosen item is the cluster's own item, focus and mLastWrapper stay as they are
        // and only the detail screen opens.
        if (!lastSelectedItem.equals(fromClusterItem))
        {
            lastSelectedItem.setPoiMarkerFocus(true);

            lastSelectedItem.updateMarkerIcon();

            Marker marker;
            if ((marker = fromClusterItem == null ? null : fromClusterItem.marker) != null)
            {
                fromClusterItem.setPoiMarkerFocus(false);

                fromClusterItem.updateMarkerIcon();
            }

            // A full rebind, because the old and new focused rows can sit anywhere in the list.
            if (mMyTripPlanOnMapAdapter != null) {
                mMyTripPlanOnMapAdapter.notifyDataSetChanged();
            }

            mLastWrapper = lastSelectedItem;
        }

        POIInTripRequest poi;
        if ((poi = lastSelectedItem.getPoiInTripRequest()) != null)
        {
            AddProductPoiRequest product = poi.product();

            if (product == null)
            {
                // A poi without a product opens the spot detail screen with its pin colour; no
                // result is awaited.
                startActivity(spotIntent(lastSelectedItem));
            }
            else {
                // The position in TripMapState pois goes out with request ACTION_REVIEW_PRODUCT_FROM_MAP. onActivityResult
                // reads _REVIEW_DATA_INDEX back as a position in that same list.
                int indexOfWrapper = PoiInTripWrapperMgr.getOrCreate(TripPlansOnMapActivity.this).getSortedListWrappers().indexOf(lastSelectedItem);
                startActivityForResult(productIntent(product, indexOfWrapper), AFR.ACTION_REVIEW_PRODUCT_FROM_MAP);
            }
        }
    }

    /**
     * The pin colour goes out under the "_Pin_Color" extra next to the extras that
     * compoundSpotDetailIntentFromMyTrip builds.
     */
    private Intent spotIntent(PoiInTripWrapper lastSelectedItem)
    {
        return lastSelectedItem.getPoiInTripRequest().compoundSpotDetailIntentFromMyTrip(this).putExtra(
                "_Pin_Color", lastSelectedItem.getColor());
    }

    /**
     * The index given here is the one later read back in onActivityResult, so it must be a
     * position in the manager's sorted list.
     */
    private Intent productIntent(AddProductPoiRequest product, int index)
    {
        return AddProductPoi.productIntent(this, product,
                5, index);
    }

    @Override
    public void notifyNetworkStatus(int status, int resId) {

        // Statuses 2 and 3 skip the options menu rebuild; every status repaints the primary
        // colour.
        if (status != 2 && status != 3) {
            supportInvalidateOptionsMenu();
        }

        renderPrimaryColor();
    }

    /**
     * Only handles the product review result: an OK with data starts deleting the poi at the
     * returned index.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AFR.ACTION_REVIEW_PRODUCT_FROM_MAP)
        {
            if (resultCode == RESULT_OK
                    && data != null)
            {
                // While an earlier delete is still running, further results are dropped, so only
                // one delete runs at a time.
                if (mIsRequestingDeletePoi) {
                    return;
                }

                SortedList<PoiInTripWrapper> poisOfTripRequests = PoiInTripWrapperMgr.getOrCreate(this).getSortedListWrappers();
                TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();

                // -1 when the extra is missing, which leaves the list untouched.
                int index = data.getIntExtra("_REVIEW_DATA_INDEX", -1);

                if (index > -1) {
                    if (poisOfTripRequests != null && trip != null) {
                        PoiInTripWrapper wrapper = poisOfTripRequests.get(index);
                        // Focus and the renderer's last cluster are reset before the wrapper is
                        // deleted, so neither still refers to it afterwards.
                        mLastWrapper = null;
                        if (mPoiInTripWrapperMapRender != null) mPoiInTripWrapperMapRender.resetLastCluster();
                        // The boolean from delete both shows the spinner and marks the delete as
                        // running. Its callback turns the deleted object ids into wrappers through
                        // wrappersOf and hands them to removePois with null waypoint indexes.
                        mSwipeRefreshLayout.setRefreshing(mIsRequestingDeletePoi = new DeletePoiWrapper(wrapper).delete(this, member(), trip, (context, deletedObjectIds) -> removePois(poisOfTripRequests, context, wrappersOf(poisOfTripRequests, deletedObjectIds), null)));
                    }
                }
            }
        }
    }

    /**
     * Taps are ignored until the map is ready, because both branches move markers or the camera.
     */
    @Override
    public void onClick(View view) {
        if (mGoogleMap == null) {
            return;
        }

        // Every row view registered with this listener carries a PoiSeqItem tag whose wrapper is
        // the row's entry.
        PoiSeqItem tag = (PoiSeqItem) view.getTag();

        switch (view.getId()) {
            case R.id.planEditDaysPanel:
            case R.id.planEditDays: {
                PoiInTripWrapper edge = tag.wrapper;

                // In the whole-trip view a day header toggles that day's visibility and scrolls
                // the list to it. In a single-day view it starts the camera tour when a Content
                // entry follows the header.
                if (mSelectedDayIndex == 0) {
                    popAlphaOfMapItems(edge, true);
                } else {
                    PoiInTripWrapper parent = edge.getNextWrapper();

                    if (parent != null && "Content".equals(parent.getType())) {
                        runCamera(tag.wrapper, mGoogleMap, mGoogleMap.getCameraPosition());
                    }
                }
                break;
            }
            // A tap on a poi row either shows its day again or moves focus to it and pans the
            // camera.
            case R.id.planTargetIndexOnMap: {
                PoiInTripWrapper selectedItem = tag.wrapper;
                PoiInTripWrapperMgr tripState = PoiInTripWrapperMgr.getOrCreate(this);

                // A day in the target set is hidden, so the tap calls popAlphaOfMapItems, which
                // takes the day out of the set again.
                boolean editable = selectedItem != null && tripState.hasDayTarget(selectedItem.getDay());
                boolean selected = selectedItem != null && selectedItem.equals(mLastWrapper);

                if (editable) {
                    popAlphaOfMapItems(selectedItem, false);
                    break;
                }

                if (mLastWrapper != null
                        && !mLastWrapper.equals(selectedItem))
                {
                    Marker marker;
                    if ((marker = mLastWrapper.marker) != null) {
                        mLastWrapper.setPoiMarkerFocus(false);

                        mLastWrapper.updateMarkerIcon();
                    }
                }

                // Tapping the row that already holds focus does nothing.
                if (selectedItem != null && !selected)
                {
                    Marker marker;
                    // The focus icon is set only when the marker exists and shows no info window;
                    // the camera pans in either case.
                    if ((marker = selectedItem.marker) != null &&
                            !marker.isInfoWindowShown()
                    )
                    {
                        selectedItem.setPoiMarkerFocus(true);

                        selectedItem.updateMarkerIcon();
                    }

                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(selectedItem.getPosition()));

                    if (mMyTripPlanOnMapAdapter != null) mMyTripPlanOnMapAdapter.notifyDataSetChanged();

                    mLastWrapper = selectedItem;
                }
                break;
            }
        }
    }

    /**
     * Consumes the long press only when the header is followed by a Content entry. The tour runs
     * unless the day's record in mDayAlphaRecords is true.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.planEditDaysPanel:
            case R.id.planEditDays: {
                PoiSeqItem tag = (PoiSeqItem) view.getTag();
                PoiInTripWrapper parent = tag.wrapper.getNextWrapper();

                boolean isMixed = parent != null && "Content".equals(parent.getType());

                if (isMixed) {
                    Boolean record = mDayAlphaRecords.get(parent.getDay());

                    if (record == null || !record) {
                        runCamera(tag.wrapper, mGoogleMap, mGoogleMap.getCameraPosition());
                    }
                }

                return isMixed;
            }
        }

        return false;
    }

    /**
     * Order matters: markers and polylines are drawn first, then the map is configured, focus is
     * reset, the adapter is built, and manual() runs last.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        insertMarkerAndPolyline(mGoogleMap, false);

        Util.setMapStyle(this, mGoogleMap);
        // Buildings are off and indoor maps are on.
        googleMap.setBuildingsEnabled(false);
        googleMap.setIndoorEnabled(true);

        UiSettings settings = mGoogleMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);

        settings.setMapToolbarEnabled(false);//right bottom of map: having "Directions" "Google Map"

        settings.setCompassEnabled(true);

        settings.setAllGesturesEnabled(true);
        // The user cannot tilt the map, while runCamera still sets tilt itself.
        settings.setTiltGesturesEnabled(false);

        mGoogleMap.setOnMapLoadedCallback(this);

        SortedList pois = PoiInTripWrapperMgr.getOrCreate(this).getSortedListWrappers();

        int[] filter = filterDay(pois, mSelectedDayIndex);
        // Every wrapper loses focus, so no marker starts highlighted while mLastWrapper is still
        // empty.
        for (int i = 0; i < pois.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) pois.get(i);

            wrapper.setPoiMarkerFocus(false);
        }

        // The adapter works out the same day window as filter from the selected day.
        MyTripPlanOnMapAdapter adapter = new MyTripPlanOnMapAdapter(this, pois, mSelectedDayIndex, this);
        adapter.setGoogleMap(mGoogleMap);
        adapter.setOnLongClickListener(this);
        adapter.setSwipeRefreshLayout(mSwipeRefreshLayout);

        adapter.setRecyclerView(mRecyclerView);
        mMyTripPlanOnMapAdapter = adapter;

        // Called last because the touch helper needs the adapter created above.
        manual();
    }

    /**
     * Returns {first position, count} of the list window for a day. For day 0 or less, or a null
     * list, it returns {0, max(2, size - 1)}; for example, 10 entries give {0, 9}. The day's start
     * is the first EdgeHeader of that day, or a MixHeaderFooter whose header has that day, and the
     * window runs up to the entry before the next footer.
     */
    public int[] filterDay(SortedList<PoiInTripWrapper> pois, int someDay) {

        boolean paramsBroken = pois == null;
        int from = 0;
        // The floor of 2 keeps the default count at 2 even for lists of one or two entries.
        int size = Math.max(2, paramsBroken ? 2 : pois.size() - 1);

        int[] holder = {from, size};

        if (someDay <= 0 || paramsBroken) return holder;

        int start = -1;
        int end = -1;

        boolean move = true;

        // Other entry types leave move unchanged, so the scan keeps going until a matching header
        // is found; start stays -1 if none is.
        for (int i = 0; i < pois.size(); i++) {
            if (!move) break;

            PoiInTripWrapper wrapper = pois.get(i);
            String segmentType = wrapper.getType();

            switch (segmentType) {
                case "EdgeHeader": {
                    // A header of another day keeps the scan going; the matching one stops it at
                    // this index.
                    move = wrapper.getDay() != someDay;
                    break;
                }
                case "MixHeaderFooter": {
                    move = wrapper.getPoiHeader().getDay() != someDay;
                    break;
                }
            }

            if (!move) {
                start = i;
            }
        }
        move = true;
        // Starts right after the header. Each entry before the first EdgeFooter or MixHeaderFooter
        // becomes the new end; without any footer, end reaches the last index.
        for (int i = start + 1; i < pois.size(); i++) {
            if (!move) break;

            PoiInTripWrapper wrapper = pois.get(i);
            String segmentType = wrapper.getType();

            switch (segmentType) {
                case "EdgeFooter":
                case "MixHeaderFooter": {
                    move = false;
                    break;
                }
            }

            if (move) {
                end = i;
            }
        }

        // Example: header at 4 and footer at 8 give end 7 and the window {4, 4}, positions 4 to 7.
        if (start >= 0
                && end > 0
                && end < pois.size())
        {
            // The count includes both ends, so end minus start plus one.
            holder[0] = start;

            size = end - start;
            holder[1] = ++size;
        } else if (start >= 0 && end < 0) {
            holder[0] = start;
            holder[1] = 1;
        }

        return holder;
    }

    /**
     * Throws away every map object and redraws the trip from the manager's list with a fresh
     * renderer.
     */
    public void insertMarkerAndPolyline(GoogleMap mGoogleMap, boolean needAnim) {
        if (mPoiInTripWrapperMapRender != null) {
            mPoiInTripWrapperMapRender.clearClusterItems();
        }

        // The parameter hides the field. The renderer is built on this.mGoogleMap, while clear and
        // drawPolylines use the parameter; both callers pass the field, so it is the same map.
        mGoogleMap.clear();

        // Cluster size 5000 as the trip editor's map uses for the trip's own pois.
        mPoiInTripWrapperMapRender = new PoiInTripWrapperMapRender(this, this.mGoogleMap, 5000, null);
        // Cluster taps come back to onClusterChanged.
        mPoiInTripWrapperMapRender.setOnClusterItemClickListener(this);

        PoiInTripWrapperMgr tripState = PoiInTripWrapperMgr.getOrCreate(this);

        // The manager draws the markers and polylines of its list on this map with this renderer.
        if (tripState.getSortedListWrappers() != null) {
            // An empty list leaves the map cleared and draws nothing.
            if (tripState.getSortedListWrappers().size() > 0) tripState.drawPolylines(this, mGoogleMap, mPoiInTripWrapperMapRender);
        }
    }

    /**
     * Attaches drag support only in the whole-trip view of an editable trip that is not read-only;
     * otherwise it detaches any helper. A single-day view neither attaches nor detaches.
     */
    public void manual() {
        PoiInTripWrapperMgr tripState = PoiInTripWrapperMgr.getOrCreate(this);
        SortedList<PoiInTripWrapper> pois = tripState.getSortedListWrappers();

        TripRequestMgr plan = TripRequestMgr.getInstance();
        TripRequest trip = plan.getCurrentTripRequest();

        // Without a current trip, editing rights cannot be checked, so nothing changes.
        if (trip == null) return;

        boolean roleCheck = trip.isEditable() && !plan.isReadOnly();

        if (mSelectedDayIndex == 0) {
            if (roleCheck) {

                // The helper is built once and reattached on later calls, keeping its reindex
                // callback and listener.
                if (mItemTouchHelper == null) {

                    MyTripItemTouchHelper reflector = new MyTripItemTouchHelper(
                            this,
                            pois,
                            mMyTripPlanOnMapAdapter,
                            new int[]{12, 0},
                            TripPlanOnMapTag.class);

                    // Reorders made with the helper come back through onPoiReindex.
                    reflector.setPoiReindexCallback(this);
                    if (mRecyclerView != null) {
                        reflector.setRecyclerView(mRecyclerView);
                    }
                    reflector.setSnackBarParent(mBigParentPanel);
                    // The manager receives the helper's events for the list it owns.
                    reflector.setOnMyTripItemTouchHelperListener(tripState);

                    mItemTouchHelper = new ItemTouchHelper(reflector);
                }

                mItemTouchHelper.attachToRecyclerView(mRecyclerView);
            } else {
                if (mItemTouchHelper != null)
                {
                    mItemTouchHelper.attachToRecyclerView(null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The renderer's cluster items are dropped so that nothing keeps this screen's map after
        // it is gone.
        if (mPoiInTripWrapperMapRender != null)
        {
            // Runs before super.onDestroy, while the map objects still exist.
            mPoiInTripWrapperMapRender.clearClusterItems();// CleanUp!
        }

        // Later callbacks that check the renderer for null then skip it.
        mPoiInTripWrapperMapRender = null;

        super.onDestroy();
    }

    /**
     * When the wrapper's next entry is Content, flies to that entry with a closer, tilted, turned
     * view, shows its info window, and a second after the flight ends flies back to cp. Otherwise
     * it only pans to the wrapper, keeping zoom, tilt and bearing.
     */
    public void runCamera(PoiInTripWrapper wrapper, GoogleMap mGoogleMap, CameraPosition cp) {
        PoiInTripWrapper day = wrapper.getNextWrapper();

        CameraUpdate update;
        GoogleMap.CancelableCallback cancelableCallback = null;

        if (day != null
                && "Content".equals(day.getType()))
        {
            // Plus one as given, so the list scrolls to the row after the Content entry's manager
            // position.
            if (mRecyclerView != null) mRecyclerView.smoothScrollToPosition(day.getPositionInMgr() + 1);

            // Tilt is 60 plus a random part below 30 - cp.tilt: cp.tilt 0 gives 60 up to 90,
            // cp.tilt 10 gives 60 up to 80, and cp.tilt 30 or more gives exactly 60.
            float tilt = (float) (Math.random() * Math.max(30 - cp.tilt, 0)) + 60;
            // Any bearing from the current one up to one full turn further.
            float bearing = (float) (cp.bearing + 360 * Math.random());
            update = CameraUpdateFactory.newCameraPosition(new CameraPosition(day.getPosition(), cp.zoom + 2, tilt, bearing));

            Marker marker;
            if ((marker = day.marker) != null) {
                marker.showInfoWindow();
            }

            cancelableCallback = new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    // cp is the camera from before the tour, so the restore returns to the user's
                    // view.
                    Runnable restore = () -> mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

                    if (mRecyclerView != null) mRecyclerView.postDelayed(restore, 1000);
                }

                // A cancelled flight skips the restore, so the camera stays where the interruption
                // left it.
                @Override
                public void onCancel() {

                }
            };
        } else {

            Marker marker;
            // Only the info window of day.getLastWrapper()'s marker is hidden.
            if (day != null && (marker = day.getLastWrapper().marker) != null) {
                marker.hideInfoWindow();
            }
            update = CameraUpdateFactory.newCameraPosition(new CameraPosition(wrapper.getPosition(), cp.zoom, cp.tilt, cp.bearing));
        }

        mGoogleMap.animateCamera(update, cancelableCallback);
    }

    /**
     * Map loading starts nothing; the camera moves only on taps.
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * Idle scrolls start nothing.
     */
    public void onScrollIdle(RecyclerView recyclerView, boolean dragging, int scrolledX) {

    }

    /**
     * Answers false whatever the scroll position.
     */
    @Override
    public boolean isAtTop() {
        return false;
    }

    /**
     * Reaching the last item loads nothing.
     */
    @Override
    public void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {

    }

    /**
     * Removes the range, then rebinds every row after it so shifted rows redraw; for example, 10
     * rows left and positionStart 3 rebind positions 3 to 9.
     */
    public void removeDays(int positionStart, int itemCount) {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(positionStart, mMyTripPlanOnMapAdapter.getItemCount() - positionStart);
        }
    }

    /**
     * The new day is announced at the last position, so it must already be appended at the end of
     * the list.
     */
    public void addOneMoreDay() {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemInserted(mMyTripPlanOnMapAdapter.getItemCount() - 1);
        }
    }

    /**
     * Rebinds every row so each shows its new day index.
     */
    public void reindexDay() {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
        }
    }

    /**
     * Besides rebinding, it marks the result OK and redraws all markers and polylines, because poi
     * order changes the lines between them.
     */
    public void reindexPois() {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
            setResult(RESULT_OK);
            insertMarkerAndPolyline(mGoogleMap, false);
        }
    }

    public boolean hasAdapter() {
        return mMyTripPlanOnMapAdapter != null;
    }

    /**
     * Each index is announced in list order, and each is read against positions after the earlier
     * removals; a full rebind then renumbers the rows.
     */
    public void deletePoi(List<Integer> waypointIndexes) {
        if (hasAdapter()) {
            for (int i = 0; i < waypointIndexes.size(); i++) {

                mMyTripPlanOnMapAdapter.notifyItemRemoved(waypointIndexes.get(i));
            }
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
        }
    }

    /**
     * Rebinds from the row before the new one to the end; for example, index 3 with 10 rows after
     * the insert rebinds positions 2 to 9.
     */
    public void addPoi(int waypointIndex) {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemInserted(waypointIndex);
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(waypointIndex - 1, mMyTripPlanOnMapAdapter.getItemCount() - waypointIndex + 1);
        }
    }

    /**
     * Announced the same way as addPoi: the new row plus a rebind from the row before it to the
     * end.
     */
    public void copyPoi(int waypointIndex) {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemInserted(waypointIndex);
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(waypointIndex - 1, mMyTripPlanOnMapAdapter.getItemCount() - waypointIndex + 1);
        }
    }

    /**
     * Only the row of that edge is rebound.
     */
    public void postRoute(int indexOfEdge) {
        if (hasAdapter()) {
            mMyTripPlanOnMapAdapter.notifyItemChanged(indexOfEdge);
        }
    }

    /**
     * Marks the result OK and applies suppressLayout(needAnimation) once the list is not computing
     * a layout: true holds layout passes back, false lets them run again.
     */
    @Override
    public void onPoiReindex(Context context, boolean needAnimation, RePoiSeqIndex.PoiReindexCallback async) {
        setResult(RESULT_OK);

        // Posted, so it runs after the current touch or layout work instead of inside it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    // Reposts itself every 300 ms for as long as isComputingLayout() returns true. Only then is
                    // suppressLayout applied.
                    if (mRecyclerView.isComputingLayout()) {
                        mRecyclerView.postDelayed(this, 300);
                    } else {
                        mRecyclerView.suppressLayout(needAnimation);
                    }
                }
            }
        });
    }

    /** A cancelled reindex leaves the list as it is. */
    @Override
    public void onPoiReindexCancelled() {
    }

    /**
     * Callback of the poi delete. It clears the in-flight flag and the spinner before touching the
     * list, so a later product result is handled again.
     */
    public void removePois(SortedList pois, Context context, List wrappers, List waypointIndexes)
    {
        // A finishing screen skips all list and map work.
        if (isFinishing()) {
            return;
        }
        if (mSwipeRefreshLayout == null) {
            return;
        }
        int len = wrappers.size();

        mIsRequestingDeletePoi = false;
        mSwipeRefreshLayout.setRefreshing(false);

        // Each wrapper still in the list loses its marker, its polyline and its row; wrappers no
        // longer in the list are skipped.
        for (int i = 0; i < len; i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(i);

            int indexOfWrapper = pois.indexOf(wrapper);
            if (indexOfWrapper > -1) {
                Marker marker = wrapper.marker;
                if (marker != null) {
                    marker.remove();
                }
                Polyline polyline = wrapper.polyline;

                if (polyline != null) {
                    polyline.remove();
                }
                // Taken before the removal, so the window start matches indexOfWrapper; a wrapper
                // at 6 in a window starting at 4 is row 2, and in the whole-trip view the row
                // equals the list index.
                int from = filterDay(pois, mSelectedDayIndex)[0];
                pois.remove(wrapper);

                int adapterPosition = indexOfWrapper - from;
                // A wrapper before the window start gives a negative row and no removal notice.
                if (adapterPosition > -1) {
                    mMyTripPlanOnMapAdapter.notifyItemRemoved(adapterPosition);
                }

                int[] filter = filterDay(pois, mSelectedDayIndex);
                // The adapter is handed the shortened list after each removal.
                mMyTripPlanOnMapAdapter.updateWrapperList(pois);
            }
        }
        // Rebinds all rows even when nothing was removed.
        mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
    }

    /** The wrappers of pois whose poi has one of the deleted object ids (none for a failed delete). */
    private static List<PoiInTripWrapper> wrappersOf(SortedList<PoiInTripWrapper> pois, List<String> deletedObjectIds)
    {
        // A null list or null id list gives an empty result, so removePois then only clears the
        // flag and the spinner and rebinds the rows.
        List<PoiInTripWrapper> wrappers = new ArrayList<>();
        for (int i = 0; pois != null && deletedObjectIds != null && i < pois.size(); i++) {
            PoiInTripWrapper wrapper = pois.get(i);
            POIInTripRequest poi = wrapper.getPoiInTripRequest();
            if (poi != null && deletedObjectIds.contains(poi.getObjectId())) {
                wrappers.add(wrapper);
            }
        }
        return wrappers;
    }

    /**
     * Toggles one day between hidden and shown, fades its markers and polylines, fits the camera
     * to all shown pois, and with goRecycler scrolls the list to the wrapper.
     */
    public void popAlphaOfMapItems(PoiInTripWrapper wrapper, boolean goRecycler) {
        PoiInTripWrapperMgr tripState = PoiInTripWrapperMgr.getOrCreate(TripPlansOnMapActivity.this);
        // A MixHeaderFooter takes its day from its header, as filterDay does.
        int dayIndex = "MixHeaderFooter".equals(wrapper.getType()) ? wrapper.getPoiHeader().getDay() : wrapper.getDay();
        boolean editable = tripState.hasDayTarget(dayIndex);

        if (editable) {
            // A day found in the target set is removed, so it shows again; otherwise it is added
            // and hidden.
            int index = tripState.getDayTarget().indexOfKey(dayIndex);
            tripState.getDayTarget().removeAt(index);
        } else {
            tripState.getDayTarget().put(dayIndex, dayIndex);
        }

        mMyTripPlanOnMapAdapter.setDayAlphaTarget(tripState.getDayTarget());
        mMyTripPlanOnMapAdapter.notifyDataSetChanged();

        SortedList<PoiInTripWrapper> pois = tripState.getSortedListWrappers();
        boolean plansNotEmpty = pois != null
                && pois.size() > 0;

        if (plansNotEmpty) {
            // The record flips on every call; a day seen for the first time is stored as true.
            Boolean record = mDayAlphaRecords.get(dayIndex);
            boolean hide = false;

            if (record != null) {
                hide = record;
            }

            mDayAlphaRecords.put(dayIndex, !hide);

            // From here on hide means at least one shown poi was added to the bounds.
            hide = false;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < pois.size(); i++) {
                PoiInTripWrapper item = pois.get(i);
                Polyline polyline = item.polyline;
                Marker marker = item.marker;

                // Only Content entries that have both a polyline and a marker are faded; other
                // entries keep their look.
                if ("Content".equals(item.getType())) {

                    if (polyline != null && marker != null) {

                        // Days in the target set get alpha 0, all other days 1.
                        float alpha = tripState.hasDayTarget(item.getDay()) ? 0f : 1f;
                        int color;
                        marker.setAlpha(alpha);

                        if (alpha < 1f) {
                            // With alpha 0 the polyline keeps its red, green and blue but gets a
                            // zero alpha, so it turns fully transparent.
                            color = Color.argb((int) (alpha * 255),
                                    Color.red(item.getColor()),
                                    Color.green(item.getColor()),
                                    Color.blue(item.getColor()));
                        } else {
                            color = item.getColor();
                        }

                        polyline.setColor(color);
                        POIInTripRequest poi = item.getPoiInTripRequest();

                        if (poi != null) {
                            // Only shown pois go into the bounds, so the camera fits the visible
                            // days.
                            if (alpha == 1f) {
                                builder.include(poi.location().toLatLng());
                                hide = true;
                            }
                        }
                    }
                }
            }

            // With every day hidden the bounds stay empty and the camera does not move.
            if (hide) {

                if (mGoogleMap != null) {
                    DisplayMetrics outMetrics = getResources().getDisplayMetrics();

                    // For example, heightPixels 2000 and _T56 of 100 give 1800.
                    int height = outMetrics.heightPixels - (_T56 * 2);

                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                            outMetrics.widthPixels,
                            height,
                            2 * _T48));

                    if (goRecycler) {
                        // The full list index serves as the list position; goRecycler is true only
                        // from the whole-trip tap, where the window starts at 0, so both match.
                        int index = pois.indexOf(wrapper);
                        // A wrapper missing from the list leaves the scroll as it is.
                        if (index > -1) {
                            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                        }
                    }
                }
            }
        }
    }

}
