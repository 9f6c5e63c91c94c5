/*
 * Attaches a route record to one POI of a trip, writes the route's id and travel time back onto
 * that POI's request, and then tells the manager the work is done. createRoute picks one of three
 * paths. In demo mode it stores a RouteRequest locally and finishes at once. For transportation
 * types 6 and 7 it keeps the POI's existing route id. Otherwise it posts a PostRouteRequest and
 * finishes from onRequestApiResult. createRoute must run first, since it stores the callback that
 * finishRoute and the result handler notify.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.PostRouteRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.event.Event;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.direction.navi.result.StepsForWeb;

class     CreateRouteAndUpdatePoi
        implements RequestApi.Callback<com.talraria.core.Result>,
        RouteService
{
    private final Context mContext;

    private final PoiInTripWrapper mWrapper;

    private final POIInTripRequest poiInTripRequest;

    private Member mMember;

    /**
     * These are the values finishRoute copies onto the POI request. overviewPolyline is set only
     * by the second constructor, to an empty string, and stays null with the first.
     */
    private String overviewPolyline, parseRouteObjectId, transportationTime;

    private StepsForWeb stepsForWeb;

    private TripRequest mTripRequest;

    private RouteServiceCallback mCallback;

    /**
     * Takes the signed-in member and the current trip from their shared managers and starts with a
     * travel time of "0". No steps are kept, so stepsForWeb stays null.
     */
    public CreateRouteAndUpdatePoi(Context context, PoiInTripWrapper wrapper) {
        mContext = context;
        mMember = AccountUtil.getInstance().getMember();
        mTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        mWrapper = wrapper;
        poiInTripRequest = wrapper.getPoiInTripRequest();
        transportationTime = 0 + "";
    }

    public CreateRouteAndUpdatePoi(Context context, Member member, TripRequest tripRequest, StepsForWeb stepsForWeb, PoiInTripWrapper wrapper)
    {
        mContext = context;
        mMember = member;
        mTripRequest = tripRequest;
        poiInTripRequest = wrapper.getPoiInTripRequest();
        mWrapper = wrapper;
        this.stepsForWeb = stepsForWeb;
        overviewPolyline = "";
        transportationTime = stepsForWeb.getDurationTimeString();

        // Condition 6 forces the time to "0". The value is also written back into stepsForWeb, so
        // a later post of these steps carries the zeroed time instead of the directions' duration.
        if (wrapper.getCondition() == 6)
        {
            transportationTime = 0 + "";
        }

        this.stepsForWeb.setDurationTimeString(transportationTime);
    }

    public final void createRoute(PoiInTripWrapperMgr poiInTripWrapperMgr)
    {
        mCallback = poiInTripWrapperMgr;

        final ReqCode reqCode = ReqCode.CREATE_ROUTE_DATA;

        // Demo mode needs no network. The route reuses the POI's own object id and is inserted
        // into the local database. finishRoute(true) then runs before createRoute returns.
        if (Console.INSTANCE.isDemo())
        {
            RouteRequest routeRequest = new RouteRequest(mWrapper, stepsForWeb);
            routeRequest.setObjectId(poiInTripRequest.getObjectId());
            parseRouteObjectId = routeRequest.getObjectId();
            routeRequest.insertIntoDB(mContext, HttpRequest.Method.POST, routeRequest, reqCode);
            finishRoute(true);
        }
        else
        {
            final int iconObject = poiInTripRequest.getTransportationType();
            // Types 6 and 7 create no route: the POI's current route id is read and written back
            // unchanged, along with the travel time.
            if (iconObject == 6 || iconObject == 7)
            {
                parseRouteObjectId = poiInTripRequest.getParseRouteObjectId();
                finishRoute(true);
            }
            else
            {
                PostRouteRequest routeRequest = new PostRouteRequest(mMember, mTripRequest, mWrapper, stepsForWeb);
                Event.getInstance().appendRecord("-------------Created/Updated route object:-------------\n" + routeRequest.toJson());

                String json = RouteRequest.GSON.toJson(routeRequest.getRoute());
                Event.getInstance().appendRecord("-------------Route object:-------------\n" + json);

                RequestApi api = new RequestApi<>(mContext, RouteRequest.API_POST, PostRouteRequest.class, this);
                api.assignRequestForm(routeRequest);
                api.loadForReqCode(reqCode);
            }
        }
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, com.talraria.core.Result result)
    {
        // Only a successful PostRouteRequest result updates the POI. Any other outcome still
        // notifies the callback but leaves the POI's route id and time untouched. A successful
        // result with a code other than CREATE_ROUTE_DATA does neither.
        if (result instanceof PostRouteRequest && result.isOK())
        {
            switch (reqCode)
            {
                case CREATE_ROUTE_DATA:
                    Event.getInstance().appendRecord("++++++++++++++++++++++ Post route result:++++++++++++++++++++++\n"+ result.toJson());

                    PostRouteRequest postRouteRequest = (PostRouteRequest) result;
                    parseRouteObjectId = postRouteRequest.results().id();
                    // Passing false keeps the POI's existing overview polyline after a server
                    // round trip.
                    finishRoute(false);
                break;
            }
        }
        else if (mCallback != null)
        {
            mCallback.onRouteCompleted(mWrapper);
        }
    }

    /**
     * The flag decides whether overviewPolyline is written too. If mCallback is still null, as
     * before createRoute has run, the fields are updated but no one is notified.
     */
    public final void finishRoute(boolean waypointsIndexValidatable)
    {
        poiInTripRequest.setParseRouteObjectId(parseRouteObjectId).setTransportationTime(transportationTime);
        if (waypointsIndexValidatable) poiInTripRequest.setOverviewPolyline(overviewPolyline);

        if (mCallback != null)
        {
            mCallback.onRouteCompleted(mWrapper);
        }
    }
}
