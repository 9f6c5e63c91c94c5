/*
 * Shows the route between one trip stop and the next: a map with both end markers and a route
 * polyline, plus a bottom sheet whose list shows either route details or flight cells, depending
 * on the drive mode. onCreate resolves the stop pair from PoiInTripWrapperMgr and finishes at once
 * if either end is missing. onMapReady stores the map and posts mRunnable, which fetches the route
 * (or builds it locally in demo mode) and hands it to mCallback. mCallback swaps in the right
 * adapter, fills it, draws the map and rebuilds the head tag. Adding or removing a flight posts
 * the whole flight list through postFlights, and the reply is applied by onPostRouteResult.
 */
package com.talraria.app.feature.trip.route;

import static com.talraria.app.enumerated.ReqCode.GET_ROUTE_DATA;
import static com.talraria.app.feature.explore.detail.NaviBottomSheet.SEOUL;
import static com.talraria.core.direction.DirectionRequest.DriveMode.DRIVING;
import static com.talraria.core.direction.DirectionRequest.DriveMode.FLIGHT;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;

import app.callbacks.CallbackDispatcher;

import app.dispatch.TaggedRunnable;


import android.Manifest.permission;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.util.AFR;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.alarm.FlightNoAlarm;
import com.talraria.app.feature.discover.DiscoverResultCallback;
import com.talraria.app.feature.explore.detail.NaviBottomSheet;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DrawPolyline;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.onMap.mapInfo.SimpleMapInfoWindowAdapter;
import com.talraria.app.feature.trip.route.adapter.TripFlightCellAdapter;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionHeadTag;
import com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCell1Tag;
import com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCellTag;
import com.talraria.app.feature.trip.route.customize.TripRouteCustomizeActivity;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.feature.trip.route.falcon.FalconRequest.FalconPart;
import com.talraria.app.feature.trip.route.falcon.FalconRequest.PostFalconCallback;
import com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity;
import com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetRouteRequest;
import com.talraria.app.request.cloud.PostRouteRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.view.SingleSelectedLayout;
import com.talraria.core.Result;
import com.talraria.core.cable.Cable;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.RouteManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.android.material.snackbar.Snackbar;

public class TripRouteActivity extends OffLineActivity
        implements
        OnMapReadyCallback,
        View.OnClickListener,
        SimpleMapInfoWindowAdapter.MapInfoWindowCallback,
        SingleSelectedLayout.OnSingleSelectLayoutListener

