/*
 * Keeps the loaded POIs of the current trip in one shared, lazily built instance and pages their
 * loading. loadNextDay hands mMaxQueryDay and mSkip to GetTripPoiByDay. handlePoisLoaded appends
 * the results, stores the new day and skip, and posts a LatLngQueryRunnable to the main thread.
 * mIdKeys holds the objectIds in the list, so addPoi refuses any repeat.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr;

import app.callback.LatLngQueryRunnable;

import android.os.Bundle;

import com.talraria.app.AppParams;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.callback.VisionCallbackAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PoiInTripRequestMgr
{
    private static PoiInTripRequestMgr SELF;

    private ArrayList<POIInTripRequest> mPoiInTripRequests;
    private Set<String> mIdKeys;
    private int mMaxQueryDay;
    private int mSkip;

    /**
     * Reports the paging values stored by handlePoisLoaded, not new ones; a null callback drops
     * the result.
     */
    public static void dispatchPoisLoaded(PoiInTripRequestMgr mgr, GetTripPoiByDay.GetTripPoiByDayCallback callback, int day, List list)
    {
        if (callback != null)
        {
            callback.onPoisLoaded(day, mgr.mMaxQueryDay, mgr.mSkip, list);
        }
    }

    public static void handlePoisLoaded(PoiInTripRequestMgr mgr, List list, int maxQueryDay, int skip,
            GetTripPoiByDay.GetTripPoiByDayCallback callback, int day)
    {
        if (list != null && !list.isEmpty())
        {
            for (int i = 0; i < list.size(); i++)
            {
                POIInTripRequest poiInTripRequest = (POIInTripRequest) list.get(i);

                String poiParseId = poiInTripRequest.getObjectId();

                // POIs that are already loaded are reported as repeats
                if (!mgr.addPoi(-1, poiInTripRequest))
                {
                    // One VIEW_ITEM event per skipped POI, with its objectId as both item id and
                    // name.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, poiParseId);
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, poiParseId);
                    params.putString(FirebaseAnalytics.Param.VALUE, "poiRepeat");
                    AppParams.getInstance().getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                }
            }
        }

        // Stored even when the list is empty, so the next loadNextDay resumes from them; e.g. 2
        // and 0 here are passed on to queryPoiInTrip.
        mgr.mMaxQueryDay = maxQueryDay;
        mgr.mSkip = skip;

        Util.postOnMainThread(new LatLngQueryRunnable(mgr, callback, day, list, 4));
    }

    public static final PoiInTripRequestMgr getInstance()
    {
        // Built on first use with an empty list and id set; every later call returns that same
        // instance, so all callers share its state.
        if (SELF == null)
        {
            SELF = new PoiInTripRequestMgr();
            SELF.mPoiInTripRequests = new ArrayList<>();
            SELF.mIdKeys = new HashSet<>();
        }
        return SELF;
    }

    public final void reset()
    {
        // Zeroing the paging values makes the next loadNextDay start again from 0 and 0.
        mMaxQueryDay = 0;
        mSkip = 0;
        mPoiInTripRequests.clear();
        mIdKeys.clear();

    }

    public final void clear() { reset(); }

    /**
     * Marks the POIs added so far as the whole current trip, so loadNextDay queries no more days.
     */
    public final void commit()
    {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        if (tripRequest != null)
        {
            // This makes the check in loadNextDay fail, e.g. a 3-day trip stores 3, and 3 >= 3
            // returns false. Without a current trip, only mSkip is reset.
            mMaxQueryDay = tripRequest.getDays();
        }
        mSkip = 0;
    }

    public final List<POIInTripRequest> requests() { return mPoiInTripRequests; }

    public final List<POIInTripRequest> getRequests() { return mPoiInTripRequests; }

    /** The live list of the trip's loaded POIs. */
    public final ArrayList<POIInTripRequest> getPois() { return mPoiInTripRequests; }

    public final int getCount() { return getPoiCount(); }

    /** Replaces the loaded POIs with the given ones and re-records their ids (the list may be getPois() itself). */
    public final void setPois(List<POIInTripRequest> pois)
    {
        // Copying first matters when pois is the live list, since clearing it would otherwise
        // empty the source. Null gives an empty list; a repeated objectId keeps only the first
        // POI.
        List<POIInTripRequest> copy = pois == null ? new ArrayList<>() : new ArrayList<>(pois);
        mPoiInTripRequests.clear();
        mIdKeys.clear();
        for (POIInTripRequest poi : copy)
        {
            addPoi(-1, poi);
        }
    }

    /** The trip whose days loadNextDay queries. */
    public final void setTrip(TripRequest trip)
    {
        TripRequestMgr.getInstance().setCurrentTripRequest(trip);
    }

    public final void replace(POIInTripRequest source, POIInTripRequest target) { replacePoi(source, target); }

    public final boolean add(int index, POIInTripRequest poiInTripRequest) { return addPoi(index, poiInTripRequest); }

    public final boolean load(TripPlansEditActivity activity, GetTripPoiByDay.GetTripPoiByDayCallback callback) {
        return loadNextDay(activity, callback);
    }

    public final List getPoiInTripRequests() {
        return mPoiInTripRequests;
    }

    public final int getPoiCount() {
        return mPoiInTripRequests.size();
    }

    public final boolean addPoi(int index, POIInTripRequest poiInTripRequest) {

        // False, with nothing changed, for null or for an objectId already held; e.g. adding two
        // POIs with id "a" keeps only the first.
        boolean added = poiInTripRequest != null && ! mIdKeys.contains(poiInTripRequest.getObjectId());
        if (added) {
            // An index above -1 inserts there and must lie within 0..size or ArrayList throws; -1
            // appends.
            if (index > -1) {
                mPoiInTripRequests.add(index, poiInTripRequest);
            } else {
                mPoiInTripRequests.add(poiInTripRequest);
            }
            mIdKeys.add(poiInTripRequest.getObjectId());
        }

        return added;
    }

    public final void removePoi(POIInTripRequest poiInTripRequest)
    {
        if (poiInTripRequest != null && mIdKeys.contains(poiInTripRequest.getObjectId()))
        {
            mIdKeys.remove(poiInTripRequest.getObjectId());
            mPoiInTripRequests.remove(poiInTripRequest);
        }
    }

    public final void replacePoi(POIInTripRequest source, POIInTripRequest target)
    {
        // Found by equals; mIdKeys is left untouched, and an unknown source does nothing.
        int index = mPoiInTripRequests.indexOf(source);

        if (index > -1)
        {
            mPoiInTripRequests.set(index, target);
        }
    }

    public final POIInTripRequest replaceWithCopy(POIInTripRequest source)
    {
        if (source == null || mPoiInTripRequests == null)
        {
            return null;
        }

        // The parcel copy goes through addPoi at the source's index, so if added it sits before
        // the source, which moves one place on; it is returned even if refused.
        int index = mPoiInTripRequests.indexOf(source);

        if (index > -1)
        {
            POIInTripRequest target =  (POIInTripRequest) Util.copyViaParcel(source);
            addPoi(index, target);
            return target;
        }

        return null;
    }

    public final boolean loadNextDay(TripPlansEditActivity tripPlansEditActivity, final GetTripPoiByDay.GetTripPoiByDayCallback pack)
    {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        // False without a query when no trip is set or all its days are covered, e.g. mMaxQueryDay
        // 3 on a 3-day trip.
        if (tripRequest == null || mMaxQueryDay >= tripRequest.getDays())
        {
            return false;
        }

        GetTripPoiByDay getTripPoiByDay = new GetTripPoiByDay(tripPlansEditActivity, tripRequest);
        getTripPoiByDay.setPoiCallback(new VisionCallbackAdapter(this, pack));

        // Returns whatever queryPoiInTrip reports; results reach pack through a
        // VisionCallbackAdapter that also holds this manager.
        return getTripPoiByDay.queryPoiInTrip(mMaxQueryDay, mSkip);
    }
}
