/*
 * Shows and edits how one leg of a trip is travelled: the mode buttons, the distance and duration
 * texts, and the options and customize buttons for the leg held by a PoiInTripWrapper. The
 * constructor works out which POIInTripRequest the leg uses, selects the button for its stored
 * mode and sets the enabled states. A mode click reaches layoutItemClicked, which writes the new
 * transportation type and calls refreshRouteViews so PoiInTripWrapperMgr can recompute the leg.
 * Results return through onWrapperUpdated into a direction listener that updates the adapter, map
 * camera, distance and duration, or shows a Snackbar. ResetTransitService clears a leg's stored
 * route and walks the legs after it.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.core.collaboration.observer.mytrip.api.WrapperActionRunnable;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.route.adapter.TripFlightCellAdapter;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SingleSelectedLayout;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.DecimalFormat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Listens to its own mode layout (layoutItemClicked) and observes PoiInTripWrapperMgr
 * (onWrapperUpdated), so both user clicks and finished route queries arrive here.
 */
public class TripDirectionHeadTag extends TripDirectionItemTag implements SingleSelectedLayout.OnSingleSelectLayoutListener, PoiInTripWrapperMgr.PoiTripWrapperMgrObserver
{
    /**
     * One fractional digit for kilometres, e.g. 2345 m becomes 2.345 km and prints as "2.3".
     */
    private final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#") ;
    /**
     * Two fractional digits for miles, e.g. 4000 m is about 2.4855 miles and prints as "2.49".
     */
    private final static DecimalFormat DECIMAL_FORMAT_MILES = new DecimalFormat("#.##") ;
    /**
     * Metres in one mile, the divisor formatDistance uses for imperial output.
     */
    private final static float _1_MILE = 1609.344f;

    /**
     * Read from TripRequestMgr near the end of the constructor, so methods called before that line
     * still see false.
     */
    private final boolean mIsReadOnly;

    /**
     * mIsQueryRouteOnlyOneTime is true for shared trips and lets exactly one layoutItemClicked
     * skip the permission check; that method clears it on every call.
     */
    private boolean mIsUnknownRoute, mIsQueryRouteOnlyOneTime;

    /**
     * Ignores position and payload and only refreshes the selected state of the options and
     * customize buttons.
     */
    @Override
    public void updateView(int position, Object payload) { updateOptionsState(mPoiInTripRequest); }

    /**
     * Callback target for the geocode started in updateOptionsForCountry's DRIVING branch. If
     * Util.isKrInAny matches any returned country, it stores "kr" and hides the button. Otherwise,
     * if the button is not visible and the view is editable, it stores a non-"kr" marker and shows
     * it. Once mCountryCode is set, later updateOptionsVisibility calls use it and do not geocode
     * again.
     */
    public static void updateOptionsForCountry(TripDirectionHeadTag holder, String[] country)
    {
        TextView btn = holder.mOptions;
        // Starting from the current visibility makes the final setVisibility a no-op when neither
        // branch applies.
        int visibility = btn.getVisibility();
        if(Util.isKrInAny(country))
        {
            holder.mCountryCode = "kr";
            visibility = View.INVISIBLE;
        }
        else
        if(btn.getVisibility() != View.VISIBLE && !holder.mIsReadOnly)
        {
            holder.mCountryCode = "It's not korea.";
            visibility = View.VISIBLE;
        }

        btn.setVisibility( visibility );
    }

    /**
     * Runnable that clears the stored route of a starting leg in its constructor, then in run
     * walks the following legs and posts an action for each transit leg before calling back.
     */
    public static class ResetTransitService implements Runnable
    {
        public interface ResetTransitCallback
        {
            void onComplete();
        }

        ResetTransitCallback mCallback;
        PoiInTripWrapper mPoiInTripWrapper;

        /**
         * Set true by the constructor, so run stops at the end of the day rather than walking the
         * whole trip.
         */
        private boolean mIsOneDay;

