/*
 * Process-wide holder for the trip being viewed or edited and the state that goes with it. That
 * state covers the user's trip list, a trip picked from a chooser, per-day start times,
 * membership, and read-only and ownership flags. Setting the current trip resets the viewer flags,
 * so markFromTravelGroup, setReadOnly, setSelf and setTargetAvatar must be called after
 * setCurrentTripRequest. Per-day start times are kept in a map that is written into the current
 * trip as JSON on each change. The map is reloaded from that JSON when the network is not usable.
 */
package com.talraria.app.feature.trip.enter;

import android.text.TextUtils;

import com.talraria.app.core.Tag;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.core.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripRequestMgr {

    /**
     * 28800 seconds is 8 hours.
     */
    public static final int DEFAULT_TRIP_DAY_START_TIME = 28800;// sec

    /**
     * Looks up the day in the start-time map and falls back to the default, then converts seconds
     * to milliseconds. A missing day gives 28800 * 1000 = 28,800,000 ms. Stored values are
     * therefore treated as seconds.
     */
    public static long getStartTimeMillis(int day) {
        final Long found = getInstance().getStartTimes().get(day);
        return (found == null ? DEFAULT_TRIP_DAY_START_TIME : found) * 1000L;
    }

    private List<TripRequest> mTripRequestList;
    private TripRequest mCurrentTripRequest;
    private TripRequest mTripRequestFromChooseList;
    /**
     * Keyed by day number with values in seconds; null until first read or update.
     */
    private Map<Integer, Long> mStartTime;

    private boolean mTriggerMainTripDiff;
    private boolean mIsFromTravelGroup;
    private MemberGroupsRequest.Membership mCurrentMembership;

    private long actionAt;
    private boolean mIsReadOnly;
    private boolean mIsSelf;
    private String mTargetAvatar;

    /**
     * Created on the first getInstance call, which also sets actionAt to -1.
     */
    static TripRequestMgr INSTANCE;

    public static final TripRequestMgr getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TripRequestMgr();
            INSTANCE.actionAt = -1;
        }

        return INSTANCE;
    }

    public final boolean isEditable() {
        // True for any trip that is not shared, and also when no trip is set. A shared trip is
        // editable only if its shared-trip request allows it.
        return !(mCurrentTripRequest != null && mCurrentTripRequest.isSharedTrip()) || (
                mCurrentTripRequest != null && mCurrentTripRequest.isSharedTrip() && mCurrentTripRequest.sharedTripRequest().canEditable());
    }

    public final boolean canEdit() { return isEditable(); }

    public final TripRequest getTripRequest() { return getCurrentTripRequest(); }

    public final TripRequest getTrip() { return getCurrentTripRequest(); }
    public final TripRequest tripRequest() { return getCurrentTripRequest(); }

    public final void setTripRequest(TripRequest tripRequest) { setCurrentTripRequest(tripRequest); }

    /** Set by screens that changed the trip's POIs, so the itinerary reloads them on return. */
    public final boolean isPoiChanged() { return isTriggerMainTripDiff(); }

    public final void setPoiChanged(boolean changed) { setTriggerMainTripDiff(changed); }

    public final MemberGroupsRequest.Membership getCurrentMembership() {
        return mCurrentMembership;
    }

    public final void setCurrentMembership(MemberGroupsRequest.Membership currentMembership) {
        mCurrentMembership = currentMembership;
    }

    public final boolean isReadOnly() {
        return mIsReadOnly;
    }

    public final boolean isTriggerMainTripDiff() {
        return mTriggerMainTripDiff;
    }

    public final void setTripRequestList(List<TripRequest> tripRequestList) {
        mTripRequestList = Tag.list(tripRequestList);
    }

    public final void setCurrentTripRequest(TripRequest currentTripRequest) {
        mCurrentTripRequest = currentTripRequest;
        // Switching trips resets the viewer state to the owner's view: not from a travel group,
        // not read-only, self, and no target avatar.
        mIsFromTravelGroup = mIsReadOnly = false;
        mIsSelf = true;
        mTargetAvatar = null;
    }

    public final TripRequest getCurrentTripRequest() {
        return mCurrentTripRequest;
    }

    /** Whether the current trip is the local demo trip. */
    public final boolean isDemoTrip() {
        TripRequest trip = mCurrentTripRequest;
        // False when no trip is set.
        return trip != null && trip.isDemoFlag();
    }

    public final TripRequest getTripRequestFromChooseList() {
        return mTripRequestFromChooseList;
    }

    public final void setTripRequestFromChooseList(TripRequest tripRequestFromChooseList) {
        mTripRequestFromChooseList = tripRequestFromChooseList;
    }

    public final void saveStartTime(int day, long time) {
        final Map<Integer, Long> map = getStartTimes();

        // Overwrites any earlier time for the same day.
        map.put(day, time);

        // A current trip must be set, since it is dereferenced here without a null check.
        mCurrentTripRequest.setStartTimeJsonString(Result.GSON.toJson(map)).SAVE();
    }

    public final void markFromTravelGroup() {
        mIsFromTravelGroup = true;
    }

    public final void setReadOnly(boolean readOnly) {
        mIsReadOnly = readOnly;
    }

    public final void setTargetAvatar(String targetAvatar) { mTargetAvatar = targetAvatar; }

    public final void setSelf(boolean self) {
        mIsSelf = self;
    }

    public final void updateStartTimes(Map<Integer, Long> startTime) {
        TripRequest currentTripRequest = mCurrentTripRequest;
        Gson gson = Result.GSON;

        // A null map keeps the existing times. A non-null one replaces them and is saved into the
        // current trip if there is one.
        if (startTime != null) {
            mStartTime = startTime;

            if (currentTripRequest != null) {
                String json = gson.toJson(mStartTime);
                currentTripRequest.setStartTimeJsonString(json).SAVE();
            }
        }

        final NetworkMgr mgr = NetworkMgr.getInstance();
        // When the network is unusable or unavailable, the map is reloaded from the trip's saved
        // JSON. Right after a save this gives the same entries; with a null argument it restores
        // the stored times.
        if (!mgr.isNetworkUsable() || !mgr.isNetworkAvailable()) {
            String json = currentTripRequest == null ? null : currentTripRequest.startTimeJsonString();

            if (!TextUtils.isEmpty(json)) {
                // The TypeToken keeps the Integer and Long types, so keys are read back as day
                // numbers rather than strings.
                mStartTime = gson.fromJson(json, new TypeToken<Map<Integer, Long>>(){}.getType());
            }
        }
    }

    public final void setTriggerMainTripDiff(boolean triggerMainTripDiff) {
        mTriggerMainTripDiff = triggerMainTripDiff;
    }

    public final Map<Integer, Long> getStartTimes() {
        final Map<Integer, Long> mStartTime = this.mStartTime;

        if (mStartTime != null) {
            return mStartTime;
        }

        // Creates and keeps an empty map on first use, so entries callers put into the result
        // persist.
        return this.mStartTime = (new HashMap());
    }

    public final List<TripRequest> getTripRequestList() {
        return Tag.list(mTripRequestList);
    }

    /**
     * Adds a newly made trip at the head of the member's trip list.
     */
    public final void addTrip(TripRequest tripRequest) {
        // Stores the list through Tag.list, then inserts at index 0 so the newest trip comes
        // first.
        mTripRequestList = Tag.list(mTripRequestList);
        mTripRequestList.add(0, tripRequest);
    }
}
