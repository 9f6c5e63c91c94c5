/*
 * Works out the travel leg from one trip item to the next content item, either by reusing stored
 * route data or by querying a router, and reports the outcome to one listener. startRequest first
 * sets the wrapper's condition from resolveStatus. Settled conditions report at once, while
 * LOADING picks a path by transport type: routeBetween directly, the Korean router, or an
 * asynchronous country lookup whose CountryResultCallback later calls routeBetween. routeBetween
 * builds mDirectionRequest and, when RouteGManager declines the request, posts the chosen route
 * method to the main thread. routeByMode and retries in onEvalJSResult reuse that same
 * mDirectionRequest, so it must be built first. Results are written back to the wrapper in
 * onRequestApiResult.
 */
package com.talraria.app.feature.trip.edit.adapter.request;

import app.callback.DispatchRunnable;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.core.collaboration.observer.mytrip.api.WrapperActionRunnable;
import app.dispatch.TaggedRunnable;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DisposeCallback;
import com.talraria.app.request.OSRMRouteRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.cloud.GetHawkeyeRequest;
import app.trip.task.TripTaskRunnable;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.core.Result;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.RouteGManager;
import com.talraria.core.direction.navi.RouteKoreaManager;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.direction.navi.eval.EvalJS;
import com.talraria.core.direction.navi.eval.JSFunctionTransitMode;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.talraria.core.poi.GeoPoint;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public class RequestDirection implements EvalJS.EvalJSCallback, DisposeCallback, RequestApi.Callback<Result> {

    private Context mContext;
    private OnRequestDirectionListener mOnRequestDirectionListener;
    private DirectionRequest mDirectionRequest;
    /**
     * The item whose outgoing leg is requested. It is fixed at construction and read by every
     * callback, so one instance serves one wrapper.
     */
    private PoiInTripWrapper mWrapper;
    /**
     * mIsUseExistData is set only when stored data is reused, and it makes onRequestApiResult skip
     * rewriting the wrapper. mIsReload keeps an item in LOADING instead of QueryFail when no
     * result arrives. mIsNormalDirection marks that RouteManager was used, which is the only case
     * onEvalJSResult retries.
     */
    private boolean mIsUseExistData, mIsReload, mIsNormalDirection;
    /**
     * Counts retries of a failed normal query. It starts at 0 and nothing in this class resets it,
     * so the limit covers the whole life of the instance.
     */
    private int mCurrentRetry;

    /**
     * Duration format strings, read from resources once in the constructor.
     */
    String SECS;
    String SEC;
    String MINS;
    String MIN;
    String HOURS;
    String HOUR;
    String DAYS;
    String DAY;

    public interface OnRequestDirectionListener {
        void onDirectionResult(Context context, PoiInTripWrapper wrapper, boolean isUseExistData, StepsForWeb stepsResult);
    }

    /**
     * Condition values stored on a wrapper. resolveStatus derives them before a request, and
     * onRequestApiResult refines LOADING after one.
     */
    @Retention(SOURCE)
    @IntDef({Status.NONE, Status.OK, Status.EndPoint, Status.TheSame, Status.QueryFail, Status.LOADING, Status.UNKNOWN, Status.NETWORK_UNAVIABLE})
    public @interface Status {
        int NONE = 0;
        int OK = 1;
        int EndPoint = 2;
        int TheSame = 3;
        int QueryFail = 4;
        int LOADING = 5;
        int UNKNOWN = 6;
        int NETWORK_UNAVIABLE = 7;
    }

    /**
     * Router choice passed from routeBetween to routeByMode. KR sends the leg to
     * RouteKoreaManager; NORMAL and any other string go to RouteManager.
     */
    @Retention(SOURCE)
    @StringDef({RouteMethod.NORMAL, RouteMethod.KR})
    public @interface RouteMethod {
        String NORMAL = "normal";
        String KR = "kr";
    }

    /**
     * mCurrentRetry is incremented before it is compared, so a value of 5 allows four reloads
     * after failed queries. The fifth failure reports its result.
     */
    public static final int MAX_RETRY = 5;

    /**
     * Captures the context, reload flag, wrapper and listener. No request starts until
     * startRequest is called.
     */
    public RequestDirection(Context context, boolean isReload, PoiInTripWrapper wrapper, OnRequestDirectionListener listener) {
        mContext = context;
        Resources resources = context.getResources();
        SECS = resources.getString(R.string.format_my_trips_estimated_duration_secs);
        SEC = resources.getString(R.string.format_my_trips_estimated_duration_sec);
        MINS = resources.getString(R.string.format_my_trips_estimated_duration_mins);
        MIN = resources.getString(R.string.format_my_trips_estimated_duration_min);
        HOURS = resources.getString(R.string.format_my_trips_estimated_duration_hours);
        HOUR = resources.getString(R.string.format_my_trips_estimated_duration_hour);
        DAYS = resources.getString(R.string.format_my_trips_estimated_duration_days);
        DAY = resources.getString(R.string.format_my_trips_estimated_duration_day);
        mOnRequestDirectionListener = listener;
        mWrapper = wrapper;
        mIsReload = isReload;
    }

    /**
     * Converts a router Result into StepsForWeb. Only an OSRMRouteRequest that reports OK yields
     * data: its duration, distance and steps are copied, and its route object id is stored on
     * reqA. Any other result leaves the value null, yet it is still posted to the main thread in a
     * TaggedRunnable, so a failure also reaches the caller.
     */
    public static void handleRouteResult(RequestDirection rd, Result result, POIInTripRequest reqA, Context context, ReqCode reqCode) {
        StepsForWeb resultForWeb = null;
        if (result instanceof OSRMRouteRequest && result.isOK()) {
            resultForWeb = new StepsForWeb();
            OSRMRouteRequest routeRequest = ((OSRMRouteRequest) result).results();
            reqA.setParseRouteObjectId(routeRequest.parseRouteObjectid());
            resultForWeb
                    .setDurationTimeString(routeRequest.duration())
                    .setDistance(routeRequest.distance())
                    .setSteps(routeRequest.steps());
            // Flags the wrapper so its polyline is redrawn. A null wrapper is skipped.
            PoiInTripWrapper wrapper = rd.mWrapper;
            if (wrapper != null) {
                wrapper.setNeedToUpdatePolyline(true);
            }
        }
        StepsForWeb finalResult = resultForWeb;
        Util.postOnMainThread(new TaggedRunnable(rd, context, reqCode, finalResult, 4));
    }

    /**
     * Refreshes the wrapper's views, then starts the router named by routeMethod. The KR branch
     * clears RouteKoreaManager and answers through a ResultDispatcher. The default branch loads
     * mDirectionRequest into RouteManager with easyMode as the callback, and sets the flag that
     * later allows onEvalJSResult to retry.
     */
    public static void routeByMode(RequestDirection easyMode, PoiInTripWrapper wrapper, @RouteMethod String routeMethod, final POIInTripRequest reqA, POIInTripRequest reqB) {
        wrapper.refreshViews();
        switch (routeMethod) {
            case RouteMethod.KR:
                RouteKoreaManager.instance().clear().route(easyMode.mContext, reqA, reqB, new ResultDispatcher(8, easyMode, reqA));
                break;
            case RouteMethod.NORMAL:
            default:
                RouteManager manager = RouteManager.getInstance(easyMode.mContext).checkIsExecuting();
                manager.load(easyMode.mDirectionRequest, reqA.getDrivingRestriction(), reqA.getTransitMode(), easyMode);
                easyMode.mIsNormalDirection = true;
                break;
        }
    }

    /**
     * Derives a condition from stored data, with no request beyond the network-usability check. A
     * negative transport time means not yet known, giving LOADING, or NETWORK_UNAVIABLE when
     * offline. Otherwise the same place as the next item gives TheSame, zero gives UNKNOWN and a
     * positive time gives OK. For example, a Content item followed by one elsewhere gives UNKNOWN
     * with time 0 and OK with time 600. Types other than the three listed keep NONE.
     */
    public static int resolveStatus(PoiInTripWrapper wrapper) {
        int status = Status.NONE;
        switch (wrapper.getType()) {
            case "Content":
            case "ContentProduct":
                if (wrapper.isNextContent()) {
                    final PoiInTripWrapper next = wrapper.findNextContent();

                    // When isNextContent holds but no next item is found, the status is UNKNOWN.
                    if (next == null) {
                        status = Status.UNKNOWN;
                        break;
                    }

                    POIInTripRequest last = wrapper.getPoiInTripRequest().productLastPoi();
                    // The time is read from the product's last POI. A missing POI counts as 0,
                    // which falls to TheSame or UNKNOWN below.
                    long transportTime = last == null ? 0 : last.getTransportationTime();
                    if (wrapper.isSameLocationAsNext()) {
                        if (transportTime < 0) {
                            status = NetworkMgr.getInstance().isNetworkUsable() ? Status.LOADING : Status.NETWORK_UNAVIABLE;
                        } else {
                            status = Status.TheSame;
                        }
                    } else {
                        if (transportTime < 0) {
                            status = NetworkMgr.getInstance().isNetworkUsable() ? Status.LOADING : Status.NETWORK_UNAVIABLE;
                        } else {
                            status = transportTime == 0 ? Status.UNKNOWN : Status.OK;
                        }
                    }
                } else {
                    status = Status.EndPoint;
                }
                break;
            // An empty content slot is always LOADING, so startRequest treats it as a pending
            // request.
            case "ContentEmpty":
                status = Status.LOADING;
                break;
        }
        return status;
    }

    /**
     * Builds mDirectionRequest for the leg from reqA to reqB and starts routing. When
     * Util.isKrInAll accepts countryEn, reqA's transport type is switched to its Korean-compatible
     * form and the KR method is chosen. The departure time is the wrapper's departure offset plus
     * the start of its day from EdgeHeader. For example, a day start of 1,000,000 ms plus an
     * offset of 36,000,000 ms gives 37,000,000 ms.
     */
    public void routeBetween(PoiInTripWrapper wrapper, POIInTripRequest reqA, POIInTripRequest reqB, GeoPoint pointA, GeoPoint pointB, String[] countryEn, String requestByPoiName) {
        boolean isKr = Util.isKrInAll(countryEn);
        if (isKr) {
            reqA.setTransportationType(reqA.compatKRTransportType());
        }
        String routeMethod = isKr ? RouteMethod.KR : RouteMethod.NORMAL;

        final String nameA = reqA.getName();
        String nameB = reqB.getName();
        // Only non-Korean legs are appended to the event log.
        if (!isKr) {
            Event.getInstance().appendRecord(nameA + " to " + nameB);
        }

        DirectionRequest.DriveMode driveMode = reqA.driveMode();

        long millis = EdgeHeader.getDayMillis(wrapper.getDay());
        long departureTime = wrapper.getPoiDepartureTime() + millis;
        mDirectionRequest = new DirectionRequest(pointA, pointB)
                .setAddressStart(reqA.getAddress())
                .setAddressEnd(reqB.getAddress())
                .setDataSourceStart(reqA.dataSource())
                .setDataSourceEnd(reqB.dataSource())
                .setNameStart(reqA.getName())
                .setNameEnd(reqB.getName())
                .setNameOriginStart(reqA.originalName())
                .setNameOriginEnd(reqB.originalName())
                .setLanguage(Util.currentLanguageTag())
                .setMode(driveMode)
                .setDt(departureTime);

        // Driving adds avoid settings and transit adds transit options. Other modes carry only the
        // common fields and dt.
        switch (driveMode) {
            case DRIVING:
                mDirectionRequest
                        .setAvoid(reqA.drivingRestriction())
                        .setDepartureTime(departureTime);
                break;
            case TRANSIT:
                mDirectionRequest
                        .setRequestByPoiName(requestByPoiName)
                        .setTransitMode(reqA.transMode())
                        .setTransitRoutingPreference(reqA.routingPref())
                        .setDepartureTime(departureTime);
                break;
            default:
                break;
        }

        // RouteGManager gets the first chance, with this object as its callback. Only when it
        // returns false is the chosen route method posted to the main thread in a
        // TripTaskRunnable.
        if (!RouteGManager.instance().route(mContext, reqA, reqB, this)) {
            Util.postOnMainThread(new TripTaskRunnable(this, wrapper, routeMethod, reqA, reqB, 6));
        }
    }


    /**
     * Stops the RouteManager and RouteKoreaManager instances and drops the listener. A later
     * onRequestApiResult still logs but neither reports nor touches the wrapper.
     */
    public void dispose2() {
        RouteManager.getInstance(mContext).dispose();
        RouteKoreaManager.instance().dispose();
        mOnRequestDirectionListener = null;
    }

    /**
     * Marks the wrapper as requesting, recomputes its condition and picks a path from it. OK and
     * UNKNOWN reuse the stored polyline and report at once. LOADING reports null on reload,
     * reports an empty result when there is no next item, and otherwise routes to the next POI.
     * Every other condition reports null at once.
     */
    public void startRequest(String requestByPoiName) {
        POIInTripRequest poiRequest;
        POIInTripRequest nextPoiRequest;
        mWrapper.isRequestingDirection = true;
        poiRequest = mWrapper.getPoiInTripRequest();
        mWrapper.setCondition(resolveStatus(mWrapper));

        final int condition = mWrapper.getCondition();
        switch (condition) {
            case Status.OK:
            case Status.UNKNOWN:
                mIsUseExistData = true;
                if (poiRequest != null) {
                    mWrapper.polylineData = poiRequest.getOverviewPolyline();
                }
                onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
                break;
            case Status.LOADING:
                if (mIsReload) {
                    onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
                } else {
                    // With no next item, an empty StepsForWeb is reported instead of null, so the
                    // condition does not become QueryFail.
                    PoiInTripWrapper next = mWrapper.isContentEmpty() ? null : mWrapper.findNextContent();
                    if (next == null) {
                        onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, new StepsForWeb());
                    } else {
                        if (next.isPoi()) {
                            nextPoiRequest = next.getPoiInTripRequest();
                            PoiInTripWrapper wrapper = mWrapper;
                            // The leg runs from the last POI of this item's product to the first
                            // POI of the next item's product, so a product with several stops is
                            // measured from its end.
                            POIInTripRequest lastPoi = poiRequest.productLastPoi();
                            POIInTripRequest firstPoi = nextPoiRequest.productFirstPoi();
                            GeoPoint geoStartPoint = lastPoi.location();
                            GeoPoint geoEndPoint = firstPoi.location();

                            // Type 3 routes right away; types 6 and 7 on both ends go straight to the Korean router,
                            // otherwise the country of the points is looked up first
                            switch (lastPoi.compatTransportType()) {
                                case 3:
                                    routeBetween(wrapper, lastPoi, firstPoi, geoStartPoint, geoEndPoint, null, requestByPoiName);
                                    break;
                                case 6:
                                case 7:
                                    switch (firstPoi.compatTransportType()) {
                                        case 6:
                                        case 7:
                                            Util.postOnMainThread(new WrapperActionRunnable(0, wrapper));
                                            RouteKoreaManager.instance().clear().route(mContext, lastPoi, firstPoi, new ResultDispatcher(8, this, lastPoi));
                                            break;
                                        default:
                                            // Only the end point is looked up here, giving a
                                            // single-row array that variant 0 of
                                            // CountryResultCallback completes.
                                            float[][] latlngB = {{geoEndPoint.getLat(), geoEndPoint.getLng()}};
                                            Util.geocodeAsync(mContext, latlngB, new CountryResultCallback(this, wrapper, lastPoi, firstPoi, geoStartPoint, geoEndPoint, requestByPoiName, 0));
                                            break;
                                    }
                                    break;
                                default:
                                    // Both points are looked up, one row each, and variant 1
                                    // passes the countries on unchanged.
                                    float[][] latLng = {{geoStartPoint.getLat(), geoStartPoint.getLng()}, {geoEndPoint.getLat(), geoEndPoint.getLng()}};
                                    Util.geocodeAsync(mContext, latLng, new CountryResultCallback(this, wrapper, lastPoi, firstPoi, geoStartPoint, geoEndPoint, requestByPoiName, 1));
                                    break;
                            }

                            // A GET_HAWKEYE request for this pair starts on every routing branch,
                            // independent of the route result.
                            new RequestApi<>(
                                    mContext,
                                    RouteRequest.API_GET_HAWK_EYE,
                                    new GetHawkeyeRequest(
                                            poiRequest,
                                            nextPoiRequest),
                                    GetHawkeyeRequest.class, null)
                                    .loadForReqCode(ReqCode.GET_HAWKEYE);
                        }
                    }
                }
                break;
            default:
                onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, null);
                break;
        }
        // The separator is logged after the request starts, so on the branches that report at once
        // it follows the result record.
        if (poiRequest != null) {
            Event.getInstance().appendRecord("-=-=-=-=-=-=-=-=-=-=" + mWrapper.getPoiIndex() + "/" + poiRequest.getName() + "-=-=-=-=-=-=-=-=-=-=");
        }
    }

    @Override
    public Object formatEvalParameters(Class clazz) {
        if (clazz == JSFunctionTransitMode.class) {
            return mWrapper.getPoiInTripRequest();
        }
        return null;
    }

    @Override
    public void onEvalJSResult(String functionName, int result, String jsonSteps, StepsForWeb stepsForWeb, boolean isEmpty) {
        switch (result) {
            case 3:
                Util.postOnMainThread(new DispatchRunnable(this, 24));
                break;
            case 4:
                Util.postOnMainThread(new TaskDispatcher(7, this, jsonSteps));
                break;
            default: {
                POIInTripRequest poiRequest = mWrapper == null ? null : mWrapper.getPoiInTripRequest();
                // Only a failed query (2) of the normal router is retried
                if (poiRequest == null
                        || !mIsNormalDirection
                        || 2 != result
                        || ((jsonSteps != null && !isEmpty))) {
                    onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, stepsForWeb);
                    return;
                }

                // Gives up once the count reaches MAX_RETRY and reports whatever stepsForWeb
                // holds.
                if (++mCurrentRetry >= RequestDirection.MAX_RETRY) {
                    onRequestApiResult(mContext, ReqCode.DIRECTION_TWO_POINTS, stepsForWeb);
                    return;
                }

                // The web view is reinitialized before the same mDirectionRequest is loaded again,
                // so a retry repeats the exact query.
                RouteManager.getInstance(mContext).initWebView(true);
                RouteManager manager = RouteManager.getInstance(mContext).checkIsExecuting();
                manager.load(mDirectionRequest, poiRequest.getDrivingRestriction(), poiRequest.getTransitMode(), this);
                mIsNormalDirection = true;
            }
            break;
        }
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        Event event = Event.getInstance();
        event.appendRecord("++++++++++++++++++++++ Directions result: \n++++++++++++++++++++++" + (result == null ? "Null" : result.toJson()));
        event.flushRecords();

        if (mOnRequestDirectionListener != null) {
            StepsForWeb stepsResult = null;

            if (result != null) {
                stepsResult = (StepsForWeb) result;
            }

            if (!mIsUseExistData
                    && mWrapper != null
                    && mWrapper.getCondition() == Status.LOADING) {

                if (stepsResult == null) {
                    // With no result, a reload keeps LOADING so the item can be asked again;
                    // otherwise the condition becomes QueryFail.
                    mWrapper.setCondition(mIsReload ? Status.LOADING : Status.QueryFail);
                } else {
                    // Null steps give UNKNOWN and store a transport time of "0". Otherwise the
                    // duration string is stored, and the location decides the condition: steps for
                    // an item at the same place as the next one give TheSame, elsewhere OK.
                    int condition = stepsResult.getSteps() == null ? Status.UNKNOWN : Status.OK;
                    mWrapper.setCondition(condition == Status.UNKNOWN ?
                            Status.UNKNOWN :
                            mWrapper.isSameLocationAsNext() ? Status.TheSame : Status.OK
                    );

                    POIInTripRequest request = mWrapper.getPoiInTripRequest();
                    request.setTransportationTime(condition == Status.UNKNOWN ? String.valueOf(0) : stepsResult.getDurationTimeString());
                    String line = stepsResult.polyline();
                    // The polyline goes both to the wrapper for drawing and into the request,
                    // where a later OK or UNKNOWN start reads it back.
                    mWrapper.polylineData = line;
                    request.setOverviewPolyline(line);

                    mWrapper.setNeedToUpdatePolyline(true);
                }
            }

            mWrapper.isRequestingDirection = false;
            mOnRequestDirectionListener.onDirectionResult(context, mWrapper, mIsUseExistData, stepsResult);
        }
    }

}
