/*
 * Request callback that, on a result, wipes the route data of the wrapper's request and then
 * reports the wrapper as routed. The request is read from the wrapper once, in the constructor, so
 * a request set on the wrapper later is not touched.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;

@Deprecated
class UpdateRouteAndPolylineCallback implements RequestApi.Callback, RouteService {
    private Context context;
    private RouteServiceCallback mCallback;
    private POIInTripRequest poiInTripRequest;
    private PoiInTripWrapper mWrapper;

    public UpdateRouteAndPolylineCallback(Context context, PoiInTripWrapper wrapper, RouteServiceCallback callback) {
        this.context = context;
        this.mWrapper = wrapper;
        this.poiInTripRequest = wrapper.getPoiInTripRequest();
        this.mCallback = callback;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // instanceof is false only for a null result; the request then keeps its data, but the
        // callback below still runs.
        if (result instanceof Result) {
            this.poiInTripRequest
                    .setOverviewPolyline("")
                    .setTransportationTime(String.valueOf(-1));
        }

        mCallback.onRouteCompleted(mWrapper);
    }
}
