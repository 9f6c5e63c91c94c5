/*
 * Runs the map side of the trip edit screen. It binds views from the activity and requests the
 * map. Once the map is ready it builds a card adapter over the sorted list of trip wrappers that
 * PoiInTripWrapperMgr shares with the edit list, and draws markers and polylines through two
 * cluster renders. Clicks on cards, markers and day headers come back into this object, which
 * moves the single focused wrapper (mLastWrapper), dims other days through the manager's day
 * targets, and moves or animates the camera. The constructor must run during activity creation,
 * then initialize. Members that use mGoogleMap or mMyTripPlanOnMapAdapter do nothing until
 * onMapReady has set them.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binder.ResourceStringBinder;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedDeletePois;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.PoiMapTask;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.helper.MyTripItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DeletePoiWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.RePoiSeqIndex;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.onMap.adapter.MyTripPlanOnMapAdapter;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddProductPoi;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.app.request.cloud.PostPolylineRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.TripSearchV2Request;
import com.talraria.core.cable.Cable;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the listener for the cluster renders, the map, the ScrollDetector, the
 * card adapter's long clicks and the drag helper's reindex callback. Every event from these
 * sources therefore lands on the shared focus and day state held here.
 */
public class TripPlansOnMapUtils implements
        View.OnLongClickListener,
        PoiInTripWrapperMapRender.OnClusterItemClickListener,
        OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback,
        ScrollDetector.OnScrollToLastListener,
        ScrollDetector.OnScrollToTopListener,
        ScrollDetector.OnScrollIdleListener, View.OnClickListener, RePoiSeqIndex.PoiReindexCallback, GoogleMap.OnMarkerClickListener {

    /**
     * This is the host activity. Async callbacks check isFinishing() on it before touching views,
     * and it is the context handed to the manager, renders and requests.
     */
    private final CommonActivity mContext;
    /**
     * It receives the map in onMapReady. Until then it only serves the permission request made by
     * stopMyLocation.
     */
    private final MyLocationUtils mMyLocationUtils;
    /**
     * It is registered in the constructor, and results go to a TripOnMapCallback built around this
     * instance. onClusterChanged uses it to open a product POI screen and passes along the
     * wrapper's index in the shared sorted list.
     */
    private final ActivityResultLauncher<Intent> mIntentActivityResultLauncher;

    /**
     * This value is doubled and used as the padding of the bounds camera update in focusDay.
     */
    @BindDimen(R.dimen.t48)
    int boundsPadding;

    /**
     * focusDay subtracts this value twice from the screen height when it fits bounds. For example,
     * a 2000 px tall screen with a 100 px inset gives an 1800 px tall area.
     */
    @BindDimen(R.dimen.t56)
    int verticalInset;

    /**
     * ButterKnife injects this in the constructor from the activity's layout. It hosts the edit
     * adapter's rows, the scroll detector and the drag helper.
     */
    @BindView(R.id.mapItems)
    protected RecyclerView mRecyclerView;

    /**
     * The view is disabled as a pull-to-refresh control in initialize and used only as a busy
     * spinner. Callbacks check it for null before use.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * This is null until onMapReady. Click handlers and camera moves check it first.
     */
    private GoogleMap mGoogleMap;
    /**
     * mLastWrapper is the one wrapper whose marker is focused, or null. mLastHeader is the header
     * of the day currently focused by focusDay, or null when all days are visible.
     */
    private PoiInTripWrapper mLastWrapper, mLastHeader;
    /**
     * The renders are rebuilt on every resetMapRenders. The previous ones are cleared of cluster
     * items first, so markers from two generations never coexist.
     */
    private PoiInTripWrapperMapRender mHotelPoiInTripWrapperMapRender;
    private PoiInTripWrapperMapRender mPoiInTripWrapperMapRender;
    /**
     * initialize sets this. The days count, objectId and owner check read it, so onMapReady and
     * the click handlers depend on initialize having run.
     */
    private TripRequest mTripRequest;
    /**
     * This holds the days dimmed by the last focusDay call, each mapped to TRUE. onLongClick
     * consults it so that it does not animate into a hidden day.
     */
    private final Map<Integer, Boolean> mDayAlphaRecords = new HashMap<>();
    /**
     * This is the intent extra key read into mSelectedDayIndex.
     */
    public static final String SOME_DAY = "someDay";

    private MyTripPlansEditItemAdapter mAdapter;
    private MyTripPlanOnMapAdapter mMyTripPlanOnMapAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * It defaults to 0 when the extra is absent. Only 0 enables the drag helper and lets a header
     * click toggle day focus. Otherwise a header click animates to the day's first stop.
     */
    @Deprecated
    private int mSelectedDayIndex;
    /**
     * The flag is true while a POI delete request is outstanding. onDeletePoiResult ignores
     * results while it is set, and deleteCollaboratedPois clears it.
     */
    private boolean mIsRequestingDeletePoi;

    public TripPlansOnMapUtils(TripPlansEditActivity activity) {
        mContext = activity;
        // Binding must come first, because every later step and callback reads the injected views
        // and dimensions.
        ButterKnife.bind(this, mContext);
        mMyLocationUtils = new MyLocationUtils(activity);
        // The Activity Result API requires registration before the activity is started, which is
        // why this happens in the constructor and not when a product screen is launched.
        mIntentActivityResultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TripOnMapCallback(this, activity));
    }

    /**
     * It ends a pending delete: it clears the busy flag, stops the spinner, then dispatches the
     * deleted list to CollaboratedDeletePois with the edit adapter and this instance. Nothing
     * happens if the activity is finishing or the spinner view is not bound.
     */
    public static void deleteCollaboratedPois(TripPlansOnMapUtils utils, TripPlansEditActivity activity, List list) {
        if (!utils.mContext.isFinishing() && utils.mSwipeRefreshLayout != null) {
            utils.mIsRequestingDeletePoi = false;
            utils.mSwipeRefreshLayout.setRefreshing(false);
            ResourceStringBinder.dispatch(new CollaboratedDeletePois(activity, utils.mAdapter, utils), activity, list);
        }
    }

    /**
     * It handles a returned screen result that asks to delete a POI. The wrapper is found by the
     * index extra, so an extra of 3 selects the wrapper at position 3 of the shared list, while
     * the default of -1 is ignored. Results are also dropped when the list or the current trip is
     * missing, or while another delete is pending.
     */
    public static void onDeletePoiResult(TripPlansOnMapUtils utils, TripPlansEditActivity activity, ActivityResult result) {
        SortedList wrappers;
        Intent intent = null;
        if (result != null) {
            intent = result.getData();
        }
        if (intent != null && !utils.mIsRequestingDeletePoi) {
            wrappers = PoiInTripWrapperMgr.getOrCreate(utils.mContext).getSortedListWrappers();
            TripRequest currentTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
            final int intExtra = intent.getIntExtra("_REVIEW_DATA_INDEX", -1);
            if (intExtra > -1 && wrappers != null && currentTripRequest != null) {
                // The index is used as given and must be within the current list size.
                PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(intExtra);
                // Focus and the POI cluster items are dropped before the delete, so no marker
                // remains for the item being removed.
                utils.mLastWrapper = null;
                if (utils.mPoiInTripWrapperMapRender != null) {
                    utils.mPoiInTripWrapperMapRender.clearClusterItems();
                }
                Member member = AccountUtil.getInstance().getMember();
                SwipeRefreshLayout swipeRefreshLayout = utils.mSwipeRefreshLayout;
                CommonActivity context = utils.mContext;
                TripOnMapCallback onMapCallback = new TripOnMapCallback(utils, activity);
                // The busy flag and the spinner both take the value returned by delete(). The
                // spinner therefore shows, and later results are blocked, only when the request
                // actually started.
                swipeRefreshLayout.setRefreshing(utils.mIsRequestingDeletePoi = new DeletePoiWrapper(wrapper).delete(context, member, currentTripRequest, onMapCallback));
            }
        }
    }

    /**
     * The route observer registered in onMapReady calls this for each routed leg. It is ignored
     * once the wrapper has left the shared list or before the map exists. The wrapper's old
     * polyline is removed first so that repeated routes do not stack lines.
     */
    public static void applyRoutePolyline(TripPlansOnMapUtils utils, SortedList wrappers, PoiInTripWrapper wrapper, PolylineOptions polylineOptions, String polylineData) {
        if (wrappers.indexOf(wrapper) > -1 && utils.mGoogleMap != null) {
            if (wrapper.polyline != null) {
                wrapper.polyline.remove();
            }

            Member member = AccountUtil.getInstance().getMember();
            boolean isDemo = Console.INSTANCE.isDemo();
            TripRequest tripRequest = utils.mTripRequest;
            // The && is evaluated before the ||, so demo mode counts as owner even with no member
            // or trip.
            boolean isOwnerTrip = tripRequest != null && member != null && member.isSelf(tripRequest.userId())
                    || isDemo;
            // A routed line is drawn only for the owner (or in demo mode) and only when options
            // were supplied.
            boolean polylineAdded = isOwnerTrip && polylineOptions != null;

            if (polylineAdded) {
                Cable.instance().decoration(polylineOptions, wrapper);
                wrapper.polyline = utils.mGoogleMap.addPolyline(polylineOptions);
                POIInTripRequest request = wrapper.getPoiInTripRequest();
                // The encoded route is stored on the POI request only when data came back and the
                // wrapper is marked as needing an update. Demo mode clears the mark locally.
                // Otherwise the data is posted to the server with TripPlansEditResultCallback.
                if (polylineData != null) {
                    if (wrapper.isNeedToUpdatePolyline()) {
                        request.setOverviewPolyline(polylineData);
                        if (isDemo) {
                            wrapper.setNeedToUpdatePolyline(false);
                        } else {
                            new RequestApi<>(utils.mContext,
                                    RouteRequest.API_POST_POLYLINE,
                                    new PostPolylineRequest(utils.mTripRequest.objectId(), request.getObjectId(), polylineData),
                                    PostPolylineRequest.class,
                                    new TripPlansEditResultCallback(wrapper, 1)).loadForReqCode(ReqCode.UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE);
                        }
                    }
                }
            }

            // Without a routed polyline, fall back to the default drawing when the next stop is rendered.
            PoiInTripWrapper nextWrapper = wrapper.getNextWrapper();
            // Demo mode never uses the fallback drawing. Nothing is needed either when a routed
            // line was just added or when there is no rendered next stop to connect to.
            if (isDemo || polylineAdded || nextWrapper == null || !nextWrapper.isRendered()) {
                return;
            }
            Cable.handlingPolylineIfCableDisabled(wrapper, utils.mGoogleMap);
        }
    }

    /**
     * It handles a tap on a marker or cluster item. When the tap is not on the already-rendered
     * wrapper, it moves focus there and rebinds every card. It then opens a detail screen: the
     * spot detail for a plain POI, with the pin color added, or a product screen, launched for a
     * result, for a POI with a product. A product POI no longer in the list opens nothing.
     */
    @Override
    public final void onClusterChanged(PoiInTripWrapper wrapper, PoiInTripWrapper renderedWrapper) {
        Marker marker = wrapper.marker;
        if (marker != null) {
            marker.hideInfoWindow();
        }
        // The previous focus is cleared only when it is a different wrapper. Tapping the focused
        // marker again keeps it focused.
        if (mLastWrapper != null && !mLastWrapper.equals(wrapper)) {
            mLastWrapper.setPoiMarkerFocus(false);
            mLastWrapper.updateMarkerIcon();
        }

        // onMarkerClick passes mLastWrapper here. A repeated tap on the focused marker therefore
        // skips the refocus and rebind, but still opens details.
        if (!wrapper.equals(renderedWrapper)) {
            wrapper.setPoiMarkerFocus(true);
            wrapper.updateMarkerIcon();
            if (renderedWrapper != null) {
                renderedWrapper.setPoiMarkerFocus(false);
                renderedWrapper.updateMarkerIcon();
            }
            if (mMyTripPlanOnMapAdapter != null) {
                mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
            }
            mLastWrapper = wrapper;
        }

        POIInTripRequest request = wrapper.getPoiInTripRequest();
        if (request != null) {
            AddProductPoiRequest products = request.product();
            if (products == null) {
                // The entry point is saved before the spot detail activity starts, so that screen
                // can see it came from a trip map item.
                AppParams.getInstance().saveEntryPoint("FROM_MY_TRIP_MAP_ITEM");
                mContext.startActivity(wrapper.getPoiInTripRequest()
                        .compoundSpotDetailIntentFromMyTrip(mContext).putExtra("_Pin_Color", wrapper.getColor()));
            } else {
                SortedList wrappers = PoiInTripWrapperMgr.getOrCreate(mContext).getSortedListWrappers();
                int indexOfDelete = (wrappers == null) ? -1 : wrappers.indexOf(wrapper);
                if (indexOfDelete > -1) {
                    mIntentActivityResultLauncher.launch(AddProductPoi.productIntent(mContext, products, 5, indexOfDelete));
                }
            }
        }
    }

    /**
     * Returning true for wrapper-tagged markers consumes the click, which stops the Maps SDK
     * default of centering the camera and opening the info window. Untagged markers return false
     * and keep that default.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (tag instanceof PoiInTripWrapper) {
            onClusterChanged((PoiInTripWrapper) tag, mLastWrapper);
            return true;
        }
        return false;
    }

    /**
     * This always reports "not at top" to the ScrollDetector.
     */
    @Override
    public boolean isAtTop() {
        return false;
    }

    /**
     * It sets or clears focus on one wrapper's marker icon, raises a selected marker's z-index to
     * 1 above unselected ones at 0, and rebinds only that card if it is in the adapter's list. A
     * null wrapper is a no-op.
     */
    public final void setWrapperSelected(PoiInTripWrapper wrapper, boolean isSelected) {
        if (wrapper != null) {
            wrapper.setPoiMarkerFocus(isSelected);
            wrapper.updateMarkerIcon();
            if (wrapper.marker != null) {
                wrapper.marker.setZIndex(isSelected ? 1.0F : 0.0F);
            }
            if (mMyTripPlanOnMapAdapter != null) {
                SortedList wrappers = mMyTripPlanOnMapAdapter.getWrapperSortedList();
                int index = (wrappers == null) ? -1 : wrappers.indexOf(wrapper);
                if (index > -1) {
                    mMyTripPlanOnMapAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * It toggles focus onto one day. For example, with days=3 and a header of day 2, the loop
     * marks days 1 and 3 as targets, whose markers become fully transparent, and the camera fits
     * the visible day. Calling it again with the same header leaves the targets empty, shows every
     * day and resets mLastHeader to null. With 1 day or less it does nothing.
     */
    public final void focusDay(int days, PoiInTripWrapper wrapper, boolean isPoi) {
        if (wrapper != null && days > 1) {
            boolean isLastHeader = wrapper.equals(mLastHeader);
            PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(mContext);

            // A MixHeaderFooter row takes its day from the paired wrapper, since it sits between
            // two days.
            final int day = (wrapper.isType("MixHeaderFooter")) ?
                    wrapper.pairedWrapper().getDay() : wrapper.getDay();

            // Targets are rebuilt from scratch on each call, so leaving a day focused never
            // carries stale dimmed days.
            mgr.clearDayTarget();
            mDayAlphaRecords.clear();

            if (!isLastHeader) {
                int i = 0;
                // The counter is incremented before use, so it visits days 1 through days
                // inclusive and skips only the focused day.
                while (i < days) {
                    i++;
                    if (i == day) {
                        continue;
                    }
                    mgr.getDayTarget().put(i, i);
                    mDayAlphaRecords.put(i, Boolean.TRUE);
                }
            }

            if (mMyTripPlanOnMapAdapter != null) {
                mMyTripPlanOnMapAdapter.setDayAlphaTarget(mgr.getDayTarget());
            }

            SortedList wrappers = mgr.getSortedListWrappers();
            if (wrappers != null && wrappers.size() > 0) {

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                boolean hasBounds = false;

                for (int j = 0; j < wrappers.size(); j++) {
                    PoiInTripWrapper rowWrapper = (PoiInTripWrapper) wrappers.get(j);
                    Polyline polyline = rowWrapper.polyline;
                    Marker marker = rowWrapper.marker;
                    // Only Content rows carry markers. Headers and footers are skipped when
                    // setting alpha and building bounds.
                    if ("Content".equals(rowWrapper.getType())) {
                        if (marker != null) {
                            float alpha;
                            // A targeted day is hidden with alpha 0. Visible polylines are tinted
                            // at 0.5 rather than full alpha, and hidden ones get 0.
                            if (mgr.hasDayTarget(rowWrapper.getDay())) {
                                alpha = 0.0f;
                            } else {
                                alpha = 1.0f;
                            }
                            marker.setAlpha(alpha);
                            if (polyline != null) {
                                polyline.setColor(Cable.instance().compoundAlphaColor(rowWrapper, alpha == 1.0f ? 0.5F : alpha));
                            }
                            POIInTripRequest poiInTripRequest = rowWrapper.getPoiInTripRequest();
                            // Bounds include only visible stops. If none are visible, hasBounds
                            // stays false and the camera does not move.
                            if (poiInTripRequest != null && alpha == 1.0f) {
                                builder.include(poiInTripRequest.location().toLatLng());
                                hasBounds = true;
                            }
                        }
                    }
                }

                if (hasBounds && mGoogleMap != null) {
                    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                    // The width and height form of newLatLngBounds fits the visible stops into the
                    // full screen width and the height left after removing both vertical insets.
                    mGoogleMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(
                                    builder.build(),
                                    displayMetrics.widthPixels,
                                    displayMetrics.heightPixels - verticalInset * 2,
                                    boundsPadding * 2));
                    // The edit list scrolls only for POI-originated focus. It puts the wrapper's
                    // row at the top, which assumes a LinearLayoutManager.
                    if (isPoi) {
                        int indexOfDelete = wrappers.indexOf(wrapper);
                        if (indexOfDelete > -1) {
                            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(indexOfDelete, 0);
                        }
                    }
                }
            }

            // The previously highlighted header is cleared and its row rebound before the new
            // header is marked. When toggling off, the same header is handled below instead.
            if (!isLastHeader) {
                if (mLastHeader != null) {
                    mLastHeader.setHeaderClicked(false);
                    RecyclerView.ViewHolder viewHolder = mLastHeader.getPoiSeqItem();
                    if (viewHolder != null) {
                        mAdapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
                    }
                }
            }
            // Row positions come from the view holders, so rows not currently bound, which have no
            // holder, are not rebound.
            wrapper.setHeaderClicked(!isLastHeader);
            RecyclerView.ViewHolder viewHolder = wrapper.getPoiSeqItem();
            if (viewHolder != null) {
                mAdapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
            }
            // A second click on the same header leaves mLastHeader null, which is the "no day
            // focused" state.
            mLastHeader = isLastHeader ? null : wrapper;
        }
    }

    /**
     * It points the map adapter at the manager's current list, rebinds every card, then rebuilds
     * all markers and polylines. It does nothing before onMapReady.
     */
    public final void refreshMapAdapter() {
        if (mMyTripPlanOnMapAdapter != null) {
            mMyTripPlanOnMapAdapter.updateWrapperList(PoiInTripWrapperMgr.getOrCreate(mContext).getSortedListWrappers());
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
            resetMapRenders(mGoogleMap);
        }
    }

    /**
     * This is an alias of refreshMapAdapter.
     */
    public final void redraw() { refreshMapAdapter(); }

    /**
     * This is an alias of getGoogleMap, so it returns null before onMapReady.
     */
    public final GoogleMap getMap() { return getGoogleMap(); }

    /**
     * This is an alias of initialize.
     */
    public final void update(MyTripPlansEditItemAdapter adapter, TripRequest tripRequest) { initialize(adapter, tripRequest); }

    /** Centers the map on the user's location, asking for the location permission first. */
    public final void moveToMyLocation() { stopMyLocation(); }

    /**
     * This is an alias of focusDay.
     */
    public final void focus(int days, PoiInTripWrapper wrapper, boolean isPoi) { focusDay(days, wrapper, isPoi); }

    public final GoogleMap getGoogleMap() {
        return mGoogleMap;
    }

    /**
     * It stores the trip and edit adapter and clears any day focus. Only when the shared list has
     * items does it set up the list and request the map. With an empty list it does not request
     * the map here, so onMapReady is not triggered by this call.
     */
    public final void initialize(MyTripPlansEditItemAdapter adapter, TripRequest mTripRequest) {
        this.mTripRequest = mTripRequest;
        mAdapter = adapter;
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(mContext);
        mgr.clearDayTarget();
        SortedList sortedList = mgr.getSortedListWrappers();
        if (sortedList != null && sortedList.size() != 0) {
            // Pull-to-refresh is disabled. The layout remains only for the spinner that delete
            // requests show.
            mSwipeRefreshLayout.setEnabled(false);
            Util.setSwipeRefreshOffset(mContext, mSwipeRefreshLayout, 1.0F);
            mSelectedDayIndex = mContext.getIntent().getIntExtra(SOME_DAY, 0);
            // This instance is registered as the scroll-to-last, scroll-to-top and idle listener.
            ScrollDetector scrollDetector = new ScrollDetector(null, 1, this, this, false);
            scrollDetector.setOnScrollIdleListener(this);
            mRecyclerView.addOnScrollListener(scrollDetector);
            // The divider is 4 dp on every side, converted to pixels.
            int size = (int) Util.dpToPx(4.0f);
            mRecyclerView.addItemDecoration(new POIsFragment.DividerItemDecoration(size, size, size, size));
            // The map fragment is found by the tag stored in a string resource. If it is absent,
            // the map is never requested and mGoogleMap stays null.
            SupportMapFragment supportMapFragment = (SupportMapFragment) mContext.getSupportFragmentManager().findFragmentByTag(mContext.getString(R.string.map_fragment));
            if (supportMapFragment != null) {
                supportMapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Reaching the end of the list triggers nothing.
     */
    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
    }

    /**
     * It fully redraws the map. map.clear() removes every marker and polyline, focus is dropped,
     * and both renders are rebuilt. The hotel render is created first because the POI render takes
     * its renderer. Polylines are then drawn again by the manager through the POI render.
     */
    public final void resetMapRenders(GoogleMap map) {
        if (map != null) {
            mLastWrapper = null;
            map.clear();

            if (mHotelPoiInTripWrapperMapRender != null) {
                mHotelPoiInTripWrapperMapRender.clearClusterItems();
            }

            mHotelPoiInTripWrapperMapRender = new PoiInTripWrapperMapRender(mContext, map, 3, null);
            mHotelPoiInTripWrapperMapRender.setOnClusterItemClickListener(this);

            if (mPoiInTripWrapperMapRender != null) {
                mPoiInTripWrapperMapRender.clearClusterItems();
            }

            mPoiInTripWrapperMapRender = new PoiInTripWrapperMapRender(mContext, map, 5000, mHotelPoiInTripWrapperMapRender.getRenderer());
            mPoiInTripWrapperMapRender.setOnClusterItemClickListener(this);

            PoiInTripWrapperMgr.getOrCreate(mContext).drawPolylines(mContext, map, mPoiInTripWrapperMapRender);
        }
    }

    /**
     * It rebuilds drag-to-reorder for the on-map cards, only when no single day was selected. Any
     * earlier helper is detached first, so repeated calls never attach two. A new helper is
     * attached only for an editable trip that is not read-only, or in demo mode. Otherwise
     * dragging stays off.
     */
    public final void initItemTouchHelper() {
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(mContext);
        SortedList wrappers = mgr.getSortedListWrappers();
        TripRequestMgr instance = TripRequestMgr.getInstance();
        TripRequest tripRequest = instance.getCurrentTripRequest();
        if (tripRequest != null) {
            boolean isEditable = tripRequest.isEditable();
            boolean activeTrip = instance.isReadOnly();
            isEditable = isEditable && !activeTrip;
            if (mSelectedDayIndex == 0) {
                if (mItemTouchHelper != null) {
                    mItemTouchHelper.attachToRecyclerView(null);
                }
                if (isEditable || Console.INSTANCE.isDemo()) {
                    // The helper reorders the shared wrapper list through the map adapter. It
                    // reports reindexing back here and drag events to the manager.
                    MyTripItemTouchHelper touchHandler = new MyTripItemTouchHelper(mContext, wrappers, mMyTripPlanOnMapAdapter, new int[]{12, 0}, TripPlanOnMapTag.class);
                    touchHandler.setPoiReindexCallback(this);
                    touchHandler.setRecyclerView(mRecyclerView);
                    touchHandler.setSnackBarParent(mContext.findViewById(R.id.activityTopPanel));
                    touchHandler.setOnMyTripItemTouchHelperListener(mgr);
                    mItemTouchHelper = new ItemTouchHelper(touchHandler);
                    mItemTouchHelper.attachToRecyclerView(mRecyclerView);
                }
            }
        }
    }

    /**
     * It routes card clicks by view id, and does nothing until the map exists. Header ids either
     * animate to the day's first stop (single-day mode) or toggle day focus. The card id forwards
     * action items to the activity, refocuses the day of a dimmed item, or toggles marker
     * selection. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        if (mGoogleMap != null) {
            // Every clickable view handled here must carry a PoiSeqItem tag.
            PoiSeqItem tag = (PoiSeqItem) view.getTag();
            int indexOfDelete = view.getId();
            if (indexOfDelete != R.id.planEditDays && indexOfDelete != R.id.planEditDaysPanel) {
                if (indexOfDelete == R.id.planTargetIndexOnMap) {
                    PoiInTripWrapper wrapper = tag.wrapper;

                    PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(mContext);

                    boolean shouldChange = wrapper != null;

                    if (shouldChange && wrapper.isActionItem()) {
                        if (mContext instanceof View.OnClickListener) {
                            ((View.OnClickListener) mContext).onClick(view);
                        }
                    } else if (shouldChange && mgr.hasDayTarget(wrapper.getDay())) {

                        // Walk back to the header of the day this item belongs to.
                        if (!wrapper.isType("EdgeHeader")
                                && !wrapper.isType("MixHeaderFooter")) {
                            // If no header is found before the list start, wrapper becomes null
                            // and focusDay ignores it.
                            do {
                                wrapper = wrapper.getLastWrapper();
                            } while (wrapper != null
                                    && !wrapper.isType("EdgeHeader")
                                    && !wrapper.isType("MixHeaderFooter"));
                        }

                        focusDay(mTripRequest.days(), wrapper, false);
                        setWrapperSelected(mLastWrapper, false);
                        mLastWrapper = null;
                    } else {
                        // Tapping the already-selected card deselects it: shouldChange becomes
                        // false, the wrapper is unfocused and mLastWrapper is set to null. Tapping
                        // another card selects it and unfocuses the old one.
                        shouldChange = shouldChange && !wrapper.equals(mLastWrapper);
                        setWrapperSelected(wrapper, shouldChange);
                        if (shouldChange) {
                            setWrapperSelected(mLastWrapper, false);
                        }
                        mLastWrapper = (!shouldChange) ? null : wrapper;
                        if (mLastWrapper != null) {
                            // The camera pans to the newly selected stop without changing zoom.
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mLastWrapper.getPosition()));
                        }
                    }
                }
            } else {
                PoiInTripWrapper poiInTripWrapper = tag.wrapper;
                // In single-day mode, a header click animates only when the row after the header
                // is a Content stop.
                if (mSelectedDayIndex != 0) {
                    poiInTripWrapper = poiInTripWrapper.getNextWrapper();
                    if (poiInTripWrapper != null && "Content".equals(poiInTripWrapper.getType())) {
                        animateToPoi(tag.wrapper, mGoogleMap, mGoogleMap.getCameraPosition());
                    }
                } else {
                    focusDay(mTripRequest.days(), poiInTripWrapper, false);
                }
            }
        }
    }

    /**
     * It handles long presses on day headers only. Other views return false so the press is not
     * consumed. Selection is cleared, then the press is consumed exactly when the header is
     * followed by a Content stop. The animation is skipped if focusDay dimmed that stop's day, but
     * the press is still consumed.
     */
    @Override
    public final boolean onLongClick(View view) {
        int indexOfDelete = view.getId();

        if (indexOfDelete != R.id.planEditDays) {
            if (indexOfDelete != R.id.planEditDaysPanel) {
                return false;
            }
        }

        setWrapperSelected(mLastWrapper, false);
        mLastWrapper = null;
        PoiSeqItem poiSeqItem = (PoiSeqItem) view.getTag();
        PoiInTripWrapper wrapper = poiSeqItem.wrapper;
        PoiInTripWrapper nextWrapper = wrapper.getNextWrapper();
        boolean nextAndContent = nextWrapper != null && "Content".equals(nextWrapper.getType());
        if (nextAndContent) {
            Boolean dimmed = mDayAlphaRecords.get(nextWrapper.getDay());
            if (dimmed == null || !dimmed.booleanValue()) {
                // This assumes the map is ready, since mGoogleMap is read without a null check.
                animateToPoi(poiSeqItem.wrapper, mGoogleMap, mGoogleMap.getCameraPosition());
            }
        }
        return nextAndContent;
    }

    @Override
    public final void onMapLoaded() {
    }

    /**
     * It stores the map and builds the renders first, so markers exist before anything else. It
     * then styles the map, hands it to the location helper and sets gestures, with tilt gestures
     * off. Next it clears focus flags, builds the card adapter and drag helper, and subscribes to
     * route updates. Last, outside demo mode, it requests hotels near the trip. It depends on
     * initialize having set mTripRequest.
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        resetMapRenders(mGoogleMap);
        Util.setMapStyle(mContext, mGoogleMap);
        Util.adjustGoogleMapCompass(mContext, mContext.findViewById(R.id.mapPanel));
        mMyLocationUtils.setGoogleMap(mGoogleMap);
        mMyLocationUtils.updateMyLocationButton(false);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setIndoorEnabled(true);
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        mGoogleMap.setOnMapLoadedCallback(this);

        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(mContext);

        SortedList wrappers = mgr.getSortedListWrappers();
        int size = (wrappers == null) ? 0 : wrappers.size();
        // Focus flags are reset on every wrapper because the freshly built markers start
        // unselected and mLastWrapper was cleared by resetMapRenders.
        for (int index = 0; index < size; index++) {
            PoiInTripWrapper poiInTripWrapper = (PoiInTripWrapper) wrappers.get(index);
            poiInTripWrapper.setPoiMarkerFocus(false);
        }
        MyTripPlanOnMapAdapter adapter = new MyTripPlanOnMapAdapter(mContext, wrappers, mSelectedDayIndex, this);
        adapter.setGoogleMap(mGoogleMap);
        adapter.setOnLongClickListener(this);
        adapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        adapter.setRecyclerView(mRecyclerView);
        mMyTripPlanOnMapAdapter = adapter;
        // This must run after the adapter is assigned, because the helper is built with
        // mMyTripPlanOnMapAdapter.
        initItemTouchHelper();

        GoogleMap googleMap = mGoogleMap;
        // The manager is read through getInstance here. Route updates are observed only when its
        // list has items, and each one is applied through applyRoutePolyline against that captured
        // list.
        PoiInTripWrapperMgr currentMgr = PoiInTripWrapperMgr.getInstance();
        SortedList sortedListWrappers = currentMgr.getSortedListWrappers();
        if (googleMap != null && sortedListWrappers != null) {
            if (sortedListWrappers.size() > 0) {
                Cable.instance().observe(mContext,
                        (wrapper, polylineOptions, polylineData) -> applyRoutePolyline(this, sortedListWrappers, wrapper, polylineOptions, polylineData));
            }
        }

        String objectId = mTripRequest.objectId();
        PoiInTripWrapperMapRender poiInTripWrapperMapRender = mHotelPoiInTripWrapperMapRender;

        // No hotel search is made for a trip without an id, or in demo mode.
        final boolean valid = !TextUtils.isEmpty(objectId) && !Console.INSTANCE.isDemo();
        if (valid) {
            PoiBank.Builder builder = new PoiBank.Builder<>()
                    .setContext(mContext)
                    .setRequest(new TripSearchV2Request(objectId, "hotel", 50, 0))
                    .setUrl("v2/search")
                    .setClass(TripSearchV2Request.TripSearchV2Result.class)
                    .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
                        @Override
                        public void onGetPoi(Context context, String keyName, Result result, PoiBank.BaseRequest listener) {
                            // The result may arrive after the screen is closing or before its
                            // views are bound. Both cases drop it.
                            if (mContext.isFinishing()) {
                                return;
                            }

                            if (mSwipeRefreshLayout == null) {
                                return;
                            }

                            if (result instanceof TripSearchV2Request.TripSearchV2Result) {
                                TripSearchV2Request.TripSearchV2Result response = (TripSearchV2Request.TripSearchV2Result) result;
                                if (response.isOK()) {
                                    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data = response.data();
                                    // Only a successful, non-empty result is added to the captured
                                    // hotel render. The work is done on a new thread through
                                    // PoiMapTask.
                                    if (data != null && !data.isEmpty() && poiInTripWrapperMapRender != null) {
                                        Util.postOnNewThread("", new PoiMapTask(2, data, poiInTripWrapperMapRender));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onGetError(Context context, String keyName) {
                            // Errors are passed to PoiBankQueries.query with the same callback and
                            // key name.
                            PoiBankQueries.query(this, context, keyName);
                        }
                    });
            PoiBank.instance().request(builder);
        }
    }

    /**
     * Despite its name, it only asks for the location permission through the location helper.
     */
    public final void stopMyLocation() {
        mMyLocationUtils.askLocationPermission();
    }

    /**
     * It rebinds one card and redraws that wrapper's line with Cable's fallback helper. It does
     * nothing before the map adapter exists.
     */
    public final void refreshItemAt(int i, PoiInTripWrapper wrapper) {
        if (mMyTripPlanOnMapAdapter != null) {
            mMyTripPlanOnMapAdapter.notifyItemChanged(i);
            Cable.handlingPolylineIfCableDisabled(wrapper, mGoogleMap);
        }
    }

    /**
     * This is like refreshMapAdapter but keeps the adapter's current list. It rebinds every card
     * and fully redraws the map.
     */
    public final void refreshMapItems() {
        if (mMyTripPlanOnMapAdapter != null) {
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(0, mMyTripPlanOnMapAdapter.getItemCount());
            resetMapRenders(mGoogleMap);
        }
    }

    /**
     * It rebinds card i and redraws its line. It creates the wrapper's marker if there is none, or
     * moves the existing one to the wrapper's position. Either way the marker ends unselected.
     */
    public final void updateMarkerAt(int i, PoiInTripWrapper wrapper) {

        if (mMyTripPlanOnMapAdapter != null) {
            mMyTripPlanOnMapAdapter.notifyItemRangeChanged(i, 1);
            Cable.handlingPolylineIfCableDisabled(wrapper, mGoogleMap);
            if (wrapper.marker == null) {
                wrapper.marker = wrapper.buildMarker(mGoogleMap);
                if (wrapper.marker != null) {
                    // The tag lets onMarkerClick map this marker back to its wrapper.
                    wrapper.marker.setTag(wrapper);
                }
            } else {
                wrapper.marker.setPosition(wrapper.getPosition());
            }
            setWrapperSelected(wrapper, false);
        }
    }

    /**
     * Layout stays suppressed while reindexing. The check is retried every 300 ms until
     * recyclerView.isComputingLayout() is false; then every row of the edit list is rebound and layout resumes.
     */
    @Override
    public final void onPoiReindex(Context context, boolean success, RePoiSeqIndex.PoiReindexCallback onPoiReindexCallback) {
        mRecyclerView.suppressLayout(true);
        mRecyclerView.post(new Runnable() {
            @Override
            public final void run() {
                RecyclerView recyclerView = mRecyclerView;

                if (recyclerView != null) {
                    if (recyclerView.isComputingLayout()) {
                        mRecyclerView.postDelayed(this, 300L);
                    } else {
                        // RecyclerView throws IllegalStateException when notified during a layout
                        // pass, which is why the rebind waits for isComputingLayout() to turn
                        // false.
                        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                        mRecyclerView.suppressLayout(false);
                    }
                }
            }
        });
    }

    /**
     * A cancelled reindex leaves the lists as they are.
     */
    @Override
    public final void onPoiReindexCancelled() {
    }


    /**
     * It steps the camera from one stop to the next Content stop. If that stop is rendered, the
     * list scrolls to one past its manager position and the camera zooms in by 2. Tilt is 60 plus
     * a random part below max(30 - current tilt, 0), so a tilt of 10 gives 60 to 80 and a tilt of
     * 30 or more gives exactly 60. Bearing is the current bearing plus a random 0 to 360.
     * Otherwise it just recenters on the wrapper with an unchanged zoom, tilt and bearing.
     */
    public final void animateToPoi(PoiInTripWrapper wrapper, GoogleMap map, CameraPosition position) {
        PoiInTripWrapper nextContentWrapper = wrapper.findNextContent();
        boolean wrapperRendered = wrapper.isRendered();
        // The starting stop loses selection only if it has a marker on the map.
        if (wrapperRendered) {
            setWrapperSelected(wrapper, false);
        }
        GoogleMap.CancelableCallback cancelableCallback = null;
        CameraUpdate cameraUpdate;
        if (nextContentWrapper != null && nextContentWrapper.isRendered()) {
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(nextContentWrapper.getPositionInMgr() + 1);
            }
            float tilt = (float) (Math.random() * Math.max(30.0F - position.tilt, 0.0F)) + 60.0F;
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(nextContentWrapper.getPosition(), position.zoom + 2.0f, tilt, (float) (Math.random() * 360.0d + position.bearing)));

            if (nextContentWrapper.marker != null) {
                nextContentWrapper.marker.showInfoWindow();
            }
            // The next stop gets focus and its info window before the flight starts.
            setWrapperSelected(nextContentWrapper, true);
            cancelableCallback = new GoogleMap.CancelableCallback() {
                @Override
                public final void onCancel() {
                }

                @Override
                public final void onFinish() {
                    if (mRecyclerView != null) {
                        // Once the flight finishes, a TripPlansEditMapRunnable for the next stop
                        // runs 1 second later with the original camera position. A cancelled
                        // flight schedules nothing.
                        mRecyclerView.postDelayed(new TripPlansEditMapRunnable(TripPlansOnMapUtils.this, nextContentWrapper, map, position, 1), 1000L);
                    }
                }
            };
        } else {
            Marker marker = null;
            if (nextContentWrapper != null) {
                // On the fallback path, the info window of the marker just before the next stop is
                // closed.
                marker = nextContentWrapper.getLastWrapper().marker;
            }
            if (marker != null) {
                marker.hideInfoWindow();
            }
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(wrapper.getPosition(), position.zoom, position.tilt, position.bearing));
        }
        // The callback is null on the fallback path, so nothing is chained after recentering.
        map.animateCamera(cameraUpdate, cancelableCallback);
    }
}
