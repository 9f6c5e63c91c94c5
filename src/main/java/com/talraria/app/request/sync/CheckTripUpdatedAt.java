/*
 * Works out which of a member's trips need syncing. check stores the context, member and callback
 * and starts run on a new thread. run reads the member's trips from a QUERY_MY_TRIP query, pairs
 * each trip id with its locally saved VersionRequest and posts the pairs as a
 * ShouldSyncDataRequest. onRequestApiResult then collects the ids the server marks for update. The
 * callback fires either from run, when there are no trips, or from onRequestApiResult, so it may
 * arrive on the worker thread or on whichever thread RequestApi uses to deliver results.
 */
package com.talraria.app.request.sync;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.request.cloud.ShouldSyncDataRequest;
import com.talraria.core.Result;
import com.talraria.core.cipher.db.SugarRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckTripUpdatedAt implements RequestApi.Callback<Result>, Runnable {

    Context mContext;
    Member mMember;
    CheckTripUpdatedAtCallback mCallback;

    public boolean check(Context context, Member member, CheckTripUpdatedAtCallback callback) {
        boolean canWork = true;

        mContext = context;
        mMember = member;
        mCallback = callback;

        // A null callback stops the check before any thread is started and makes check return
        // false.
        canWork &= callback != null;

        if (canWork) {
            new Thread(this).start();
        }

        return canWork;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (reqCode) {
            case CHECK_TRIP_DATE:
                // On failure the list stays empty and successful is false, so an empty list
                // together with true means that no trip needs an update.
                ArrayList<String> list = new ArrayList<>();
                boolean isSuccessful = true;
                isSuccessful &= result instanceof ShouldSyncDataRequest.ShouldSyncDataResult;
                isSuccessful = isSuccessful && result.isOK();

                if (isSuccessful) {
                    ShouldSyncDataRequest.ShouldSyncDataResult shouldSyncDataResult = (ShouldSyncDataRequest.ShouldSyncDataResult) result;
                    List<ShouldSyncDataRequest.ShouldSyncDataResult> results = shouldSyncDataResult.results();
                    for (ShouldSyncDataRequest.ShouldSyncDataResult re : results) {
                        // Only entries whose shouldUpdate is true are kept, and their _id values
                        // reach the callback in the order the server returned them.
                        if (re.shouldUpdate()) list.add(re._id());
                    }
                }

                mCallback.onCheckTripUpdatedAt(mMember, isSuccessful, list);
                break;
        }
    }

    @Override
    public void run() {
        // The trips come from the results of the QUERY_MY_TRIP query run on a TripRequest built
        // from the member and two zeros.
        TripRequest req = new TripRequest(mMember, 0, 0);

        List<TripRequest> list = Tag.list(
                req.query(mContext, ReqCode.QUERY_MY_TRIP)
                        .getResults()
        );

        if(list.isEmpty()) {
            // With no trips there is nothing to compare, so the check succeeds at once with an
            // empty list and no network call.
            mCallback.onCheckTripUpdatedAt(mMember, true, new ArrayList<>());

        } else {
            // Wait up to 5 seconds for a running database transaction to finish.
            long s = System.currentTimeMillis();
            while (SugarRecord.inTransaction() && System.currentTimeMillis()-s <= 5000) {}

            // All saved versions are read once and indexed by id below, so each trip lookup is a
            // map get instead of a scan. If two saved versions share an id, the later one in
            // listAll order wins.
            List<VersionRequest> allVersionsSaved = new VersionRequest().listAll();
            List<ShouldSyncDataRequest.TripObjectMapping> mappings = new ArrayList<>();

            HashMap<String, VersionRequest> allVersions = new HashMap<>();
            for (VersionRequest version : allVersionsSaved) {
                allVersions.put(version.id(), version);
            }

            for(TripRequest trip : list) {
                String id = trip.objectId();
                VersionRequest versionRequest = allVersions.get(id);
                // A trip with no saved version is still sent, paired with a new VersionRequest
                // that holds its id and null, so the server sees every trip.
                if(versionRequest == null) versionRequest = new VersionRequest(id, null);
                mappings.add(new ShouldSyncDataRequest.TripObjectMapping(versionRequest));
            }

            RequestApi api = new RequestApi<>(mContext, ShouldSyncDataRequest.API, ShouldSyncDataRequest.ShouldSyncDataResult.class, this);
            api.assignRequestForm(new ShouldSyncDataRequest(mMember, mappings));
            api.loadForReqCode(ReqCode.CHECK_TRIP_DATE);
        }
    }

    public interface CheckTripUpdatedAtCallback {
        void onCheckTripUpdatedAt(Member member, boolean successful, List<String> preferMemberIds);
    }
}
