/*
 * Route request body carrying trip, POI, locale language and from/to POI ids. Its response form
 * holds a RouteRequest under results. For GET_ROUTE_DATA, query builds the response from the route
 * stored locally for the transient POI. onSaveToDatabase stores a route that came back from the
 * server.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.List;

public class GetRouteRequest extends Result implements Const, SaveToDatabaseService, OnQueryDBListener<GetRouteRequest> {

    /**
     * Transient, so kept out of the body. query reads mPoiInTripRequest, which is set only by the
     * two-argument constructor.
     */
    private transient TripRequest mTripRequest;
    private transient POIInTripRequest mPoiInTripRequest;

    //------------Body--------------
    private String parseTripObjectId;
    private String parsePoiObjectId;
    private String language;
    private String fromPoiId;
    private String toPoiId;

    private RouteRequest results;

    public GetRouteRequest() {
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case GET_ROUTE_DATA:
                if (results != null && !TextUtils.isEmpty(results.getObjectId())) {
                    results.lazy().save();
                }
                break;
        }
    }

    public RouteRequest results() {
        return results;
    }

    public GetRouteRequest setFromPoiId(String fromPoiId) {
        this.fromPoiId = fromPoiId;
        return this;
    }

    public GetRouteRequest setParsePoiObjectId(String parsePoiObjectId) {
        this.parsePoiObjectId = parsePoiObjectId;
        return this;
    }

    public GetRouteRequest setToPoiId(String toPoiId) {
        this.toPoiId = toPoiId;
        return this;
    }

    public GetRouteRequest(RouteRequest request) {
        results = request;
    }

    @Override
    public GetRouteRequest query(Context context, ReqCode reqCode) {
        GetRouteRequest result = null;
        switch (reqCode) {
            case GET_ROUTE_DATA:
                // Only the first stored route for the POI is used.
                List<RouteRequest> list = Tag.list(new RouteRequest(mPoiInTripRequest).query(context, reqCode).getResults());
                result = list.isEmpty() ? new GetRouteRequest() : new GetRouteRequest(list.get(0));
                break;
        }

        if (result == null) result = new GetRouteRequest();

        return result;
    }

    /**
     * Both arguments must be non-null because their ids are read at once. The language comes from
     * Util.getLocaleWithRegion.
     */
    public GetRouteRequest(TripRequest tripRequest, POIInTripRequest poiInTripRequest) {
        mTripRequest = tripRequest;
        mPoiInTripRequest = poiInTripRequest;
        parseTripObjectId = mTripRequest.objectId();
        parsePoiObjectId = mPoiInTripRequest.getObjectId();
        language = Util.getLocaleWithRegion();
    }
}
