/*
 * Runs the legacy sync of one itinerary and reports a numeric status to the caller. check() moves
 * to a background thread, where queryTripForSync checks that every locally stored POI's text note
 * and route can be found. If they can, it asks CheckTripUpdatedAt; otherwise it either forces an
 * update or reports status 2. When trips are behind, onCheckTripUpdatedAt reports status 1 and,
 * three seconds later on the main thread, starts SyncTripData, whose completion reports status 3.
 */
package com.talraria.app.request.sync.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.List;

public class LegacySyncItineraryUtil implements CheckTripUpdatedAt.CheckTripUpdatedAtCallback
                                              , SyncTripData.SyncTripDataCallback {
    public interface LegacySyncItineraryCallback {
        void onSyncItinerary(int status);
    }
    private final LegacySyncItineraryCallback mCallback;
    private final Context mContext;

    public LegacySyncItineraryUtil(Context context, LegacySyncItineraryCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    private void notifyItinerarySyncStatus(int status) {
        mCallback.onSyncItinerary(status);
    }

    private void notifyItinerarySynced() {
        mCallback.onSyncItinerary(2);
    }

    /**
     * A POI whose note or route id has no matching local record ends the scan at once and marks
     * local data incomplete. A trip with no local POIs counts as complete.
     */
    private void queryTripForSync(String parseTripObjectId, Member owner, boolean hasData) {
        TripRequest tripRequest = new TripRequest().setObjectId(parseTripObjectId);
        POIInTripRequest poiInTripRequest = new POIInTripRequest(owner, tripRequest, 0, 0);
        List<POIInTripRequest> localPOIs = poiInTripRequest.query(mContext, ReqCode.QUERY_POI_IN_TRIP).getResults();

        boolean hasLocalText = true;
        boolean hasLocalRoute = true;

        if (localPOIs != null) {
            for (int i = 0; i < localPOIs.size(); i++) {
                POIInTripRequest localPOI = localPOIs.get(i);

                if (!TextUtils.isEmpty(localPOI.getParseTextNoteObjectId())) {
                    TextNoteRequest localNote = new TextNoteRequest(null, null, localPOI).query(mContext, ReqCode.QUERY_TEXT_NOTE).results();
                    if (localNote == null) {
                        hasLocalText = false;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(localPOI.getParseRouteObjectId())) {
                    List<RouteRequest> localRoute = new RouteRequest(localPOI).query(mContext, ReqCode.GET_ROUTE_DATA).getResults();
                    if (localRoute == null) {
                        hasLocalRoute = false;
                        break;
                    }
                }
            }
        }

        // Local data complete: ask the server whether the trip changed
        if (hasLocalText && hasLocalRoute) {
            new CheckTripUpdatedAt().check(mContext, owner, parseTripObjectId,
                    (checkedOwner, shouldUpdated, ids) -> handleCheckResult(hasData, owner, checkedOwner, shouldUpdated, ids));
        } else if (hasData) {
            List<String> tripObjectIdArray = new ArrayList<>();
            tripObjectIdArray.add(parseTripObjectId);
            onCheckTripUpdatedAt(owner, true, tripObjectIdArray);
        } else {
            // With incomplete data and no hasData, status 2 is posted and no sync starts.
            Util.postOnMainThread(this::notifyItinerarySynced);
        }
    }

    private void startTripSync(Member member, List<String> behindTrips) {
        new SyncTripData().sync(mContext, member, behindTrips, this);
    }

    /**
     * With hasData set, the result takes the normal update path through onCheckTripUpdatedAt. It
     * uses the trip owner from queryTripForSync, not the member echoed back by the check.
     */
    private void handleCheckResult(boolean hasData, Member tripOwner, Member checkedOwner, boolean shouldUpdated, List<String> behindTripIdArray) {
        // Without local data, status is -1 when the check failed, 3 when no trip is behind, else 2;
        // CheckTripUpdatedAt always passes a non-null list.
        if (hasData) {
            onCheckTripUpdatedAt(tripOwner, shouldUpdated, behindTripIdArray);
        } else {
            final int status = !shouldUpdated ? -1 : behindTripIdArray.isEmpty() ? 3 : 2;
            Util.postOnMainThread(() -> notifyItinerarySyncStatus(status));
        }
    }

    /**
     * Does nothing and reports no status when the container or its owner is missing, the context
     * is null, or NetworkMgr says the network is unusable.
     */
    public void check(TripContainerRequest.TripContainer container, String tripObjectId, boolean hasData) {
        Author owner = null;

        if(container != null) {
            owner = container.owner();
        }

        if (mContext != null && owner != null && NetworkMgr.getInstance().isNetworkUsable()) {
            final Member member = new Member().setObjectId(owner.id());
            Util.postOnNewThread("", () -> queryTripForSync(tripObjectId, member, hasData));
        }
    }

    @Override
    public void onCheckTripUpdatedAt(Member member, boolean shouldUpdated, List<String> tripObjectIdArray) {
        if (mContext == null)
            return;

        int status;

        if (shouldUpdated) {
            if (!Tag.list(tripObjectIdArray).isEmpty()) {
                status = 1;
                Util.postDelayedOnMainThread(() -> startTripSync(member, tripObjectIdArray), 3000L);
            }
            else {
                status = 3;
            }
        }
        else
        {
            status = -1;
        }

        notifyItinerarySyncStatus(status);
    }

    @Override
    public void onSyncTripData(String id, int maxCheck) {
        notifyItinerarySyncStatus(3);
    }
}
