/*
 * Starts one paged GET for a member's POI detail records, beginning at the offset in mSkip and
 * using the SYNC_POI_DETAIL request code. sync stores the context, member id, expected size and
 * callback, then calls query once a callback is given.
 */
package com.talraria.app.request.sync;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

@Deprecated
public class SyncPoiDetail implements RequestApi.Callback<Result> {

    Context mContext;
    int mSkip, mSize;
    String mMemberId;
    SyncPoiDetailCallback mCallback;

    /**
     * This sends the GET with the first POIDetailRequest argument false and offset mSkip, and
     * returns true as soon as the request is handed to RequestApi.
     */
    private boolean query(Context context, String memberId) {
        RequestApi api = new RequestApi<>(context, POIDetailRequest.API, POIDetailRequest.class, this);
        api.assignRequestForm(new POIDetailRequest(false, memberId, mSkip));
        api.setMethod(HttpRequest.Method.GET);
        api.loadForReqCode(ReqCode.SYNC_POI_DETAIL);
        return true;
    }

    public boolean sync(Context context, String memberId, int size, SyncPoiDetailCallback callback) {
        boolean canWork = true;

        mContext = context;
        mMemberId = memberId;
        mSize = size;
        mCallback = callback;

        canWork &= callback instanceof SyncPoiDetailCallback;

        // A null callback returns false and sends no request; otherwise the result is whatever
        // query returns, which is always true.
        return canWork ? query(context, memberId) : canWork;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result data) {
    }

    public interface SyncPoiDetailCallback {
        void onSyncPoiDetail(String memberId, int size);
    }
}
