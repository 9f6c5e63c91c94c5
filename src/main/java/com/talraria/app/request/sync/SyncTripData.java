/*
 * Fetches full trip data for a list of trip ids one at a time, up to MAX_REQUEST_UPDATED requests.
 * check resets the collected results and the index and sends the first request. Each OK reply is
 * stored, the index moves on, and the next id is requested until the list or the cap runs out;
 * then the callback fires. The replies gather in the results list, which is not passed to the
 * callback.
 */
package com.talraria.app.request.sync;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.cloud.GetTripRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class SyncTripData implements RequestApi.Callback<Result> {

    /**
     * This caps the trip requests per check; with five ids, only the first three are fetched.
     */
    public static final int MAX_REQUEST_UPDATED = 3;
    private Context mContext;
    private Member mMember;
    private SyncTripDataCallback mCallback;
    private List<String> mIds;
    private int mQueryIndex;

    /**
     * This holds the OK replies, and each check that can run replaces it with a new list.
     */
    List<GetTripRequest.GetTripResult> results;

    public boolean check(Context context, Member member, List<String> memberIds, SyncTripDataCallback callback) {
        boolean canWork = true;

        mContext = context;
        mMember = member;
        mIds = Tag.list(memberIds);
        mCallback = callback;

        canWork &= callback != null;
        // A null or empty id list, or a null callback, makes check return false without sending a
        // request.
        canWork &= !mIds.isEmpty();

        if (canWork) {
            results = new ArrayList<>();
            mQueryIndex = 0;
        }

        return canWork ? request(context, member, mIds.get(mQueryIndex)) : canWork;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result data) {
        switch (reqCode) {
            case SYNC_TRIP_DATA:
                boolean isSuccessful = true;
                isSuccessful &= data instanceof GetTripRequest.GetTripResult;
                isSuccessful = isSuccessful && data.isOK();

                if (isSuccessful) {
                    results.add((GetTripRequest.GetTripResult) data);
                }

                mQueryIndex++;

                // The next id is null once every id has been used or the cap is reached; for
                // example, with ids [a, b] the index reaches 2 after the second reply and the run
                // ends. An empty-string id also ends the run, because TextUtils.isEmpty treats it
                // like null.
                String nextTripId = mQueryIndex == mIds.size() || mQueryIndex >= MAX_REQUEST_UPDATED ? null : mIds.get(mQueryIndex);

                if (TextUtils.isEmpty(nextTripId)) {
                    // The index argument passed here is always 0, not the number of trips fetched.
                    mCallback.onSyncTripData(mMember.getObjectId(), 0);

                } else {
                    request(mContext, mMember, mIds.get(mQueryIndex));
                }
                break;
        }
    }

    public boolean request(Context context, Member member, String id) {
        boolean canWork = true;

        // A null member sends nothing and makes request return false.
        if (canWork = !(member == null)) {
            RequestApi api = new RequestApi<>(context, GetTripRequest.API, GetTripRequest.GetTripResult.class, this);
            api.assignRequestForm(new GetTripRequest(member, id));
            // The reply is parsed with the Gson instance taken from RouteRequest.
            api.assignGson(RouteRequest.GSON);
            api.loadForReqCode(ReqCode.SYNC_TRIP_DATA);
        }

        return canWork;
    }

    public interface SyncTripDataCallback {
        void onSyncTripData(String memberId, int index);
    }
}
