/*
 * Request for a trip's compact POI list, identified by trip id. The response nests its payload in
 * a "results" object of its own type, and its accessors read from there. It also carries a
 * grouping of the POIs by day, which a caller sets after parsing.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import android.util.SparseArray;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.core.Result;

import java.util.List;

public class CompactPoisRequest {
    public static final String API = RequestApi.DOMAIN + Path.GET_COMPACT_POIS.NAME;

    String tripId;

    public CompactPoisRequest(String tripId) {
        this.tripId = tripId;
    }

    public static class CompactPoisResult extends Result {

        /**
         * transient, so Gson and Java serialization skip it. It is filled only through
         * setMakeUpResults, and makeUpResults() returns null until then.
         */
        private transient SparseArray<TripDayWrapper> makeUpResults;

        @com.google.gson.annotations.Expose
        @SerializedName("data_next")
        boolean dataNext;

        @com.google.gson.annotations.Expose
        @SerializedName("pois")
        List<POIInTripRequest> pois;

        /**
         * Nested payload of the same type; dataNext and pois are read from here, not from the
         * outer object.
         */
        CompactPoisResult results;

        public CompactPoisResult() {
        }

        /**
         * Wraps an already parsed payload so the accessors read from it.
         */
        public CompactPoisResult(CompactPoisResult results) {
            this.results = results;
        }

        /**
         * False when there is no nested payload, so paging stops instead of failing on null.
         */
        public boolean isDataNext() {
            return results != null && results.dataNext;
        }

        public SparseArray<TripDayWrapper> makeUpResults() {
            return makeUpResults;
        }

        /**
         * Null, not an empty list, when the nested payload is missing.
         */
        public List<POIInTripRequest> pois() {
            return results == null ? null: results.pois;
        }

        public CompactPoisResult setMakeUpResults(SparseArray<TripDayWrapper> makeUpResults) {
            this.makeUpResults = makeUpResults;
            return this;
        }
    }
}