{
    /**
     * Applies a route fetch result. Views and state are read only if the activity is still alive.
     * Before the request code is handled, the RecyclerView adapter is made to match the drive mode
     * of mPoiRequest.
     */
    RequestApi.Callback<Result> mCallback = new RequestApi.Callback<Result>() {
        @Override
        public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
            // A result can arrive after finish() or before the views are bound; in both cases it
            // is dropped, so nothing below touches a dead or missing view.
            if (isFinishing() || mRecyclerView == null) {
                return;
            }

            // Three cases: FLIGHT while the route adapter is showing swaps to the flight adapter,
            // whose cells are cleared first; any other mode while the flight adapter is showing
            // swaps back to the route adapter; otherwise the adapter stays as it is.
            DirectionRequest.DriveMode driveMode = mPoiRequest.driveMode();
            RecyclerView.Adapter previous = mCurrentAdapter;

            if (driveMode == FLIGHT && mCurrentAdapter == mTripRouteAdapter) {
                TripFlightCellAdapter flightCellAdapter = mTripFlightCellAdapter;
                flightCellAdapter.clearCells();
                mCurrentAdapter = flightCellAdapter;

            } else if (driveMode != FLIGHT && mCurrentAdapter == mTripFlightCellAdapter) {
                mCurrentAdapter = mTripRouteAdapter;
            }

            // setAdapter is called only on a real swap, so an unchanged list is not rebound and
            // does not lose its scroll position.
            if (previous != mCurrentAdapter) {
                mRecyclerView.setAdapter(mCurrentAdapter);
            }

            // mIsLoading comes from the wrapper condition read in onCreate (condition 5). Outside
            // that condition, the spinner that mRunnable turned on stops here.
            mSwipeRefreshLayout.setRefreshing(mIsLoading);

            switch (reqCode) {
                case GET_ROUTE_DATA:
                    // Success needs both the expected response type and an OK status. Any other
                    // Result, including null, takes the failure branch.
                    boolean isOK = result instanceof GetRouteRequest && result.isOK();

                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

                    if (isOK) {
                        RouteRequest r = ((GetRouteRequest) result).results();
                        // When the POI has no stored route object id, the fetched route is
                        // replaced with an empty RouteRequest. The list and map are then built
                        // from that empty route.
                        if (TextUtils.isEmpty(mPoiRequest.getParseRouteObjectId())) {
                            r = new RouteRequest();
                        }

                        // adapter is the one installed just above. Only the route adapter or the
                        // flight adapter is filled; list stays null for the route adapter.
                        if (null != r && null != adapter) {
                            setRoute(TripRouteActivity.this, r);
                            List<FalconRequest.FalconPart> list = null;
                            if (adapter instanceof TripRouteAdapter) {
                                ((TripRouteAdapter) adapter).updateRoute(mRoute, mPoiRequest);

                            } else if (adapter instanceof TripFlightCellAdapter) {
                                // For flights, the server's flight parts are appended to the
                                // freshly cleared cells and the sheet is expanded so they are
                                // visible.
                                list = r.flights();

                                TripFlightCellAdapter a = ((TripFlightCellAdapter) adapter);
                                a.addCells(list);

                                mRouteContentBottomSheetBehavior.setState(STATE_EXPANDED);

                                int size = list.size();

                                // Only the first flight gets an alarm: with 3 flights, length is
                                // min(1, 3) = 1 and only list.get(0) is scheduled; with 0 flights
                                // the loop does not run.
                                int length = Math.min(1, size);

                                for(int i = 0 ; i< length; i++) {
                                    scheduleFlightAlarm(context, TripRequestMgr.getInstance().getCurrentTripRequest(), list.get(i));
                                }
                            }

                            // This copies the result's flights onto the request's route. In the
                            // route-adapter case list is still null, so the route's flights are
                            // set to null.
                            mPoiRequest.route().setFlights(list);

                            // For an unknown route (condition 3), the start and end addresses are
                            // taken from mPoiRequest and the next stop's POI rather than from the
                            // result.
                            if (mIsUnknownRoute) {
                                mRoute.setStartAddress(mPoiRequest.getAddress())
                                      .setEndAddress(mCurrentNextWrapper.poi().getAddress());
                            }
                        }

                        // Drawing happens on every successful result, even when r or the adapter
                        // was null above.
                        drawRouteOnMap(TripRouteActivity.this);

                    } else if (!mIsDirectionUnavailable) {
                        // On failure, an indefinite snackbar with a retry action is shown, unless
                        // the direction is already flagged unavailable (condition 6). The snackbar
                        // is stored so layoutItemClicked can dismiss it.
                        Snackbar snackbar = Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);

                        setSnackbar(TripRouteActivity.this, snackbar);

                        snackbar.setAction(R.string.snack_network_fail_retry, new RouteClickListener(TripRouteActivity.this));
                        snackbar.show();
                    }

                    TripDirectionHeadTag tag = null;

                    if (null != directionHeadTag) {
                        PoiInTripWrapperMgr.getOrCreate(directionHeadTag.getContext()).removeObserver(directionHeadTag);
                    }

                    // A new head tag is created and registered as an observer for every route
                    // result. The previous one stops observing first, so onDestroy removes the latest.
                    if (null != mTripRouteAdapter) {
                        // The head tag is built from the current map, header view, route and
                        // wrapper. Tapping a drive-mode option in it reports back to this activity
                        // through layoutItemClicked.
                        tag = mTripRouteAdapter.createHeadTag(TripRouteActivity.this, mSwipeRefreshLayout, mRecyclerView, getGoogleMap(TripRouteActivity.this), mHeader, mRoute, mCurrentWrapper);

                        PoiInTripWrapperMgr.getOrCreate(tag.getContext()).addObserver(tag);

                        tag.setSingleSelectListener(TripRouteActivity.this);
                    }

                    // When mTripRouteAdapter is null, null is stored here, so onDestroy has no
                    // observer to remove.
                    setDirectionHeadTag(TripRouteActivity.this, tag);

                    break;
            }
        }
    };

    /**
     * Intent extra key under which the customize and options screens return the edited
     * POIInTripRequest, read in onActivityResult.
     */
    public static final String OPTION_SETTING_RESULT = "option_setting_result";
    /**
     * Fields filled by ButterKnife binding. ACTION_BAR_COLOR is returned by defaultActionBarColor
     * and DIVIDE_LINE is drawn between flight cells.
     */
    @BindColor(R.color.white)
    int ACTION_BAR_COLOR;
    @BindColor(R.color.offline)
    int ACTION_BAR_OFFLINE_COLOR;
    @BindDimen(R.dimen.t4)
    float DIMEN_T4;
    @BindDrawable(R.drawable.divider_line_cd7d7d7)
    Drawable DIVIDE_LINE;
    @BindString(R.string.format_comma)
    String FORMAT_COMMA;
    @BindString(R.string.format_route_command)
    String FORMAT_ROUTE_COMMAND;
    @BindView(R.id.header)
    View mHeader;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.routeContent)
    View mRouteContent;
    @BindView(R.id.directionOptionsGroup)
    SingleSelectedLayout mSingleSelectedLayout;
    /**
     * Found in onCreate. It anchors snackbars, shows the loading spinner and is the view that
     * mRunnable is posted to.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The start and end stops of the leg shown. After onCreate passes its checks, both are
     * non-null and both have a POI.
     */
    private PoiInTripWrapper mCurrentWrapper, mCurrentNextWrapper;
    /**
     * Bottom sheet that holds the route list. Its peek height is set to the header height in
     * applyHeaderHeightToLayout.
     */
    private BottomSheetBehavior<View> mRouteContentBottomSheetBehavior;
    /**
     * The request that supplies the drive mode, route and flights. It is the current stop's POI
     * unless exactly one end has empty content (see onCreate).
     */
    private POIInTripRequest mPoiRequest;
    private GoogleMap mGoogleMap;
    /**
     * Whichever of the two adapters is currently meant to be in the RecyclerView. The comparisons
     * in mCallback and layoutItemClicked rely on it.
     */
    private RecyclerView.Adapter mCurrentAdapter;
    private RouteRequest mRoute;
    private TripRouteAdapter mTripRouteAdapter;
    private TripFlightCellAdapter mTripFlightCellAdapter;
    private Snackbar mSnackbar;
    /**
     * The single route polyline on the map. Each new one removes the previous one first, so two
     * routes are never drawn together.
     */
    private Polyline mLegacyPolyline;

    private float normalize = 1;
    private float startAngle;
    /**
     * Set once in onCreate from the wrapper condition: 5 means loading, 6 means direction
     * unavailable, 3 means unknown route.
     */
    private boolean mIsLoading;
    private boolean mIsDirectionUnavailable;
    private boolean mIsUnknownRoute;

    private int poiColor, poiIndex;
    private DividerItemDecoration mFlightDividerItemDecoration;
    /**
     * Launcher for the manual flight input screen. It is registered in onCreate, because AndroidX
     * requires registration before the activity is started.
     */
    private androidx.activity.result.ActivityResultLauncher mReadManualFlight;
    /**
     * The latest head tag, registered as an observer of PoiInTripWrapperMgr. The previous tag is
     * unregistered when a new one replaces it.
     */
    private TripDirectionHeadTag directionHeadTag;
    private boolean mIsReadOnly;
    /**
     * Set when either end, or both ends, has the SEOUL timezone. Both values are passed to
     * NaviBottomSheet.
     */
    private boolean mHasKrPoi;
    private boolean mHasBothKrPoi;
    /**
     * Positions of the two ends, used as bounds points when the camera is framed.
     */
    private LatLng mStartLatLng;
    private LatLng mEndLatLng;
    /**
     * Markers added by addWrapperMarker. drawRouteOnMap removes them before drawing again, so
     * redraws do not stack markers.
     */
    private final List<Marker> mEndpointMarkers = new ArrayList<>();

    /**
     * Sets the sheet peek height to the header height, so the collapsed sheet shows just the
     * header. The map panel gets the same bottom margin so the map is not hidden under it.
     * getHeight() is 0 before the header is laid out, so this must run after layout.
     */
    public static void applyHeaderHeightToLayout(TripRouteActivity activity) {
        View header = activity.mHeader;
        BottomSheetBehavior<View> routeContentBehavior = activity.mRouteContentBottomSheetBehavior;

        int headerHeight = header.getHeight();

        routeContentBehavior.setPeekHeight(headerHeight, false);

        View f = activity.findViewById(R.id.mapPanel);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) f.getLayoutParams();
        layoutParams.bottomMargin = headerHeight;
    }

    /**
     * Called by the Cable observer registered in drawRouteOnMap. Updates are ignored until the map
     * exists and whenever they concern a wrapper other than the current one. The old polyline is
     * removed, the encoded path is saved on the POI request, a new line is drawn and the camera is
     * reframed.
     */
    public static void onPolylineUpdated(TripRouteActivity trip, POIInTripRequest poiRequest, PoiInTripWrapper wrapper, PolylineOptions polylineOptions, String polylinePath) {
        if (trip.mGoogleMap == null) {
            return;
        }

        if (trip.mCurrentWrapper == null || !trip.mCurrentWrapper.equals(wrapper)) {
            return;
        }

        if (trip.mLegacyPolyline != null) {
            trip.mLegacyPolyline.remove();
        }

        poiRequest.setOverviewPolyline(polylinePath);

        Member member = trip.member();
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        // The Cable path is used only when Cable is enabled, a trip and member exist and the
        // member owns the trip. In every other case the Cable fallback draws the line instead.
        if (!AppParams.getInstance().isEnableCable() || tripRequest==null || member == null || !member.isSelf(tripRequest.userId())) {
            trip.mLegacyPolyline = Cable.handlingPolylineIfCableDisabled(wrapper, trip.mGoogleMap, false);

        } else if (polylineOptions != null) {
            Cable.instance().decoration(polylineOptions, trip.mCurrentWrapper);
            trip.mLegacyPolyline = trip.mGoogleMap.addPolyline(polylineOptions);
        }

        Polyline polyline = trip.mLegacyPolyline;

        if (polyline != null) {
            // The bounds cover both endpoints plus every vertex of the new polyline, so the whole
            // route fits on screen.
            LatLngBounds.Builder builder = LatLngBounds.builder();

            if (trip.mEndLatLng != null) {
                builder = builder.include(trip.mEndLatLng);
            }

            if (trip.mStartLatLng != null) {
                builder = builder.include(trip.mStartLatLng);
            }

            includePolylinePoints(polyline, builder);

            trip.moveCameraToBounds(builder);
        }
    }

    /**
     * Applies a flight post reply. It stops the spinner, stores the leg's transportation time on
     * the current POI, refreshes the head tag, tells the wrapper manager the route is done and
     * reports success to the optional callback.
     */
    public static void onPostRouteResult(TripRouteActivity activity, List arrange, FalconRequest.FalconPart part, TripRequest trip, FalconRequest.PostFalconCallback callback, final Context context, Result result) {
        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) {
            return;
        }

        activity.mSwipeRefreshLayout.setRefreshing(false);

        // Stays "-1" when the request failed or the posted list was empty. For example, removing
        // the only flight posts an empty list, so the time becomes "-1".
        String current = String.valueOf(-1);
        boolean isOK = result instanceof PostRouteRequest && result.isOK();
        PostRouteRequest route;

        if (isOK) {
            route = ((PostRouteRequest) result).results();

            if (!arrange.isEmpty()) {
                current = route.transportationTime();
            }
        }

        activity.mCurrentWrapper.poi().setTransportationTime(current);

        activity.updateCustomTransportTime(true);

        if (arrange.size() > 0 && part != null) {
            // Follow-up work runs only after an add, where the list is non-empty and a part is
            // given; removals pass a null part and skip it.
            Util.postDelayedOnNewThread("", new TaggedRunnable(activity, context, trip, part, 7), 0);
        }

        // The manager is told the route is complete whether or not the post succeeded.
        PoiInTripWrapperMgr.getOrCreate(activity).onRouteCompleted(activity.mCurrentWrapper);

        if (callback != null) {
            callback.onPostFalcon(isOK);
        }
    }

    /**
     * Shows the result of adding a flight. On failure it shows a short snackbar and stops. On
     * success the part is appended to the flight cells and the sheet is expanded.
     */
    public static void onFlightAddResult(TripRouteActivity activity, FalconPart falconPart, boolean result) {
        if (!result) {
            Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        ArrayList list = new ArrayList();
        list.add(falconPart);
        // If the flight list is already showing, appending is enough. Otherwise the route list is
        // cleared, the flight divider is added, the flight adapter is installed and the FLIGHT tab
        // is selected.
        if (activity.mCurrentAdapter instanceof TripFlightCellAdapter) {
            activity.mTripFlightCellAdapter.addCells(list);
        } else {
            // addCells returns an adapter, which is stored back as the flight adapter.
            activity.mTripFlightCellAdapter = (activity.mTripFlightCellAdapter != null ? activity.mTripFlightCellAdapter.addCells(list) : null);
            activity.mCurrentAdapter = activity.mTripFlightCellAdapter;
            if (activity.mTripRouteAdapter != null) {
                int itemCount = activity.mTripRouteAdapter.getItemCount();
                activity.mTripRouteAdapter.clear().notifyItemRangeRemoved(0, itemCount);
            }

            if (activity.mFlightDividerItemDecoration != null) {
                activity.mRecyclerView.addItemDecoration(activity.mFlightDividerItemDecoration);
            }

            activity.mRecyclerView.setAdapter(activity.mCurrentAdapter);

            // The tab positions in the selection layout follow DriveMode order, so
            // FLIGHT.ordinal() selects the flight tab.
            activity.mSingleSelectedLayout.selectIndex(FLIGHT.ordinal());
        }

        activity.mRouteContentBottomSheetBehavior.setState(STATE_EXPANDED);
    }

    /**
     * Static accessors let other classes read and replace this activity's private state. The
     * setters only assign fields; setCurrentAdapter does not call setAdapter on the RecyclerView.
     */
    public static RecyclerView.Adapter getCurrentAdapter(TripRouteActivity activity) {
        return activity.mCurrentAdapter;
    }

    public static void setCurrentAdapter(TripRouteActivity activity, RecyclerView.Adapter adapter) {
        activity.mCurrentAdapter = adapter;
    }

    public static TripFlightCellAdapter getTripFlightCellAdapter(TripRouteActivity activity) {
        return activity.mTripFlightCellAdapter;
    }

    public static TripRouteAdapter getTripRouteAdapter(TripRouteActivity activity) {
        return activity.mTripRouteAdapter;
    }

    public static BottomSheetBehavior getRouteContentBottomSheetBehavior(TripRouteActivity activity) {
        return activity.mRouteContentBottomSheetBehavior;
    }

    public static PoiInTripWrapper getCurrentWrapper(TripRouteActivity activity) {
        return activity.mCurrentWrapper;
    }

    public static PoiInTripWrapper getCurrentNextWrapper(TripRouteActivity activity) {
        return activity.mCurrentNextWrapper;
    }

    public static GoogleMap getGoogleMap(TripRouteActivity activity) {
        return activity.mGoogleMap;
    }

    public static boolean isDirectionUnavailable(TripRouteActivity activity) {
        return activity.mIsDirectionUnavailable;
    }

    public static boolean isLoading(TripRouteActivity activity) {
        return activity.mIsLoading;
    }

    public static POIInTripRequest getPoiRequest(TripRouteActivity activity) {
        return activity.mPoiRequest;
    }

    public static boolean isUnknownRoute(TripRouteActivity activity) {
        return activity.mIsUnknownRoute;
    }

    public static RouteRequest getRoute(TripRouteActivity activity) {
        return activity.mRoute;
    }

    public static void setRoute(TripRouteActivity activity, RouteRequest r) {
        activity.mRoute = r;
    }

    public static Snackbar getSnackbar(TripRouteActivity activity) {
        return activity.mSnackbar;
    }

    public static void setSnackbar(TripRouteActivity activity, Snackbar snackbar) {
        activity.mSnackbar = snackbar;
    }

    public static void setDirectionHeadTag(TripRouteActivity activity, TripDirectionHeadTag directionHeadTag) {
        activity.directionHeadTag = directionHeadTag;
    }

    /**
     * Redraws the map for this leg. Each end with content gets a marker and, when its position is
     * known, a bounds point. The route line is drawn only when both ends have content. Both
     * wrappers and mGoogleMap must be non-null; the callback path only runs after onMapReady.
     */
    public static void drawRouteOnMap(final TripRouteActivity activity) {
        GoogleMap googleMap = activity.mGoogleMap;

        boolean isNextWrapperContentEmpty = activity.mCurrentNextWrapper.isContentEmpty();
        boolean isWrapperContentEmpty = activity.mCurrentWrapper.isContentEmpty();
        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (activity.mEndLatLng != null && !isNextWrapperContentEmpty) {
            builder = builder.include(activity.mEndLatLng);
        }

        if (activity.mStartLatLng != null && !isWrapperContentEmpty) {
            builder = builder.include(activity.mStartLatLng);
        }

        // Markers from the previous draw are removed so the two current ones replace them.
        for (Marker m : activity.mEndpointMarkers) {
            m.remove();
        }
        activity.mEndpointMarkers.clear();

        if (!isWrapperContentEmpty) {
            activity.addWrapperMarker(activity.mCurrentWrapper);
        }

        if (!isNextWrapperContentEmpty) {
            activity.addWrapperMarker(activity.mCurrentNextWrapper);
        }

        if (!isWrapperContentEmpty && !isNextWrapperContentEmpty) {
            final POIInTripRequest poiRequest = activity.mCurrentWrapper.poi();
            PolylineOptions polylineOptions;

            // With no saved overview path, the line is built from the wrapper by DrawPolyline.
            // Otherwise the saved string is decoded with PolyUtil.decode, which reads the Google
            // encoded polyline format.
            if (TextUtils.isEmpty(poiRequest.getOverviewPolyline())) {
                polylineOptions = DrawPolyline.createPolylineOptions(activity.mCurrentWrapper, googleMap);
            } else {
                polylineOptions = new PolylineOptions().addAll(com.google.maps.android.PolyUtil.decode(poiRequest.getOverviewPolyline()));
            }

            if (polylineOptions != null) {
                // Cable decorates the options before the line is added. The previous line is
                // removed first so only one route shows.
                Cable.instance().decoration(polylineOptions, activity.mCurrentWrapper);

                if (activity.mLegacyPolyline != null) {
                    activity.mLegacyPolyline.remove();
                }

                activity.mLegacyPolyline = googleMap.addPolyline(polylineOptions);

                LatLngBounds.Builder finalBuilder1 = builder;
                includePolylinePoints(activity.mLegacyPolyline, finalBuilder1);
            }

            // Cable may later send an updated path for this wrapper, and onPolylineUpdated redraws
            // with it. onDestroy calls Cable.depart to stop these updates.
            Cable.instance().observe(activity, (wrapper, polyOpt, result) -> onPolylineUpdated(activity, poiRequest, wrapper, polyOpt, result));
        }

        // Skipped when both ends are empty, the case in which no endpoint was added to the
        // builder.
        if (!isWrapperContentEmpty || !isNextWrapperContentEmpty) {
            activity.moveCameraToBounds(builder);
        }
    }

    /**
     * Frames the bounds inside the part of the screen the map can show. The height is the screen
     * height minus the header, status bar, action bar and the MapItemWidth dimension. Padding is
     * twice the action bar height. Example: 2000 − 300 − 60 − 150 − 200 = 1290 px high, with 300
     * px padding.
     */
    public final void moveCameraToBounds(LatLngBounds.Builder builder) {
        if (builder != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int actionHeight = Util.getActionBarHeight(this);
            int statusHeight = Util.getStatusBarHeight(this);
            int heightPixels = displayMetrics.heightPixels - (mHeader == null ? 0 : mHeader.getMeasuredHeight()) - statusHeight - actionHeight - ((int) getResources().getDimension(R.dimen.MapItemWidth));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), displayMetrics.widthPixels, heightPixels, actionHeight * 2));
        }
    }

    /**
     * Adds every vertex of the polyline to the bounds builder. A null polyline, or one with no
     * points, adds nothing.
     */
    public static void includePolylinePoints(Polyline polyline, LatLngBounds.Builder builder) {
        List<LatLng> points = polyline == null ? null : polyline.getPoints();

        int size = points == null ? 0 : points.size();

        for (int i = 0; i < size; i++) {
            builder.include(points.get(i));
        }
    }

    /**
     * Asks for a flight notification through a local broadcast. The flight time is the trip start
     * (in seconds) plus whole days up to this stop's day, in milliseconds. Example: start
     * 1,000,000 s on day 3 gives 1,000,000 + 2 × 86,400 = 1,172,800 s, so 1,172,800,000 ms.
     * Nothing is sent if the trip or part is null.
     */
    public final void scheduleFlightAlarm(Context context, TripRequest tripRequest, FalconPart falconPart) {
        if (tripRequest == null || falconPart == null) {
            return;
        }

        long startDate = tripRequest.startDate();
        long day = (mCurrentWrapper.getDay() - 1) * 24 * 60 * 60L;

        long millis = (startDate + day) * 1000L;

        String flightNo = falconPart.number();

        FlightNoAlarm.Alarm a = new FlightNoAlarm.Alarm();

        a.setTripId(tripRequest.objectId());
        a.setFlightNo(flightNo);
        a.setFalconPart(falconPart);
        a.setFlightNoStartTime(millis);

        // The alarm's trip id, flight number, part and start time are packed into JSON, which is
        // carried as the broadcast's data extra.
        String pushJson = a.buildPushJson();

        Intent intent = new Intent("com.talraria.app#ACTION_AUTO_NOTIFICATION")
                .putExtra("com.talraria.app#AutoNotifications_TYPE", "AUTO_CREATE_NOTIFICATION_FLIGHT")
                .putExtra("com.talraria.app#AutoNotifications_DATA", pushJson);

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Opens flight search with a date prefilled for this stop's day. The date is the trip start
     * plus (daySequence − 1) days, in ms, formatted in UTC with US month names. Example: start 0
     * on day 2 gives 86,400,000 ms, shown as "02-Jan-1970 00:00". The result returns as
     * ACTION_FLIGHT_NO.
     */
    public void addFlight() {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        long startDate = tripRequest.startDate() * 1000L;
        long day = (mPoiRequest.daySequence() - 1) * 24 * 60 * 60 * 1000L;
        long dateTime = startDate + day;

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
        format.setTimeZone(Util.UTC);
        String finalPrefixedDate = format.format(dateTime);

        startActivityForResult(
                new Intent(this, TripFlightSearchActivity.class)
                        .putExtra("_PREFIXED_DATE", finalPrefixedDate)
                , AFR.ACTION_FLIGHT_NO
        );
    }

    /**
     * Add marker
     */
    public final void addWrapperMarker(PoiInTripWrapper wrapper) {
        // Adds a marker for the wrapper, titled with its POI name or with no title when there is
        // no POI. createPoiBitmap writes the vertical anchor into anchorYOffset[0] so the icon's
        // tip sits on the position.
        POIInTripRequest request = wrapper.poi();
        String title = request == null ? null : request.getName();

        float[] anchorYOffset = new float[1];
        AdvancedMarkerOptions markerOptions = BaseFragment.buildMapViewCenterMarkerOpts(wrapper.getPosition()).title(title);
        PoiInTripWrapper.setMarkerIcon(markerOptions, wrapper.createPoiBitmap(anchorYOffset));

        markerOptions.anchor(0.5F, anchorYOffset[0]);

        // The marker is kept on the wrapper, where poi(Marker) compares against it, and tracked
        // for removal on the next draw. With no map, the wrapper's marker becomes null.
        wrapper.marker = mGoogleMap == null ? null : mGoogleMap.addMarker(markerOptions);
        if (wrapper.marker != null) {
            mEndpointMarkers.add(wrapper.marker);
        }
    }


    /**
     * True only when a current trip exists, it is editable and NetworkMgr.checkOfflineSupported
     * returns false for the list view. It gates the customize and options screens and the snackbar
     * dismissal below.
     */
    public boolean checkNetworkStatus() {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        return  tripRequest!=null
                && tripRequest.isEditable()
                && !NetworkMgr.getInstance().checkOfflineSupported(mRecyclerView);
    }

    @Override
    public int defaultActionBarColor() {
        return ACTION_BAR_COLOR;
    }

    /**
     * Handles a tap on a drive-mode option. self is true when the already-selected option is
     * tapped again. A shown error snackbar is dismissed only when checkNetworkStatus passes.
     */
    @Override
    public void layoutItemClicked(View previous, View current, int position) {
        boolean self = previous == current;
        if (checkNetworkStatus() && mSnackbar != null && mSnackbar.isShown()) {
            mSnackbar.dismiss();
        }

        switch (current.getId()) {
            // Tapping the flight tab again just expands the sheet. Switching to it opens flight
            // search, moves the selection and empties the flight cells' data list in place,
            // without notifying the adapter.
            case R.id.flight:
                if (self) {
                    mRouteContentBottomSheetBehavior.setState(STATE_EXPANDED);
                } else {
                    addFlight();

                    mSingleSelectedLayout.replaceSelection(current, previous);

                    List all = mTripFlightCellAdapter != null ? mTripFlightCellAdapter.data() : null;

                    if (null != all) {
                        all.clear();
                    }
                }

                break;

            default:
                TripRouteAdapter a = mTripRouteAdapter;
                if (a != null) {
                    // Leaving flights: the flight cells are cleared and notified, the request
                    // route's flights are set to null and the route adapter is installed.
                    if (!a.equals(mCurrentAdapter)) {
                        int itemCount = mTripFlightCellAdapter.getItemCount();
                        mTripFlightCellAdapter.clearCells().notifyItemRangeRemoved(0, itemCount);
                        mPoiRequest.route().setFlights(null);
                        mCurrentAdapter = mTripRouteAdapter;
                        mRecyclerView.setAdapter(mCurrentAdapter);

                    } else if (previous != current) {
                        int itemCount = mTripRouteAdapter.getItemCount();
                        mTripRouteAdapter.clear().notifyItemRangeRemoved(0, itemCount);
                    }

                    // The flight divider is removed in both non-flight cases, because only flight
                    // cells use it.
                    if (mFlightDividerItemDecoration != null) {
                        mRecyclerView.removeItemDecoration(mFlightDividerItemDecoration);
                    }
                }
        }
    }

    @Override
    public void notifyNetworkStatus(int position, @NetworkMgr.NetworkMgrCallback.Status int status) {
        // Keeps the action bar background fully opaque for every network status.
        mActionBarBg.setAlpha(255);
    }

    /**
     * Handles results from the screens this activity opened. Results that are not OK are ignored
     * and leave the activity's own result unset. Any OK result sets RESULT_OK for the caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // ACTION_FLIGHT_NO is the flight search started by addFlight.
            case AFR.ACTION_FLIGHT_NO:
                if (data != null) {
                    // The chosen flight is posted with a CallbackDispatcher that carries the same
                    // part. Nothing happens when no data came back.
                    final FalconPart falconPart = data.getParcelableExtra("_DATA_FLIGHTS_DETAIL");
                    postAddFlight(falconPart, new CallbackDispatcher(21, this, falconPart));
                }

                break;

            // ACTION_ENTER_TRIP_PLAN_ROUTE_CUSTOMIZE comes from the customize screen and
            // ACTION_ENTER_TRIP_PLAN_ROUTE_OPTIONS from the options screen. Both refresh
            // the head tag.
            case AFR.ACTION_ENTER_TRIP_PLAN_ROUTE_CUSTOMIZE:
            case AFR.ACTION_ENTER_TRIP_PLAN_ROUTE_OPTIONS:
                if (null != directionHeadTag) {
                    POIInTripRequest p = data == null ? null : data.getParcelableExtra(OPTION_SETTING_RESULT);

                    // The head tag gets the edited request, or null when no data came back.
                    directionHeadTag.updatePoiRequest(p);

                    // When the current stop is empty and the next is not, the transport type is
                    // read from the POI of the last content wrapper. Otherwise p is null and the
                    // type defaults to 4.
                    PoiInTripWrapper wrapper = mCurrentWrapper.isContentEmpty() && !mCurrentWrapper.isNextContentEmpty() ? mCurrentWrapper.findLastContent() : null;
                    p = wrapper == null ? null : wrapper.poi();

                    int transportationType = p == null ? 4 : p.getTransportationType();
                    // Only transportation type 8 refreshes the custom transport time here and
                    // stops the spinner.
                    if (transportationType == 8) {
                        updateCustomTransportTime();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                break;

            // ACTION_FLIGHT_REVIEW_DETAIL is the flight detail screen, which may report a removal.
            case AFR.ACTION_FLIGHT_REVIEW_DETAIL:
                onFlightDetailRemoved(data);
                break;
        }

        setResult(RESULT_OK);
    }

    /**
     * Removes the flight at the given list position when the detail screen reported a removal. The
     * same object is then removed from the route's flights, and the remaining list is posted.
     * Example: cells [A, B, C] at index 1 removes B; indexOf(B) in the route list is 1, so [A, C]
     * is posted.
     */
    public final void onFlightDetailRemoved(Intent data) {
        boolean isRemove = data != null && data.getBooleanExtra("_DATA_FLIGHTS_DETAIL_REMOVE", false);
        if (!isRemove) {
            return;
        }

        int index = data.getIntExtra("_DATA_FLIGHTS_DETAIL_INDEX", -1);
        // A missing index extra reads as −1, and that case is ignored.
        if (index <= -1) {
            return;
        }

        RecyclerView.Adapter a = mCurrentAdapter;
        if (a instanceof TripFlightCellAdapter) {
            List<FalconPart> list = ((TripFlightCellAdapter) a).data();

            if (list != null && !list.isEmpty()) {
                FalconPart removed = list.remove(index);
                mCurrentAdapter.notifyItemRemoved(index);

                List<FalconPart> routeFlights = mPoiRequest.route().flights();

                if (!routeFlights.isEmpty()) {
                    // The route list is searched with indexOf, which uses equals, so its positions
                    // need not match the adapter positions.
                    index = routeFlights.indexOf(removed);
                    if (index > -1) {
                        boolean removeSuccess = routeFlights.remove(index) != null;
                        if (removeSuccess) {
                            postRemoveFlights();
                        }
                    }
                }
            }
        }
    }

    /**
     * Back first collapses an expanded sheet. Only a second press, with the sheet not expanded,
     * clears the head tag's map use and leaves.
     */
    @Override
    public void onBackPressed() {
        if (mRouteContentBottomSheetBehavior.getState() == STATE_EXPANDED) {
            mRouteContentBottomSheetBehavior.setState(STATE_COLLAPSED);

        } else {
            if (null != directionHeadTag) {
                directionHeadTag.clearGoogleMap();
            }

            super.onBackPressed();
        }
    }

    /**
     * Click dispatch for the add-flight button, the customize and options buttons and the two
     * kinds of flight cell. Customize and options open only when editing is allowed, and options
     * also needs a known route.
     */
    @Override
    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addFlight:
                addFlight();
                break;

            case R.id.customize:
                if (checkNetworkStatus() && TripPlansEditActivity.permissionAllowed(mRecyclerView)) {
                    Bundle bundle = ActivityOptions
                            .makeSceneTransitionAnimation(this)
                            .toBundle();

                    startActivityForResult(
                            new Intent(this, TripRouteCustomizeActivity.class)
                            , AFR.ACTION_ENTER_TRIP_PLAN_ROUTE_CUSTOMIZE, bundle);
                }

                break;

            case R.id.options:
                if (checkNetworkStatus() && TripPlansEditActivity.permissionAllowed(mRecyclerView) && !mIsUnknownRoute) {
                    // DRIVING opens the avoid-options screen. Every other mode opens the general
                    // options screen.
                    Class activity = DRIVING.equals(mPoiRequest.driveMode()) ? TripRouteAvoidingOptionsActivity.class : TripRouteOptionsActivity.class;

                    startActivityForResult(new Intent(this, activity), AFR.ACTION_ENTER_TRIP_PLAN_ROUTE_OPTIONS, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                }

                break;

            case R.id.flightNoItem:
                // The cell's tag holds its part and position. The position is sent so the detail
                // screen can return it for onFlightDetailRemoved.
                FlightCellTag bindingTag = (FlightCellTag) v.getTag();
                FalconPart falconPart = bindingTag.getCell();
                if (falconPart == null) {
                    return;
                }

                Intent i = new Intent(this, TripFlightsDetailActivity.class)
                        .putExtra("_DATA_FLIGHTS_DETAIL", falconPart)
                        .putExtra("_DATA_FLIGHTS_DETAIL_INDEX", bindingTag.getBindingAdapterPosition())
                        .putExtra("_DATA_FLIGHTS_DETAIL_IS_SHOW_REMOVE", true)
                        ;

                startActivityForResult(i, AFR.ACTION_FLIGHT_REVIEW_DETAIL);

                break;

            case R.id.flightNoItem1:
                FlightCell1Tag tag = (FlightCell1Tag) (v.getTag());
                FalconPart f = tag.getCell();

                // Manual flight cells open the input screen through the launcher registered in
                // onCreate. Nothing opens if the cell has no part or the launcher is missing.
                if (f == null || mReadManualFlight == null) {
                    return;
                }

                Intent intent = new Intent(this, TripFlightDetailInputActivity.class)
                        .putExtra("_DATA_FLIGHTS_DETAIL", f)
                        .putExtra("_DATA_FLIGHTS_DETAIL_INDEX", tag.getBindingAdapterPosition())
                        .putExtra("_DATA_FLIGHTS_DETAIL_IS_SHOW_REMOVE", true);

                mReadManualFlight.launch(intent);

                break;
        }
    }

    /**
     * Sets up the screen in a fixed order: resolve both stops, choose the request, read the
     * condition flags, inflate the layout, request the map, build the adapters, then set up the
     * sheet and the launcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsReadOnly = TripRequestMgr.getInstance().isReadOnly();

        // The leg always starts at the manager's current wrapper and ends at that wrapper's next
        // wrapper.
        mCurrentWrapper = PoiInTripWrapperMgr.getOrCreate(this).getCurrentWrapper();

        POIInTripRequest currentRequest = mCurrentWrapper == null ? null : mCurrentWrapper.poi();

        mCurrentNextWrapper = mCurrentWrapper == null ? null : mCurrentWrapper.getNextWrapper();

        POIInTripRequest nextRequest = mCurrentNextWrapper == null ? null : mCurrentNextWrapper.poi();

        // Without both stops and both POIs there is no leg to show, so the activity finishes and
        // nothing else is set up.
        if (mCurrentWrapper == null || currentRequest == null || mCurrentNextWrapper == null || nextRequest == null) {
            finish();

            return;
        }


        mStartLatLng = mCurrentWrapper.getPosition();
        mEndLatLng = mCurrentNextWrapper.getPosition();


        poiColor = mCurrentWrapper.getColor();
        poiIndex = mCurrentWrapper.getPoiIndex();
        mPoiRequest = currentRequest;
        boolean isWrapperContentEmpty = mCurrentWrapper.isContentEmpty();
        boolean isNextWrapperContentEmpty = mCurrentNextWrapper.isContentEmpty();

        // Only one end may be an empty placeholder. If the start is empty, the request of the last
        // content wrapper (as found by findLastContent) is used when one exists. If the end is
        // empty, the end's own request is used.
        if (isWrapperContentEmpty && !isNextWrapperContentEmpty) {
            PoiInTripWrapper wrapper = mCurrentWrapper.findLastContent();
            mPoiRequest = wrapper == null ? mPoiRequest : wrapper.poi();

        } else if (!isWrapperContentEmpty && isNextWrapperContentEmpty) {
            mPoiRequest = mCurrentNextWrapper.poi();
        }

        // The flag is cleared so the first onResume does not refresh. onMapReady already starts
        // the first fetch.
        mCurrentWrapper.setUpdateRoute(false);

        int condition = mCurrentWrapper.getCondition();
        mIsDirectionUnavailable = condition == 6;
        mIsUnknownRoute = condition == 3;
        mIsLoading = condition == 5;

        // The layout is set here; the views read below come from it.
        setContentView(R.layout.activity_trip_plans_direction);

        SupportMapFragment mapFragment;
        makeStatusTransparent(R.color.white, true);

        Toolbar topNavigation = (Toolbar) $(R.id.toolBar);
        initActionBar(this, topNavigation);

        TextView title = (TextView) $(R.id.toolbarTitle);
        title.setText(getString(R.string._directions));

        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipeRefreshLayout);

        // The map loads asynchronously and onMapReady continues the setup. If the fragment is
        // missing, no fetch is ever started.
        if ((mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)) != null) {
            mapFragment.getMapAsync(this);
        }

        // Both adapters exist for the whole lifetime of the screen and are swapped as the drive
        // mode changes. Flight cells are editable only when the trip is editable.
        mTripRouteAdapter = new TripRouteAdapter(this, mIsUnknownRoute, mCurrentWrapper, this);

        mTripFlightCellAdapter = new TripFlightCellAdapter(this, null, this);

        mTripFlightCellAdapter.setReview();
        mTripFlightCellAdapter.setCanEdit(TripRequestMgr.getInstance().isEditable());

        mFlightDividerItemDecoration = new DividerItemDecoration(this, 1);
        mFlightDividerItemDecoration.setDrawable(DIVIDE_LINE);

        // FLIGHT starts with the flight cells and their divider. Every other mode starts with the
        // route adapter, which is given the list view.
        switch (mPoiRequest.driveMode()) {
            case FLIGHT:
                mRecyclerView.addItemDecoration(mFlightDividerItemDecoration);
                mCurrentAdapter = mTripFlightCellAdapter;
                mRecyclerView.setAdapter(mCurrentAdapter);
                break;

            default:
                TripRouteAdapter a = mTripRouteAdapter;
                a.setRecyclerView(mRecyclerView);
                mCurrentAdapter = a;
        }

        RecyclerView.Adapter adapter = mCurrentAdapter;

        // With no item animator, clearing or swapping adapters happens without animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);

        // Pull-to-refresh is disabled, so the spinner only moves when code sets it.
        mSwipeRefreshLayout.setEnabled(false);

        boolean isSthCity = false;

        // Timezones are lowercased before they are compared with SEOUL, so case differences still
        // match.
        String timezone = currentRequest.timeZone();
        if (!TextUtils.isEmpty(timezone)) {
            timezone = timezone.toLowerCase();
            isSthCity = timezone.equals(SEOUL);
        }

        boolean isSthCityNext = false;

        String timezoneCurrentNext = nextRequest.timeZone();
        if (!TextUtils.isEmpty(timezoneCurrentNext)) {
            timezoneCurrentNext = timezoneCurrentNext.toLowerCase();
            isSthCityNext = timezoneCurrentNext.equals(SEOUL);
        }

        mHasKrPoi = isSthCity || isSthCityNext;
        mHasBothKrPoi = isSthCity && isSthCityNext;

        mRouteContentBottomSheetBehavior = BottomSheetBehavior.from(mRouteContent);
        // The runnable is queued on the header and runs after onCreate returns.
        mHeader.post(new RouteRunnable(this, 1));

        // The launcher must be registered during onCreate, before the activity starts, as AndroidX
        // requires.
        mReadManualFlight = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when checkMenu allows it for this view.
        if (checkMenu(menu, mRecyclerView)) {
            getMenuInflater().inflate(R.menu.new_spot_detail, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Fetches route data and delivers it to mCallback. Removing its own pending posts first means
     * that several queued refresh calls fetch only once.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSwipeRefreshLayout.removeCallbacks(this);

            ReqCode code = GET_ROUTE_DATA;

            // In demo mode nothing goes over the network. The route is queried locally, the first
            // parsed result is used (or the query itself when none parse), and it is handed to
            // mCallback as a status-200 response.
            if (Console.INSTANCE.isDemo()) {
                mSwipeRefreshLayout.setRefreshing(true);

                RouteRequest routeRequest = new RouteRequest(getPoiRequest(TripRouteActivity.this)).query(TripRouteActivity.this, code);

                List parsed = Tag.list(routeRequest.getResults());

                RouteRequest route = parsed.isEmpty() ? routeRequest : (RouteRequest) parsed.get(0);

                GetRouteRequest getRouteRequest = new GetRouteRequest(route);
                getRouteRequest.setStatus(200);

                mCallback.onRequestApiResult(TripRouteActivity.this, code, getRouteRequest);

                return;
            }

            // Stops without a request when the connection is lost, or when there is no current
            // trip.
            if (NetworkMgr.getInstance().checkLostConnection(mSwipeRefreshLayout)) {
                return;
            }

            TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

            if (tripRequest == null) {
                return;
            }

            Class route = GetRouteRequest.class;
            // A GET for this trip and POI, parsed with RouteRequest.GSON. Its result comes back to
            // mCallback with GET_ROUTE_DATA.
            RequestApi requestApi = new RequestApi(TripRouteActivity.this, RouteRequest.API_GET, route, mCallback);
            requestApi.assignRequestForm(new GetRouteRequest(tripRequest, getPoiRequest(TripRouteActivity.this)));
            requestApi.applyGson(RouteRequest.GSON);

            requestApi.loadForReqCode(code);

            mSwipeRefreshLayout.setRefreshing(true);
        }
    };

    /**
     * Unregisters the latest head tag from the wrapper manager and detaches this activity from
     * Cable, so neither calls back after destroy.
     */
    @Override
    public void onDestroy() {
        if (directionHeadTag != null) {
            PoiInTripWrapperMgr.getOrCreate(directionHeadTag.getContext()).removeObserver(directionHeadTag);
        }

        Cable.instance().depart(this);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The posted fetch runs after this method returns, so mGoogleMap is already set when
        // drawRouteOnMap uses it.
        mSwipeRefreshLayout.post(mRunnable);

        mGoogleMap = googleMap;

        Util.setMapStyle(this, googleMap);

        Util.setMyLocationIcon(findViewById(R.id.mapPanel));

        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setIndoorEnabled(true);

        // The my-location layer needs one of the two location permissions. Without either, both
        // are requested with request code 1, and onRequestPermissionsResult enables the layer.
        int checkSFR = androidx.core.content.ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION);
        int checkSCR = androidx.core.content.ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION);

        // Either fine or coarse location is enough here, as in onRequestPermissionsResult below.
        boolean locationOK = checkSFR == PackageManager.PERMISSION_GRANTED || checkSCR == PackageManager.PERMISSION_GRANTED;

        if (!locationOK) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION}, 1);

        } else {
            mGoogleMap.setMyLocationEnabled(true);
        }

        UiSettings uiSettings = mGoogleMap.getUiSettings();

        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        // All gestures except tilt are enabled, so the map stays flat.
        uiSettings.setTiltGesturesEnabled(false);

        googleMap.setInfoWindowAdapter(new SimpleMapInfoWindowAdapter(this, this));
    }

    /**
     * The navi item opens NaviBottomSheet with two routing URLs. Every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        boolean result = true;

        switch (id) {
            case R.id.navi:
                POIInTripRequest currentPOI = mCurrentWrapper.poi();
                POIInTripRequest nextPOI = mCurrentNextWrapper.poi();
                // Points are formatted as "lat,lng", for example "37.5,127.0".
                String currentStartPoint = currentPOI.getLatitude() + "," + currentPOI.getLongitude();
                String nextEndPoint = nextPOI.getLatitude() + "," + nextPOI.getLongitude();

                Location currentLocation = AppParams.getInstance().getLegacyLocation();
                // With no stored device location, an empty string is used as the start of the navi
                // link.
                String currentLocationStr = currentLocation != null ? (currentLocation.getLatitude() + "," + currentLocation.getLongitude()) : "";


                // The route link runs from this stop to the next at this stop's departure time.
                // The navi link runs from the device's location to the next stop at the current
                // time.
                String routeUrl = RouteManager.getInstance(this).generatedTripRoutingPageURL(
                        currentPOI.routeType()
                        , currentPOI.getDrivingRestriction()
                        , currentStartPoint
                        , nextEndPoint
                        , mCurrentWrapper.getPoiDepartureTime() // get current POI time
                );

                String naviUrl = RouteManager.getInstance(this).generatedTripRoutingPageURL(
                        currentPOI.routeType()
                        , currentPOI.getDrivingRestriction()
                        , currentLocationStr
                        , nextEndPoint
                        , System.currentTimeMillis()
                );
                NaviBottomSheet naviBottomSheet = new NaviBottomSheet();
                naviBottomSheet.setErrorViewDependOn(mRecyclerView);
                naviBottomSheet.setFrom(currentStartPoint);
                naviBottomSheet.setTo(nextEndPoint);

                naviBottomSheet.setAliasFrom(currentPOI.getName());
                naviBottomSheet.setAliasTo(nextPOI.getName());
                naviBottomSheet.setHasKrPoi(mHasKrPoi);
                naviBottomSheet.setBothKrPoi(mHasBothKrPoi);
                naviBottomSheet.disableOnlyNavi();

                naviBottomSheet.setDriveMode(currentPOI.driveMode());
                naviBottomSheet.setNaviLink(naviUrl);
                naviBottomSheet.setRouteLink(routeUrl);
                // showNow adds the sheet immediately rather than queuing the transaction.
                naviBottomSheet.showNow(getSupportFragmentManager(), null);
                break;


            default:
                result = super.onOptionsItemSelected(menuItem);
                break;

        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The request code is not checked. The layer is enabled whenever either permission is held
        // once the dialog returns.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The my-location layer is enabled when either location permission is granted.
        boolean locationDenied = androidx.core.content.ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        if (locationDenied) {
            return;
        }

        // Permissions are requested only from onMapReady after mGoogleMap is set, so the map
        // exists here.
        mGoogleMap.setMyLocationEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, the head tag reloads its POI options. A new fetch runs only when the wrapper
        // was flagged for a route update, and the flag is then cleared.
        if (directionHeadTag != null) {
            directionHeadTag.refreshPoiOptions();
        }

        if (mCurrentWrapper != null && mCurrentWrapper.isUpdateRoute()) {
            refresh();
            mCurrentWrapper.setUpdateRoute(false);
        }
    }

    /**
     * Maps a tapped marker to its stop's POI by reference comparison with the markers stored in
     * addWrapperMarker. Any other marker gives null.
     */
    public POIInTripRequest poi(Marker marker) {
        POIInTripRequest poiRequest = null;

        if (marker == mCurrentNextWrapper.marker) {
            poiRequest = mCurrentNextWrapper.poi();

        } else if (marker == mCurrentWrapper.marker) {
            poiRequest = mCurrentWrapper.poi();
        }

        return poiRequest;
    }

    /**
     * Adds a flight to the current stop's route. The part is run through Util.copyViaParcel, the
     * result is formatted when its source is 0, the POI is set to FLIGHT transport and the whole
     * flight list is posted. Returns false and posts nothing when the part or wrapper is null.
     */
    public boolean postAddFlight(FalconPart falconPart, FalconRequest.PostFalconCallback callback) {
        boolean success = falconPart != null && mCurrentWrapper != null;
        if (success) {
            FalconPart copied = (FalconPart) Util.copyViaParcel(falconPart);
            if (copied.source() == 0) {
                copied.formatPostData();
            }

            RouteRequest route = mCurrentWrapper
                    .poi()
                    .setTransportationType(FLIGHT.index())
                    .route();

            List<FalconPart> flights = route.flights();
            flights.add(copied);

            route.setFlights(flights);

            // The original falconPart is passed as the added flight. It reaches the result
            // handler, while the list holds the formatted part.
            postFlights(flights, falconPart, callback);
        }

        return success;
    }

    public boolean postRemoveFlights(List<FalconPart> removedParts) {
        return postFlights(removedParts, null, null);
    }

    /**
     * Posts the given flight list for the current stop with ReqCode.POST_FLIGHTS and starts the
     * spinner. Both callers pass the whole current flight list, not only removed parts. Returns
     * false and posts nothing without a member or trip.
     */
    public boolean postFlights(List<FalconPart> removedParts, FalconPart addedFlight, PostFalconCallback callback) {
        Member member = member();
        TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();
        boolean success = member != null && trip != null;

        if (success) {

            DiscoverResultCallback resultCallback = new DiscoverResultCallback(this, removedParts, addedFlight, trip, callback, 3);
            PostRouteRequest request = new PostRouteRequest(member, trip, mCurrentWrapper, removedParts);

            RequestApi api = new RequestApi<PostRouteRequest>(this, RouteRequest.API_POST, PostRouteRequest.class, resultCallback);
            api.assignRequestForm(request);

            api.loadForReqCode(ReqCode.POST_FLIGHTS);

            mSwipeRefreshLayout.setRefreshing(true);
        }

        return success;
    }

    /**
     * Posts the current stop's flight list after a removal. Returns false when there is no wrapper
     * or POI, or when postFlights declines.
     */
    public boolean postRemoveFlights() {
        PoiInTripWrapper wrapper = mCurrentWrapper;
        boolean success = wrapper != null;

        if (success) {
            success = false;
            POIInTripRequest poi = wrapper.poi();

            if (poi != null) {
                List<FalconRequest.FalconPart> flights = poi.route().flights();

                success = postRemoveFlights(flights);
            }
        }

        return success;
    }

    /**
     * Queues a new fetch. Before the swipe layout is found, nothing is queued.
     */
    public void refresh() {
        final SwipeRefreshLayout l = mSwipeRefreshLayout;

        if (l != null) {
            l.post(mRunnable);
        }
    }

    /**
     * When either end of a moved or reordered POI is this leg's start or end, a dialog says the
     * attraction changed. RouteDismissListener acts when it closes.
     */
    public void reindexPois(PoiInTripWrapper from, PoiInTripWrapper to) {
        ArrayList<PoiInTripWrapper> contains = new ArrayList();
        contains.add(mCurrentWrapper);
        contains.add(mCurrentNextWrapper);
        if (contains.contains(from) || contains.contains(to)) {
            dialog.DialogBuilder builder = MaterialDialogUtil.createDialogBuilder(this, getString(R.string.hint_the_attraction_has_been_updated), null);
            builder.dismissListener = new RouteDismissListener(this);
            builder.build();
        }
    }

    public void updateCustomTransportTime() {
        updateCustomTransportTime(false);
    }

    /**
     * Refreshes the head tag's options and duration, reloading the transport time first only when
     * reload is true, as onPostRouteResult asks. It does nothing without a head tag.
     */
    public void updateCustomTransportTime(boolean reload) {
        TripDirectionHeadTag h = directionHeadTag;
        if (h != null) {
            if (reload) {
                h.reloadTransportTime();
            }
            h.refreshPoiOptions();
            h.refreshDuration();
        }
    }
}
