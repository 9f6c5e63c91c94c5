/*
 * Singleton that sends one OSRM route request at a time between two trip points and passes the
 * outcome to a caller's callback, retrying failed attempts after a delay. route() stores context,
 * points and callback, then request() starts an API call only when all four are set and no call is
 * in flight. The manager is the API's own callback, so onRequestApiResult either schedules another
 * request() on a new thread or forwards the result. clear() drops the call in flight and the
 * request data, and dispose() also drops the callback. The public methods and request() lock the
 * instance, so delayed retries never interleave with route().
 */
package com.talraria.core.direction.navi;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DisposeCallback;
import com.talraria.app.request.OSRMRouteRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

public class RouteKoreaManager implements RequestApi.Callback<Result>, DisposeCallback
{
    private RequestApi.Callback<Result> mCallback;
    private Context mContext;
    private POIInTripRequest mStart, mEnd;
    /**
     * Non-null while a call is in flight; request() will not start another until
     * removeCurrentRequest() resets it.
     */
    private RequestApi<OSRMRouteRequest> mRequestApi;
    private static RouteKoreaManager sSelf;
    private int mRetry;
    private static long DELAY_TIME = 3000L;
    private static int RETRY_TIME = 20;

    public static RouteKoreaManager instance()
    {
        return sSelf == null ?
            sSelf = new RouteKoreaManager() : sSelf;
    }

    private void removeCurrentRequest()
    {
        if (mRequestApi != null)
        {
            mRequestApi.setCallback(null);
        }
        mRequestApi = null;
    }

    private synchronized boolean request()
    {
        // For example, a second route() made before the first call answers finds mRequestApi set,
        // so it returns false; its points are still stored, and any retry sends them.
        boolean miss = (mContext == null || mCallback == null || mStart == null || mEnd == null || mRequestApi != null);

        if (!miss)
        {
            RequestApi<OSRMRouteRequest> api = new RequestApi<OSRMRouteRequest>(mContext, OSRMRouteRequest.API, OSRMRouteRequest.class, this);
            api.assignRequestForm(new OSRMRouteRequest(mStart, mEnd));
            mRequestApi = api;
            api.loadForReqCode(ReqCode.OSRM_ROUTE);
        }
        return !miss;
    }

    public synchronized RouteKoreaManager clear()
    {
        removeCurrentRequest();
        mContext = null;
        mStart = null;
        mEnd = null;
        mRetry = 0;
        return this;
    }

    public synchronized void dispose()
    {
        clear();
        mCallback = null;
    }

    @Override
    public synchronized void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        if (mCallback != null)
        {
            // A null result counts as status 0, so it is handled as a failure and retried.
            int status = result == null ? 0 : result.status();

            if (status != 200)
            {
                mRetry++;

                // Failures 1 to 19 each schedule a retry 3000 ms later. The 20th failure drops the
                // request and the count, so a later route() is sent, and reports null. Otherwise
                // mRetry is reset only by clear(), so the count carries across route() calls.
                boolean keepGoing = mRetry < RETRY_TIME;

                if (keepGoing)
                {
                    removeCurrentRequest();
                    Util.postDelayedOnNewThread("", () -> request(), DELAY_TIME);
                }
                else
                {
                    removeCurrentRequest();
                    mRetry = 0;
                    mCallback.onRequestApiResult(context, reqCode, null);
                }
                return;
            }
            else
            {
                // Clearing before forwarding lets the callback call route() again at once, since
                // request() then finds no call in flight.
                removeCurrentRequest();
                mCallback.onRequestApiResult(context, reqCode, result);
            }
        }
    }

    public synchronized boolean route(Context context, POIInTripRequest start, POIInTripRequest end, RequestApi.Callback<Result> callback)
    {
        mContext = context;
        mStart = start;
        mEnd = end;
        mCallback = callback;
        return request();
    }
}
