/*
 * Decides on a background thread whether one stored itinerary needs to be fetched again. check()
 * records the inputs and schedules run(). run() looks up the locally saved versions for that
 * itinerary and either answers at once or posts their ids and update times to the sync-check
 * endpoint, whose reply arrives in onRequestApiResult. Both paths report through the caller's
 * callback, passing the ids judged to have changed.
 */
package com.talraria.app.request.sync.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class CheckTripUpdatedAt implements RequestApi.Callback<Result>, Runnable {

    Member mMember;
    Context mContext;
    CheckTripUpdatedAtCallback mCallback;
    private String mItineraryId;

    public interface CheckTripUpdatedAtCallback {

        void onCheckTripUpdatedAt(Member member, boolean shouldUpdated, List<String> ids);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode what, Result result) {
        switch (what)
        {
            case CHECK_TRIP_DATE:
                ArrayList<String> tripObjectIdArray = new ArrayList<String>();

                // A reply of another type or a non-OK status counts as failure, and the callback
                // then gets false with an empty list.
                boolean result_ok = result instanceof ShouldSyncDataRequest.ShouldSyncDataResult && result.isOK();

                if (result_ok)
                {
                    for (ShouldSyncDataRequest.ShouldSyncDataResult r : ((ShouldSyncDataRequest.ShouldSyncDataResult) result).results()) {
                        // Only entries whose shouldUpdate flag is exactly "1" are passed on as
                        // changed trips.
                        if (r.shouldUpdate()) {
                            tripObjectIdArray.add(r._id());
                        }
                    }
                }

                mCallback.onCheckTripUpdatedAt(mMember, result_ok, tripObjectIdArray);
                break;
        }
    }

    @Override
    public void run() {
        VersionRequest versionRequest = new VersionRequest();
        List<VersionRequest> results = versionRequest.listAll();
        final ArrayList<VersionRequest> versionRequestArrayList = new ArrayList<>(ListFilter.filter(results,CheckTripUpdatedAt.this::matchesItinerary));

        // With no saved version for the itinerary there is nothing to compare. It is reported as
        // needing an update without contacting the server, and this callback runs on run()'s own
        // thread.
        if(versionRequestArrayList.isEmpty()) {
            ArrayList<String> tripObjectIdArray = new ArrayList<String>();
            tripObjectIdArray.add(mItineraryId);
            mCallback.onCheckTripUpdatedAt(mMember, true, tripObjectIdArray);
            return;
        }

        ArrayList<ShouldSyncDataRequest.TripObjectMapping> tripObjectIdArray = new ArrayList<ShouldSyncDataRequest.TripObjectMapping>();
        for (int i = 0; i < versionRequestArrayList.size(); i++)
            tripObjectIdArray.add(new ShouldSyncDataRequest.TripObjectMapping(versionRequestArrayList.get(i)));

        RequestApi request = new RequestApi(mContext, ShouldSyncDataRequest.API, ShouldSyncDataRequest.ShouldSyncDataResult.class, this);
        request.setBody(new ShouldSyncDataRequest(mMember, tripObjectIdArray));
        request.execute(ReqCode.CHECK_TRIP_DATE);
    }

    private boolean matchesItinerary(VersionRequest version) {
        return version != null && mItineraryId.equals(version.id());
    }

    /**
     * Returns false, without scheduling anything, when the context, member or itinerary id is
     * missing or the callback is null. Otherwise it returns whatever Util.postDelayedOnNewThread
     * reports for queuing run() with no delay.
     */
    public boolean check(Context context, Member member, String itineraryId, CheckTripUpdatedAtCallback callback) {
        mContext = context;
        mMember = member;
        mItineraryId = itineraryId;

        if (mContext == null || mMember == null || TextUtils.isEmpty(mItineraryId))
            return false;

        mCallback = callback;

        if (mCallback == null) {
            return false;
        }

        if (Util.postDelayedOnNewThread("", this, 0L))
            return true;

        return false;
    }
}
