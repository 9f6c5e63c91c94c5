/*
 * Applies a collaborator's day and sequence reindex to the shared trip editing state held by the
 * PoiInTripRequestMgr and TripRequestMgr singletons, but only for the trip whose id was given at
 * construction. applyReindexDaySequence drops deleted POIs, rewrites each remaining POI's index
 * and day, stores the list back, replaces the per-day start times and then syncs the trip's day
 * count. refreshCurrentTrip and isCurrentTrip gate every trip write on that id. applyStartTimeMap
 * is static and touches only TripRequestMgr, so it can be used without an instance.
 */
package com.talraria.app.core.collaboration.observer;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmitTripEditCollector {

    private final String mTripId;
    private final Context mContext;

    public EmitTripEditCollector(Context context, String tripId) {
        mContext = context;
        mTripId = tripId;
    }

    /**
     * Stores the manager's own POI list back into it, so whatever setPois does runs again on
     * unchanged data once the current trip has been pushed.
     */
    public final void refreshPois() {
        refreshCurrentTrip();

        final PoiInTripRequestMgr MGR = PoiInTripRequestMgr.getInstance();
        MGR.setPois(MGR.getPois());
    }

    public final void applyReindexDaySequence(ReindexDaySequenceRequest request) {
        if (request == null) {
            return;
        }

        final PoiInTripRequestMgr MGR = PoiInTripRequestMgr.getInstance();
        ArrayList<POIInTripRequest> pois = MGR.getPois();

        // With no POIs loaded there is nothing to reindex, so only the trip and start times are
        // refreshed; the day count sync at the end is skipped in this case.
        if (pois.isEmpty()) {
            refreshCurrentTrip();
            applyStartTimeMap(request.startTime());
            return;
        }

        List<String> deletedIds = request.deletePoiIds();
        // Builds a new list rather than removing in place; null entries are dropped here too, but
        // only when deletions are present.
        if (deletedIds != null && !deletedIds.isEmpty()) {
            ArrayList<POIInTripRequest> filteredPois = new ArrayList<>();
            for (int i = 0; i < pois.size(); i++) {
                POIInTripRequest poi = pois.get(i);
                if (poi != null && !deletedIds.contains(poi.getObjectId())) {
                    filteredPois.add(poi);
                }
            }
            pois = filteredPois;
        }

        // indexMap is keyed by POI object id, while dayMap maps an old day sequence to a new one.
        Map<String, Double> indexMap = request.indexMatchedObject();
        Map<String, String> dayMap = request.dayMatchedObject();
        for (int i = 0; i < pois.size(); i++) {
            POIInTripRequest poi = pois.get(i);
            if (poi == null) {
                continue;
            }
            if (indexMap != null) {
                Double newIndex = indexMap.get(poi.getObjectId());
                if (newIndex != null) {
                    poi.setPoiSequenceIndex(newIndex.doubleValue());
                }
            }
            if (dayMap != null) {
                // Each POI is looked up once by its original day, so a swap such as
                // {"1":"2","2":"1"} moves day-1 POIs to "2" and day-2 POIs to "1" without
                // chaining.
                String newDaySeq = dayMap.get(poi.getDaySequence());
                if (!TextUtils.isEmpty(newDaySeq)) {
                    poi.setDaySequence(newDaySeq);
                }
            }
        }

        MGR.setPois(pois);
        applyStartTimeMap(request.startTime());

        TripRequest trip = TripRequestMgr.getInstance().getTrip();
        if (trip != null && isCurrentTrip(trip.objectId())) {
            Map<String, String> dayMatchedObject = request.dayMatchedObject();
            int daysAfter = dayMatchedObject != null ? dayMatchedObject.size() : 0;
            // The number of day mappings becomes the new day count. For example, 3 entries on a
            // 4-day trip give setDayCount(3); an empty or missing map leaves the count alone.
            if (daysAfter > 0 && trip.getDays() != daysAfter) {
                trip.setDayCount(daysAfter);
            }

            MGR.setTrip(trip);
        }
    }

    public static void applyStartTimeMap(Map<Integer, Integer> startTimeMap) {
        // A null or empty map keeps the existing start times rather than clearing them.
        if (startTimeMap == null || startTimeMap.isEmpty()) {
            return;
        }

        final TripRequestMgr MGR = TripRequestMgr.getInstance();
        // Replaces the whole table, so days absent from the map lose their start time. For
        // example, {1: 540} leaves only day 1 mapped to 540L.
        MGR.getStartTimes().clear();

        for (Map.Entry<Integer, Integer> entry : startTimeMap.entrySet()) {
            Integer daySeq = entry.getKey();
            Integer startTime = entry.getValue();
            if (daySeq == null || startTime == null) {
                continue;
            }
            MGR.getStartTimes().put(daySeq, startTime.longValue());
        }
    }

    public final void refreshCurrentTrip() {
        TripRequest tripRequest = TripRequestMgr.getInstance().getTrip();
        if (!isCurrentTrip(tripRequest != null ? tripRequest.objectId() : null)) {
            return;
        }
        PoiInTripRequestMgr.getInstance().setTrip(tripRequest);
    }

    public final boolean isCurrentTrip(String objectId) {
        // An empty or null id never matches, even when mTripId itself is empty.
        return !TextUtils.isEmpty(objectId) && TextUtils.equals(mTripId, objectId);
    }
}
