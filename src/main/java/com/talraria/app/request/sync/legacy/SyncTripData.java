/*
 * Downloads a list of trips one at a time, in order, and tells the caller once the chain ends.
 * sync() resets the state and sends the first request. Each reply arrives in onRequestApiResult,
 * which keeps OK results and sends the next request until the ids run out or MAX_REQUEST_UPDATED
 * requests have been made.
 */
package com.talraria.app.request.sync.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.RouteRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class SyncTripData implements RequestApi.Callback<Result> {
    public static final int MAX_REQUEST_UPDATED = 3;
    private Member mMember;
    private Context mContext;
    private SyncTripDataCallback mCallback;
    List<GetTripRequest.GetTripResult> results;
    private List<String> mIds;
    /**
     * Reset to 0 by each sync() that sends a request.
     */
    private int mQueryIndex;

    public interface SyncTripDataCallback {
        void onSyncTripData(String ownerObjectById, int remained);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode what, Result result) {
        String nextTripObjectId = null;

        switch (what)
        {
            case SYNC_TRIP_DATA:
                if(result instanceof GetTripRequest.GetTripResult && result.isOK())
                    results.add((GetTripRequest.GetTripResult) result);

                // Failed replies still advance the index. For example, five ids give requests for
                // indices 0, 1 and 2, then stop at 3 because of MAX_REQUEST_UPDATED; two ids stop
                // when the index reaches the list size.
                mQueryIndex++;
                if(mQueryIndex != mIds.size() && mQueryIndex < MAX_REQUEST_UPDATED) {
                    nextTripObjectId = mIds.get(mQueryIndex);
                }

                // An empty id in the list also ends the chain early. The callback always reports 0
                // as the remaining count.
                if (TextUtils.isEmpty(nextTripObjectId)) {
                    mCallback.onSyncTripData(mMember.getObjectId(), 0);
                }
                else {
                    request(mContext, mMember, mIds.get(mQueryIndex));
                }
                break;
        }
    }

    public boolean request(Context context, Member member, String tripObjectId) {
        if (member != null) {
            RequestApi request = new RequestApi(context, GetTripRequest.API, GetTripRequest.GetTripResult.class, this);
            request.setBody(new GetTripRequest(member, tripObjectId));
            request.setGson(RouteRequest.GSON);
            request.execute(ReqCode.SYNC_TRIP_DATA);
            return true;
        } else
            return false;
    }


    /**
     * Returns false without requesting when the callback is null or the id list is empty.
     * Otherwise it returns whatever request() returns, which is false for a null member.
     */
    public boolean sync(Context context, Member member, List<String> ids, SyncTripDataCallback callback) {
        mContext = context;
        mMember = member;
        mIds = Tag.list(ids);
        mCallback = callback;
        if (mCallback == null || mIds.isEmpty())
            return false;

        results = new ArrayList<>();
        mQueryIndex = 0;

        //第一個TripData
        return request(context, member, mIds.get(mQueryIndex));
    }
}
