/*
 * Downloads a member's route records page by page. sync stores the context, member id, expected
 * size and callback and sends the first GET from mSkip. Each reply moves mSkip forward by its page
 * size, then either fetches the next page or reports the total through the callback.
 */
package com.talraria.app.request.sync;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.RouteRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class SyncPoiRoute implements RequestApi.Callback<Result> {

    Context mContext;
    int mSkip, mSize;
    String mMemberId;
    SyncPoiRouteCallback mCallback;

    /**
     * This always returns true once the GET, with the first RouteRequest argument false and offset
     * mSkip, is handed to RequestApi.
     */
    private boolean query(Context context, String memberId) {
        RequestApi api = new RequestApi<>(context, RouteRequest.API, RouteRequest.class, this);
        api.assignRequestForm(new RouteRequest(false, memberId, mSkip));
        api.setMethod(HttpRequest.Method.GET);
        api.loadForReqCode(ReqCode.SYNC_POI_ROUTE);
        return true;
    }

    public boolean sync(Context context, String memberId, int size, SyncPoiRouteCallback callback) {
        boolean canWork = true;

        mContext = context;
        mMemberId = memberId;
        mSize = size;
        mCallback = callback;

        canWork &= callback instanceof SyncPoiRouteCallback;

        // A null callback returns false and sends nothing.
        return canWork ? query(context, memberId) : canWork;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result data) {
        switch (reqCode) {
            case SYNC_POI_ROUTE:
                boolean isOK = true;
                isOK &= data instanceof RouteRequest;
                isOK = isOK && data.isOK();
                RouteRequest result = isOK ? (RouteRequest) data : null;

                // A failed reply counts as an empty page, which ends the paging.
                int count = isOK ? Tag.list(result.getResults()).size() : 0;
                mSkip += count;

                // Paging stops when mSkip reaches mSize, when a reply fails or when a page is
                // empty. For example, with mSize 15, pages of 10 and 5 take two requests and
                // report 15.
                if (mSkip < mSize && isOK && count > 0) {
                    query(mContext, mMemberId);
                } else {
                    // A failure reports -1 no matter how many pages were already fetched.
                    // Otherwise the number downloaded is reported, and it can exceed mSize if the
                    // last page goes past it.
                    mCallback.onSyncPoiRoute(mMemberId, !isOK? -1 : mSkip);
                }
                break;
        }
    }

    public interface SyncPoiRouteCallback {
        void onSyncPoiRoute(String memberId, int size);
    }
}