        public ResetTransitService(PoiInTripWrapper startFromHere, ResetTransitCallback callback)
        {
            super();

            this.mPoiInTripWrapper = startFromHere;

            // Nothing is cleared when there is no wrapper, when its condition is 3, or when it has
            // no request.
            if (mPoiInTripWrapper != null && mPoiInTripWrapper.getCondition() != 3)
            {
                POIInTripRequest request = mPoiInTripWrapper.getPoiInTripRequest();
                if (request != null)
                {
                    // The condition is updated before the polyline and time are cleared.
                    mPoiInTripWrapper.updateCondition();

                    // The polyline is emptied for every mode; the transportation time becomes "-1"
                    // for every mode except FLIGHT, which keeps its time.
                    request.setOverviewPolyline("");
                    final DirectionRequest.DriveMode driveMode = request.driveMode();
                    switch (driveMode)
                    {
                        case FLIGHT:

                            break;
                        default:

                            request.setTransportationTime(String.valueOf(-1));

                            break;
                    }
                }
            }

            this.mCallback = callback;
            mIsOneDay = true;
        }

        @Override
        public void run()
        {
            // Starts after the given wrapper, so the starting leg itself never gets an action
            // posted.
            PoiInTripWrapper wrapper = mPoiInTripWrapper.getNextWrapper();

            while (wrapper != null)
            {
                if (wrapper.isNormalContent() && wrapper.getPoiInTripRequest().driveMode() == DirectionRequest.DriveMode.TRANSIT)
                {
                    // Only normal-content legs in TRANSIT mode get a WrapperActionRunnable, posted
                    // to the main thread with the action code 4 as written.
                    Util.postOnMainThread(new WrapperActionRunnable(4, wrapper));
                }

                // A footer wrapper is still checked for transit above before the loop stops on it.
                if (mIsOneDay)
                {
                    // Stop at the end of the day
                    if (wrapper.isType("EdgeFooter") || wrapper.isType("MixHeaderFooter"))
                    {
                        wrapper = null;
                    }
                    else
                    {
                        wrapper = wrapper.getNextWrapper();
                    }
                }
                else
                {
                    wrapper = wrapper.getNextWrapper();
                }
            }

            // Runs once, after the walk, on whatever thread executed run.
            if (mCallback != null)
            {
                mCallback.onComplete();
            }
        }
    }


