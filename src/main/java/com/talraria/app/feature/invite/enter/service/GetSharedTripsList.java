package com.talraria.app.feature.invite.enter.service;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CompactSharedTripRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.core.Result;

import java.util.List;

/**
 * Loads one page of the travel groups (trips shared with the member), in full or in the compact
 * form, and reports it through GetSharedTripsCallback. One instance keeps one pending callback.
 */
public class GetSharedTripsList implements RequestApi.Callback<Result> {

    /** Page size of both requests; a full page means more may follow. */
    static final int LIMIT = 30;

    public interface GetSharedTripsCallback {
        /** list holds SharedTripRequest rows, null on failure; hasMore is true while pages may follow. */
        void onSharedTripsLoaded(Context context, List list, boolean isOk, boolean hasMore);
    }

    final Context mContext;
    GetSharedTripsCallback mCallback;

    public GetSharedTripsList(Context context) {
        mContext = context;
    }

    /** False, with no request, when no member is signed in. */
    public final boolean requestSharedTrips(Member member, int skip, GetSharedTripsCallback callback) {
        if (member == null) return false;
        mCallback = callback;

        RequestApi request = new RequestApi<>(mContext, SharedTripRequest.API, SharedTripRequest.class, this);
        request.assignRequestForm(new SharedTripRequest(member, LIMIT, skip));
        request.loadForReqCode(ReqCode.GET_INVITED_LIST);
        return true;
    }

    public final boolean requestCompactSharedTrips(Member member, int skip, GetSharedTripsCallback callback) {
        if (member == null) return false;
        mCallback = callback;

        RequestApi request = new RequestApi<>(mContext, CompactSharedTripRequest.API, CompactSharedTripRequest.CompactSharedTripResult.class, this);
        request.assignRequestForm(new CompactSharedTripRequest(skip, LIMIT));
        request.loadForReqCode(ReqCode.QUERY_SHARED_TRIP_FROM_MY_TRIP);
        return true;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        List<SharedTripRequest> list = null;
        boolean isOk = result != null && result.isOK();
        boolean hasMore = false;

        if (isOk && result instanceof SharedTripRequest) {
            SharedTripRequest results = ((SharedTripRequest) result).results();
            list = results == null ? null : results.trips();
            hasMore = list != null && list.size() >= LIMIT;
        } else if (isOk && result instanceof CompactSharedTripRequest.CompactSharedTripResult) {
            CompactSharedTripRequest.CompactSharedTripResult compact = (CompactSharedTripRequest.CompactSharedTripResult) result;
            list = compact.data();
            hasMore = compact.isDataNext();
        } else {
            isOk = false;
        }

        if (mCallback != null) {
            mCallback.onSharedTripsLoaded(context, list, isOk, hasMore);
        }
    }
}
