/*
 * Handles a socket event that moves several POIs at once between days and sequence positions. Each
 * entry in the "pois" array is applied only if the POI still sits at the sender's "from" position,
 * and is then saved at its "to" position. POIs that are found directly are collected into a diff
 * that is built on the calling thread. Only the listener call is posted to the main thread.
 * Nothing is dispatched when the payload has no "pois" array.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmitReindexMultiplePoiSequence extends EmitApi {

    /**
     * A null listener makes call a no-op, so no state is changed.
     */
    private OnCollaboratedReindexMultiplePoiSequenceListener mCallback;

    public EmitReindexMultiplePoiSequence(Context context, OnCollaboratedReindexMultiplePoiSequenceListener callback) {
        super(context);

        mCallback = callback;
    }

    @Override
    public final void call(Object... args) {
        if (mCallback == null) return;

        JSONObject json = (JSONObject) args[0];
        JSONArray pois = json.optJSONArray("pois");
        if (pois != null) {
            JSONObject poi;
            String poiObjectId;
            int fromDaySequence;
            int toDaySequence;
            BigDecimal fromPoiSequenceIndex;
            BigDecimal toPoiSequenceIndex;

            ArrayList<POIInTripRequest> reindexPois = new ArrayList<>();
            for (int i = 0; i < pois.length(); i++) {
                poi = pois.optJSONObject(i);
                poiObjectId = poi.optString("parsePoiObjectId");
                fromDaySequence = poi.optInt("fromDaySequence");
                toDaySequence = poi.optInt("toDaySequence");
                // Indexes are parsed as BigDecimal and compared with compareTo, which ignores
                // scale. For example, "1.50" and "1.5" count as the same position, while a missing
                // field defaults to 0.
                fromPoiSequenceIndex = new BigDecimal(poi.optString("fromPoiSequenceIndex", "0"));
                toPoiSequenceIndex = new BigDecimal(poi.optString("toPoiSequenceIndex", "0"));

                // The direct lookup runs over getRequests; an empty id skips it and leaves poi0
                // null.
                POIInTripRequest poi0 = TextUtils.isEmpty(poiObjectId) ? null : com.google.common.collect.Iterables.<POIInTripRequest>getFirst(filter.ListFilter.filter(PoiInTripRequestMgr.getInstance().getRequests(), new com.talraria.app.core.collaboration.observer.mycollections.impl.ObjectIdMatchPredicate(poiObjectId, 4)), null);
                POIInTripRequest poi1 = null;
                if (poi0 == null) {
                    // Not found directly: look for a POI whose arrival flight carries this id.
                    ArrayList<POIInTripRequest> poiInTripRequests = PoiInTripRequestMgr.getInstance().getPois();
                    // The fallback list exists only when there is an id and at least one POI; the
                    // scan stops at the first arrival flight whose id matches.
                    ArrayList<POIInTripRequest> list = !TextUtils.isEmpty(poiObjectId) && !poiInTripRequests.isEmpty() ?
                            new ArrayList<>() :
                            null;

                    if (list != null) {
                        for (int j = 0; j < poiInTripRequests.size(); j++) {
                            POIInTripRequest ap = poiInTripRequests.get(j).arrivalFlight();
                            if (ap != null && poiObjectId.equals(ap.getObjectId())) {
                                list.add(ap);
                                break;
                            }
                        }
                    }

                    POIInTripRequest pre = list != null && !list.isEmpty() ?
                            list.get(0) :
                            null;

                    poi1 = poi0 == null ?
                            pre :
                            null;
                }

                // isPre marks a match found only through an arrival flight. Such a match is moved
                // and saved like any other, but it is kept out of reindexPois.
                boolean isPre = poi0 == null && poi1 != null;
                if (isPre) {
                    poi0 = poi1;
                }

                if (poi0 == null) continue;

                // If the object found carries a different id, its arrival flight is used instead
                // when one exists.
                if (!poiObjectId.equals(poi0.getObjectId())) {
                    poi0 = poi0.arrivalFlightIfExist();
                }

                BigDecimal poiSequenceIndex = poi0.getPoiSequenceBigIndex();
                int daySequence = poi0.daySequence();
                boolean sequenceIndexEquals = fromPoiSequenceIndex.compareTo(poiSequenceIndex) == 0;
                boolean daySequenceEquals = fromDaySequence == daySequence;

                // Only move the POI if it is still where the sender saw it.
                if (sequenceIndexEquals && daySequenceEquals) {
                    // Moves the POI on both axes at once and persists it with SAVE. If either the
                    // day or the index differs, the entry is skipped silently.
                    poi0.setPoiSequenceIndex(toPoiSequenceIndex).setDaySequence(String.valueOf(toDaySequence)).SAVE();

                    if (!isPre) {
                        reindexPois.add(poi0);
                    }
                }
            }

            // The moved POIs go through ShopHelper.removeRequests before the diff is created. The
            // lambda captures this diff and the original payload.
            DiffTripDetailList diffTripDetailList = com.talraria.app.shop.ShopHelper.createTripDiff(getContext(), com.talraria.app.shop.ShopHelper.removeRequests(this, getContext(), reindexPois));
            com.talraria.app.util.Util.postOnMainThread(() -> dispatchResult(json, diffTripDetailList));
        }
    }

    public final void dispatchResult(JSONObject json, DiffTripDetailList result) {
        // The copilot is parsed from the same payload that carried the moves.
        mCallback.onPoiSequenceReindexed(getContext(), parseCopilot(json), result, isDelegateRouting());
    }

    public interface OnCollaboratedReindexMultiplePoiSequenceListener {
        void onPoiSequenceReindexed(Context context, CollaboratedCopilot copilot, DiffTripDetailList diffList, boolean viaEra);
    }
}
