/*
 * Asks the server how many route records one member has and passes the number back through a
 * callback. count stores the member id and callback, then sends a GET built from a RouteRequest
 * with its first argument true and offset 0. onRequestApiResult reports the number when the
 * COUNT_ROUTE reply arrives. Each call overwrites the stored fields, so one instance handles one
 * request at a time.
 */
package com.talraria.app.request.sync;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.RouteRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class CheckPoiRouteSize implements RequestApi.Callback<Result> {

    String mMemberId;
    CheckPoiRouteSizeCallback mCallback;

    public boolean count(Context context, String memberId, CheckPoiRouteSizeCallback callback) {
        boolean result = true;

        mMemberId = memberId;
        mCallback = callback;

        // This is false only for a null callback, and in that case no request is sent.
        result &= callback instanceof CheckPoiRouteSizeCallback;

        if (result) {
            RequestApi api = new RequestApi<>(context, RouteRequest.API, RouteRequest.class, this);
            api.assignRequestForm(new RouteRequest(true, memberId, 0));
            api.setMethod(HttpRequest.Method.GET);
            api.loadForReqCode(ReqCode.COUNT_ROUTE);
        }

        return result;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result data) {
        switch (reqCode) {
            case COUNT_ROUTE:
                // This stays -1 when the reply is missing, is of another type or is not OK, which
                // marks a failure rather than zero routes.
                int size = -1;
                boolean isOK = true;

                isOK &= data instanceof RouteRequest;
                isOK = isOK && data.isOK();

                if(isOK) {
                    RouteRequest result = (RouteRequest) data;
                    size = result.count();
                }

                mCallback.onCheckPoiRouteSize(mMemberId, size);
                break;
        }
    }

    public interface CheckPoiRouteSizeCallback {
        void onCheckPoiRouteSize(String memberId, int size);
    }
}