    /**
     * Receives finished route queries. It has three paths: a known route with a recycler, an
     * unknown route, and the no-recycler case that shows a Snackbar.
     */
    private final RequestDirection.OnRequestDirectionListener mOnRequestDirectionListener = new RequestDirection.OnRequestDirectionListener()
    {
        @Override
        public void onDirectionResult(Context context, PoiInTripWrapper wrapper, boolean isNetworkResult, StepsForWeb stepsForWeb)
        {
            // A null mTimes means the views are not bound, so there is nothing to update.
            if( mTimes == null ) return;

            mSwipeRefreshLayout.setRefreshing( false );
            mTimes.setLoading(false);

            if(mRecyclerView != null && !mIsUnknownRoute)
            {
                // A route counts as missing only when stepsForWeb exists with an empty step list;
                // a null stepsForWeb still builds a RouteRequest.
                boolean noRoute = stepsForWeb != null && Tag.list(stepsForWeb.getSteps()).isEmpty();

                Adapter adapter = mRecyclerView.getAdapter();

                if (adapter instanceof TripRouteAdapter)
                {
                    // On no route, mRoute becomes null so updateDuration falls back to the
                    // request's stored times.
                    mRoute = noRoute ? null : new RouteRequest(wrapper, stepsForWeb);

                    ((TripRouteAdapter) adapter).updateRoute(mRoute, wrapper.getPoiInTripRequest());

                    mRecyclerView.smoothScrollToPosition(0);

                    if (!noRoute && mGoogleMap != null)
                    {
                        // leftEdge and rightEdge mean this leg or the next one has no content;
                        // only ends with content add a point to the bounds.
                        final boolean leftEdge = mPoiWrapper.isContentEmpty();
                        final boolean rightEdge = mPoiWrapper.isNextContentEmpty();

                        LatLngBounds latLngBounds = null;

                        LatLngBounds.Builder builder = LatLngBounds.builder();

                        if (!leftEdge)
                        {
                            builder.include(mRoute.startLocationGeoPoint().toLatLng());
                        }

                        if (!rightEdge)
                        {
                            builder.include(mRoute.endLocationGeoPoint().toLatLng());
                        }

                        // LatLngBounds.Builder.build throws when no point was included, so the
                        // bounds are built only if at least one end was added.
                        if (!leftEdge || !rightEdge)
                        {
                            latLngBounds = builder.build();
                        }

                        if (latLngBounds != null)
                        {
                            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                            // Padding is 1.5 times the action bar plus status bar height, e.g. (56
                            // + 24) × 1.5 = 120 px around the route.
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, metrics.widthPixels, metrics.heightPixels, (int) ((Util.getActionBarHeight(context) + Util.getStatusBarHeight(context)) * 1.5f)));
                        }
                    }
                }
                else
                if(adapter instanceof TripFlightCellAdapter)
                {

                }

                // Runs for both adapter types. The cast on the next line requires the context to
                // be an AppCompatActivity, or it throws ClassCastException.
                updateDuration(mRoute, mPoiInTripRequest);

                ((AppCompatActivity) context).setResult(Activity.RESULT_OK);
            }
            else
            if(mIsUnknownRoute)
            {
                // For unknown routes, distance and duration are refreshed only when the wrapper's
                // condition is 3 or 6.
                int condition = mPoiWrapper.getCondition();

                if (condition == 3 || condition == 6)
                {
                    updateDistance(mRoute);
                    updateDuration(mRoute, mPoiInTripRequest);
                }
            }
            else
            {
                // A network result with no recycler shows the not-available message for a long
                // time. A non-network result shows lost connection until dismissed and adds a
                // retry action.
                final int stringId = isNetworkResult ? R.string._directions_not_available : R.string._lost_connection;
                final int duration = isNetworkResult ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE;

                final Snackbar snack = Snackbar.make(mSwipeRefreshLayout, stringId, duration);

                if( !isNetworkResult ) snack.setAction(R.string.snack_network_fail_retry, new TripDirectionHeadTagClickListener(TripDirectionHeadTag.this, snack));

                // Kept so the next layoutItemClicked can dismiss it.
                mSnackbar = snack;
                snack.show();
            }
        }
    };

    /**
     * The leg this head shows. If its content is empty, the request shown is taken from
     * findLastContent instead.
     */
    private PoiInTripWrapper mPoiWrapper;

    @BindView(R.id.directionOptionsGroup)
    SingleSelectedLayout mDirectionOptions;

    @BindView(R.id.driving)
    AppCompatImageButton mDriving;

    @BindView(R.id.walk)
    AppCompatImageButton mWalk;

    @BindView(R.id.transit)
    AppCompatImageButton mTransit;

    @BindView(R.id.flight)
    AppCompatImageButton mFlight;

    @BindView(R.id.times)
    RouteLoadingView mTimes;

    @BindView(R.id.miles)
    TextView mMiles;

    @BindView(R.id.options)
    TextView mOptions;

    @BindView(R.id.customize)
    TextView mCustomize;

    private RouteRequest mRoute;

    private POIInTripRequest mPoiInTripRequest;

    private GoogleMap mGoogleMap;

    /**
     * Shown as the distance text when the route is unknown.
     */
    @BindString(R.string.hint_unknown)
    String UNKNOWN;

    /**
     * Null until a geocode result arrives or country data is supplied; then "kr" or a non-"kr"
     * marker.
     */
    private String mCountryCode;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Outside listener that receives every permitted mode click before this class handles it.
     */
    private SingleSelectedLayout.OnSingleSelectLayoutListener mOnSingleSelectLayoutListener;
    private Snackbar mSnackbar;

    /**
     * Snapshot of the leg's transportation type and polyline, taken after the initial click and
     * text updates.
     */
    private int mLastTransportationType;
    private String mLastOverviewPolyline;

    public TripDirectionHeadTag(Context context, boolean isUnknownRoute, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, GoogleMap googleMap, View holderView, RouteRequest routeRequest, PoiInTripWrapper poiInTripWrapper)
    {
        super(context, holderView);

        mIsUnknownRoute = isUnknownRoute;
        mSwipeRefreshLayout = swipeRefreshLayout;
        mRecyclerView = recyclerView;
        mGoogleMap = googleMap;

        mRoute = routeRequest;

        mPoiWrapper = poiInTripWrapper;

        // Same request choice as reloadTransportTime: use the last content wrapper when this one's
        // content is empty, else this wrapper.
        PoiInTripWrapper poiWrapper = mPoiWrapper.isContentEmpty() ? mPoiWrapper.findLastContent() : null;

        mPoiInTripRequest = poiWrapper == null ? mPoiWrapper.getPoiInTripRequest() : poiWrapper.getPoiInTripRequest();

        updateOptionsState(mPoiInTripRequest);

        // The selection is cleared and the listener attached before performClick below, so that
        // click goes through layoutItemClicked.
        mDirectionOptions.clearSelection();
        mDirectionOptions.setOnSingleSelectLayoutListener(this);

        View directionLayout = mDriving;

        DirectionRequest.DriveMode driveMode = mPoiInTripRequest.driveMode();
        boolean showOptionsButton = true;

        // mIsReadOnly is still false here, so this sets mOptions even for read-only trips; the
        // visibility set further down overrides it. mCountryCode is null here, so DRIVING starts a
        // geocode.
        updateOptionsVisibility(driveMode);

        // Any mode without its own case is treated as DRIVING and keeps the driving button.
        switch (driveMode)
        {
            default:
            case DRIVING:

                showOptionsButton = true;

                break;
            case WALKING:

                directionLayout = mWalk;

                showOptionsButton = false;

                break;
            case TRANSIT:

                directionLayout = mTransit;

                showOptionsButton = true;

                break;
            case FLIGHT:

                directionLayout = mFlight;

                showOptionsButton = false;

                break;
        }

        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        // Set before performClick so a shared trip's first, programmatic click passes the
        // permission check.
        mIsQueryRouteOnlyOneTime = (tripRequest != null && tripRequest.isSharedTrip());

        directionLayout.performClick();

        // True when the next leg has content and this leg, or an earlier one found by
        // findLastContent, has content too.
        boolean nexusOrLastIsHere = poiInTripWrapper.isNextContentEmpty() == false && (poiInTripWrapper.findLastContent() != null || poiInTripWrapper.isContentEmpty() == false);

        // Buttons are enabled with a usable network, an editable trip and both ends present; demo
        // mode enables them regardless.
        final boolean enabled =
                (NetworkMgr.getInstance().isNetworkUsable()
                        && (tripRequest !=null && tripRequest.isEditable() && nexusOrLastIsHere)) || Console.INSTANCE.isDemo();

        mDirectionOptions.setEnabled(enabled);

        updateDistance(mRoute);
        updateDuration(mRoute, mPoiInTripRequest);

        mLastTransportationType = mPoiInTripRequest.getTransportationType();
        mLastOverviewPolyline = mPoiInTripRequest.getOverviewPolyline();

        mIsReadOnly = TripRequestMgr.getInstance().isReadOnly();

        // Unknown routes and read-only trips disable the mode buttons and detach the listener, so
        // clicks change nothing.
        if( mIsUnknownRoute || mIsReadOnly )
        {
            mDirectionOptions.setEnabled(false);
            mDirectionOptions.setOnSingleSelectLayoutListener(null);
        }

        // Options are hidden for read-only trips and for walking or flight; a later geocode
        // callback can still show them when the trip is editable.
        mOptions.setVisibility(mIsReadOnly || !showOptionsButton ? View.GONE : View.VISIBLE);
        mCustomize.setVisibility(mIsReadOnly ? View.GONE : View.VISIBLE);

        // Options and customize need both ends of the leg to be enabled.
        mOptions.setEnabled(nexusOrLastIsHere);
        mCustomize.setEnabled(nexusOrLastIsHere);
    }

    /**
     * Static accessors let helper classes reach the holder's state without it being public.
     */
    public static GoogleMap getGoogleMap(TripDirectionHeadTag holder)
    {
        return holder.mGoogleMap;
    }

    public static boolean isUnknownRoute(TripDirectionHeadTag holder)
    {
        return holder.mIsUnknownRoute;
    }

    public static POIInTripRequest getPoiInTripRequest(TripDirectionHeadTag holder)
    {
        return holder.mPoiInTripRequest;
    }

    public static PoiInTripWrapper getPoiWrapper(TripDirectionHeadTag holder)
    {
        return holder.mPoiWrapper;
    }

    public static RecyclerView getRecyclerView(TripDirectionHeadTag holder)
    {
        return holder.mRecyclerView;
    }

    public static RouteRequest getRoute(TripDirectionHeadTag holder)
    {
        return holder.mRoute;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(TripDirectionHeadTag holder)
    {
        return holder.mSwipeRefreshLayout;
    }

    public static void setRoute(TripDirectionHeadTag holder, RouteRequest routeRequest)
    {
        holder.mRoute = routeRequest;
    }

    public void clearRoute()
    {
        mRoute = null;
    }

    /**
     * Picks the leg's effective wrapper and asks PoiInTripWrapperMgr to reset its transit service.
     * The spinner shows only if that service started; the time and distance texts are blanked
     * either way.
     */
    public void refreshRouteViews()
    {
        PoiInTripWrapper wrapper = mPoiWrapper.isContentEmpty() ? mPoiWrapper.findLastContent() : mPoiWrapper;
        if( wrapper == null ) wrapper = mPoiWrapper;

        boolean isServiceWorking = PoiInTripWrapperMgr.getOrCreate(getContext()).tryResetTransitService(wrapper);

        mSwipeRefreshLayout.setRefreshing(isServiceWorking);

        mTimes.setText(null);
        mTimes.setLoading(isServiceWorking);

        mMiles.setText(null);
    }

    /**
     * Only the first argument is used. A null or missing request skips the write and only
     * refreshes the views.
     */
    public void updatePoiRequest(POIInTripRequest... poiInTripRequest)
    {
        if (poiInTripRequest.length != 0 && poiInTripRequest[0] != null)
        {
            final boolean isEmpty = mPoiWrapper.isContentEmpty();

            final PoiInTripWrapper poiWrapper = isEmpty ? mPoiWrapper.findLastContent() : mPoiWrapper;

            (poiWrapper == null ? mPoiWrapper : poiWrapper).setPoiInTripRequest(poiInTripRequest[0]);

            // The request is read back from the wrapper after being set, so mPoiInTripRequest
            // matches what the wrapper holds.
            updateOptionsState(mPoiInTripRequest = (poiWrapper == null ? mPoiWrapper : poiWrapper).getPoiInTripRequest());

            refreshRouteViews();
        }
        else
        {
            refreshRouteViews();
        }
    }

    public void clearGoogleMap()
    {
        mGoogleMap = null;
    }

    public void setSingleSelectListener(SingleSelectedLayout.OnSingleSelectLayoutListener onSingleSelectLayoutListener)
    {
        mOnSingleSelectLayoutListener = onSingleSelectLayoutListener;
    }

    /**
     * Returns null for a distance of 0 or less. Metric output switches to km at 1000 m, e.g. 850
     * gives 850 with format_meter. Imperial always converts to miles and uses format_miles above
     * one mile, format_mile otherwise. Whole values print as integers, e.g. 1609.344 m gives 1
     * with format_mile.
     */
    public static String formatDistance(Context context, float distance)
    {
        String distanceString = null;

        if (distance > 0)
        {
            boolean isKmFormat = Util.isMetric() ? distance >= 1000 : (distance / _1_MILE) > 1;

            if (Util.isMetric())
            {
                if (isKmFormat) distance /= 1000f;
            }
            else
            {
                distance /= _1_MILE;
            }

            String format;

            if (Util.isMetric())
            {
                format = context.getString( isKmFormat ? R.string.format_km : R.string.format_meter);
            }
            else
            {
                format = context.getString( isKmFormat ? R.string.format_miles : R.string.format_mile );
            }

            Object distanceObject;

            if (Util.isMetric())
            {
                distanceObject = isKmFormat ? DECIMAL_FORMAT.format(distance) : (int) distance;
            }
            else
            {
                int intDistance = (int) distance;
                // An exact whole number of miles prints without decimals; other values use two
                // fractional digits, e.g. 800 m gives "0.5".
                distanceObject = intDistance == distance ? intDistance : DECIMAL_FORMAT_MILES.format(distance);
            }

            distanceString = String.format(format, distanceObject);
        }

        return distanceString;
    }

    /**
     * FLIGHT sets the text to null and leaves visibility as it is. Other modes start from UNKNOWN
     * for unknown routes, then prefer the route's own distance string over a formatted distance. A
     * zero distance keeps the previous value.
     */
    public void updateDistance(RouteRequest request)
    {
        final DirectionRequest.DriveMode driveMode = mPoiInTripRequest.driveMode();

        String distance = null;

        switch (driveMode)
        {
            case FLIGHT:

                break;
            default:

                final boolean removed = request == null;

                if( mIsUnknownRoute ) distance = UNKNOWN;

                if (!removed)
                {
                    final float tempDistance = request.getDistance();

                    final String distanceString = request.getDistanceString();
                    if (TextUtils.isEmpty(distanceString))
                    {
                        if( tempDistance != 0 ) distance = formatDistance(getContext(), tempDistance);
                    }
                    else
                    {
                        distance = distanceString;
                    }
                }

                // The text is hidden without a route or with an empty distance, but the text is
                // still written below.
                mMiles.setVisibility(removed || TextUtils.isEmpty(distance) ? View.INVISIBLE : View.VISIBLE);

                break;
        }

        mMiles.setText(distance);
    }

    /**
     * DRIVING shows options unless the stored country is "kr". Without a stored country, it
     * geocodes both ends of a normal leg that has a next stop and hides the button until
     * updateOptionsForCountry decides. TRANSIT shows options; WALKING and FLIGHT hide them.
     * Read-only trips are never changed here.
     */
    public void updateOptionsVisibility(DirectionRequest.DriveMode driveMode)
    {
        int visibility = View.VISIBLE;

        switch (driveMode)
        {
            case DRIVING:

                if (!TextUtils.isEmpty(mCountryCode))
                {
                    if ("kr".equals(mCountryCode)) visibility = View.INVISIBLE;

                    break;
                }

                boolean isGlobal = mPoiWrapper != null && mPoiWrapper.isNormalContent() && mPoiWrapper.isNextContent();

                if( isGlobal )
                {
                    POIInTripRequest start = mPoiWrapper.getPoiInTripRequest();
                    POIInTripRequest end = mPoiWrapper.getNextWrapper().getPoiInTripRequest();

                    // The options button is shown again once the countries of both ends are known
                    Util.geocodeAsync(getContext(), new float[][]{ new float[]{(float) start.latitude(), (float) start.longitude()},
                            new float[]{(float) end.latitude(), (float) end.longitude()}
                    }, (ctx, countries) -> updateOptionsForCountry(this, countries));
                }

                // Hidden until the geocode callback decides; if no geocode started, it stays
                // hidden.
                visibility = View.INVISIBLE;

                break;
            case TRANSIT:

                break;
            case WALKING:

                visibility = View.INVISIBLE;

                break;
            case FLIGHT:

                visibility = View.INVISIBLE;

                break;
        }

        if( !mIsReadOnly ) mOptions.setVisibility(visibility);
    }

    /**
     * Runs only for a permitted user or the one shared-trip bypass. It forwards the click,
     * dismisses any Snackbar and maps the button to a mode. Flight keeps the current type; any
     * unknown id becomes DRIVING.
     */
    @Override
    public void layoutItemClicked(View parent, View view, int position)
    {
        if( mIsQueryRouteOnlyOneTime || TripPlansEditActivity.permissionAllowed(itemView))
        {
            if (mOnSingleSelectLayoutListener != null)
            {
                mOnSingleSelectLayoutListener.layoutItemClicked(parent, view, position);
            }

            if (mSnackbar != null)
            {
                mSnackbar.dismiss();
            }

            // A click on the container itself, with parent equal to view, does not change the
            // mode.
            if (parent != null && !parent.equals(view))
            {
                boolean changeDriveMode = true;

                DirectionRequest.DriveMode driveMode = DirectionRequest.DriveMode.DRIVING;

                switch (view.getId())
                {
                    case R.id.flight:

                        // Flight keeps the current transportation type
                        changeDriveMode = false;

                        break;
                    default:

                        changeDriveMode = true;

                        break;
                    case R.id.walk:

                        changeDriveMode = true;

                        driveMode = DirectionRequest.DriveMode.WALKING;

                        break;
                    case R.id.transit:

                        changeDriveMode = true;

                        driveMode = DirectionRequest.DriveMode.TRANSIT;

                        break;
                }

                if (changeDriveMode)
                {
                    updateOptionsState(mPoiInTripRequest);

                    POIInTripRequest newRequest = mPoiInTripRequest;

                    // Visibility follows the new mode, then the type is written, then
                    // refreshRouteViews starts the new query.
                    updateOptionsVisibility(driveMode);

                    newRequest.setTransportationType(driveMode.index());

                    refreshRouteViews();
                }
            }

            mDirectionOptions.setEnableState(TripRequestMgr.getInstance().isEditable());
        }

        // Cleared on every call, even when the permission check failed, so the bypass covers one
        // click at most.
        mIsQueryRouteOnlyOneTime = false;
    }

    /**
     * Only re-reads the request; callers must refresh the views themselves.
     */
    public void reloadTransportTime()
    {
        // Re-reads the leg's request from its wrapper, as the constructor does.
        PoiInTripWrapper poiWrapper = mPoiWrapper.isContentEmpty() ? mPoiWrapper.findLastContent() : null;
        mPoiInTripRequest = poiWrapper == null ? mPoiWrapper.getPoiInTripRequest() : poiWrapper.getPoiInTripRequest();
    }

    public void refreshPoiOptions()
    {
        updateOptionsState(mPoiInTripRequest);
    }

    /**
     * Options are selected for driving when the restriction is above 1. For transit, they are
     * selected when the routing preference is above 0 or the transit mode is non-zero; walking and
     * flight leave them unchanged. Both buttons need a next stop with content. A null request
     * changes nothing.
     */
    public void updateOptionsState(POIInTripRequest poiInTripRequest)
    {
        if (poiInTripRequest == null) return;

        final PoiInTripWrapper wrapper = mPoiWrapper;

        boolean hasNexus = wrapper != null && !wrapper.isNextContentEmpty();

        switch (poiInTripRequest.driveMode())
        {
            default:
            case DRIVING:

                mOptions.setSelected(hasNexus && poiInTripRequest.getDrivingRestriction() > 1);

                break;
            case FLIGHT:

                break;
            case WALKING:

                break;
            case TRANSIT:

                mOptions.setSelected(hasNexus && (poiInTripRequest.getTransitRoutingPreference() > 0 || poiInTripRequest.getTransitMode() != 0));

                break;
        }

        mCustomize.setSelected(hasNexus && poiInTripRequest.getCustomizeTransportationTimeFlag() > 0 && poiInTripRequest.getCustomizeTransportationTime() > 0 );
    }

    public void refreshDuration()
    {
        updateDuration(mRoute, mPoiInTripRequest);
    }

    /**
     * Duration is 0 when the next leg is empty. For known routes, the route's duration is used
     * only when both step lists exist, else the stored time; any non-zero custom flag then swaps
     * in the custom time. Unknown routes use only a positive custom flag.
     */
    public void updateDuration(RouteRequest route, POIInTripRequest poiInTripRequest)
    {
        long duration = 0;

        if (!mPoiWrapper.isNextContentEmpty())
        {
            PoiInTripWrapper poiWrapper = mPoiWrapper.isContentEmpty() ? mPoiWrapper.findLastContent() : null;

            poiInTripRequest = poiWrapper != null ? poiWrapper.getPoiInTripRequest() : poiInTripRequest;

            int customFlag = poiInTripRequest.getCustomizeTransportationTimeFlag();

            if (!mIsUnknownRoute)
            {
                if (route != null && route.steps() != null && route.japanSteps() != null)
                {
                    duration = route.duration();
                }
                else
                {
                    duration = poiInTripRequest.getTransportationTime();
                }

                if (customFlag != 0)
                {
                    duration = poiInTripRequest.getCustomizeTransportationTime();
                }
            }
            else
            {
                duration = 0;

                if (customFlag > 0)
                {
                    duration = poiInTripRequest.getCustomizeTransportationTime();
                }
            }
        }

        // Any value of 0 or less, such as the -1 written by ResetTransitService, displays as 0
        // minutes. Positive values are cast to int for Util.formatDuration.
        String stringDuration = duration <= 0 ? String.format(getContext().getString(R.string.format_my_trips_estimated_duration_min), String.valueOf(0)) : Util.formatDuration((int) duration, getContext());

        // The texts are applied on the main thread through TripDirectionHeadTagUpdate, so this
        // method may be called off it.
        Util.postOnMainThread(new TripDirectionHeadTagUpdate(this, stringDuration, route, poiInTripRequest));
    }

    /**
     * Forwards an update only when it concerns this leg's effective wrapper: the last content
     * wrapper if this one is empty but the next is not, else this one. The listener receives
     * isNetworkResult false, so its Snackbar branch would show the lost-connection message with a
     * retry action.
     */
    @Override
    public void onWrapperUpdated(Context context, PoiInTripWrapper wrapper, StepsForWeb stepsForWeb)
    {
        boolean isSameWrapper = mPoiWrapper != null;

        if( isSameWrapper )
        {
            final PoiInTripWrapper poiWrapper = mPoiWrapper.isContentEmpty() && !mPoiWrapper.isNextContentEmpty() ? mPoiWrapper.findLastContent() : mPoiWrapper;
            isSameWrapper = poiWrapper != null && poiWrapper.equals(wrapper);
        }

        if( isSameWrapper )
        {
            RequestDirection.OnRequestDirectionListener directionListener = mOnRequestDirectionListener;
            if (directionListener != null)
            {
                directionListener.onDirectionResult(context, wrapper, false, stepsForWeb);
            }
        }
    }
}
