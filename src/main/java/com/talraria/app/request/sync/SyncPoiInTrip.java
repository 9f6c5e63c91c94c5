/*
 * Downloads a member's POIs in trips page by page until the expected count is reached. sync stores
 * the member, expected count and callback and sends the first GET from offset mSkip. Each reply
 * adds its page size to mSkip and then either asks for the next page or reports the outcome. The
 * state lives in fields across replies, so one instance drives one sync at a time.
 */
package com.talraria.app.request.sync;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class SyncPoiInTrip implements RequestApi.Callback<Result> {

    private Context mContext;
    private int mSkip, mCount;
    private String mMemberId;
    private SyncPoiInTripCallback mCallback;

    /**
     * A request goes out only when canWork is true and a member id is set; with an empty member id
     * nothing is sent and canWork is returned as given.
     */
    private boolean query(boolean canWork) {
        if (!TextUtils.isEmpty(mMemberId) && canWork) {

            RequestApi api = new RequestApi<>(mContext, POIInTripRequest.API, POIInTripRequest.class, this);
            api.assignRequestForm(new POIInTripRequest(mMemberId, mSkip));
            api.setMethod(HttpRequest.Method.GET);
            api.loadForReqCode(ReqCode.SYNC_TRIP_DATA);
            canWork = true;
        }

        return canWork;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result data) {
        switch (reqCode) {
            case SYNC_TRIP_DATA:
                boolean isOK = true;
                isOK &= data instanceof POIInTripRequest;
                isOK = isOK && data.isOK();
                POIInTripRequest result = isOK ? (POIInTripRequest) data : null;
                // A failed reply counts as an empty page, which ends the loop below.
                int pageSize = isOK ? Tag.list(result.getResults()).size() : 0;
                mSkip += pageSize;

                // Paging continues only while more records are expected, the reply was OK and the
                // page had items. An empty page stops it, so a server that returns fewer records
                // than mCount cannot make this loop forever.
                if (mSkip < mCount && isOK && pageSize > 0) {
                    query(true);

                } else {
                    // Success means the downloaded total equals mCount exactly. For example, with
                    // mCount 25, pages of 10, 10 and 5 end at 25 and report true, while pages of
                    // 10, 10 and 10 end at 30 and report false.
                    mCallback.onSyncPoiInTrip(mSkip != mCount? false : true, mMemberId, mSkip);
                }
                break;
        }
    }

    public boolean sync(Context context, String memberId, int count, SyncPoiInTripCallback callback) {
        boolean canWork = true;

        mContext = context;
        mMemberId = memberId;
        mCount = count;
        mCallback = callback;

        canWork &= callback instanceof SyncPoiInTripCallback;

        // With a count of zero or less, no request is sent and no callback follows, and the return
        // value only tells whether a callback was given. mSkip is not reset here, so a reused
        // instance continues from its earlier offset.
        return canWork && count > 0 ? query(canWork) : canWork;
    }

    public interface SyncPoiInTripCallback {
        void onSyncPoiInTrip(boolean isOK, String memberId, int size);
    }
}
