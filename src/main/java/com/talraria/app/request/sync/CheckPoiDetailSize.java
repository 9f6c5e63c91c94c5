/*
 * Asks the server how many POI detail records one member has and passes the number back through a
 * callback. count stores the member id and callback, then sends a GET built from a
 * POIDetailRequest with its first argument true and offset 0. onRequestApiResult reports the
 * number once the reply arrives. Each count call overwrites the stored fields, so one instance
 * serves one request at a time.
 */
package com.talraria.app.request.sync;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class CheckPoiDetailSize implements RequestApi.Callback<Result> {

    private String mMemberId;
    private CheckPoiDetailSizeCallback mCallback;

    public boolean count(Context context, String memberId, CheckPoiDetailSizeCallback callback) {
        boolean result = true;

        mMemberId = memberId;
        mCallback = callback;

        // The instanceof test against the parameter's own type fails only when the callback is
        // null, so a null callback returns false and sends nothing.
        result &= callback instanceof CheckPoiDetailSizeCallback;

        if (result) {
            RequestApi api = new RequestApi<>(context, POIDetailRequest.API, POIDetailRequest.class, this);
            api.assignRequestForm(new POIDetailRequest(true, memberId, 0));
            api.setMethod(HttpRequest.Method.GET);
            api.loadForReqCode(ReqCode.COUNT_POI_DETAIL);
        }

        return result;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result data) {
        switch (reqCode) {
            case COUNT_POI_DETAIL:
                // -1 is reported when the reply is not a POIDetailRequest or is not OK, so callers
                // can tell a failure from a real count of zero.
                int size = -1;
                boolean isOK = true;

                isOK &= data instanceof POIDetailRequest;
                isOK = isOK && data.isOK();

                if(isOK) {
                    POIDetailRequest result = (POIDetailRequest) data;
                    size = result.count();
                }

                mCallback.onCheckPoiDetailSize(mMemberId, size);
                break;
        }
    }

    public interface CheckPoiDetailSizeCallback {
        void onCheckPoiDetailSize(String memberId, int size);
    }
}
