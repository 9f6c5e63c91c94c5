/*
 * Requests a page of compact trips by offset and limit. The response keeps data_next and the trip
 * list in a nested "results" object of its own type. The outer object's accessors read from that
 * inner object, and its wrapping constructor can supply it directly.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

import java.util.List;

public class CompactTripRequest {
    public static final String API = RequestApi.DOMAIN + Path.GET_COMPACT_TRIP_LIST.NAME;

    int offset;
    int limit;

    /**
     * o is the offset and l the limit, stored through the chained setters.
     */
    public CompactTripRequest(int o, int l) {
        setOffset(o).setLimit(l);
    }

    public CompactTripRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public CompactTripRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public static class CompactTripResult extends Result {
        @com.google.gson.annotations.Expose
        @SerializedName("data_next")
        boolean dataNext;

        @com.google.gson.annotations.Expose
        @SerializedName("data")
        List<TripRequest> data;

        CompactTripResult results;

        public CompactTripResult() {
        }

        /**
         * Wraps a payload so that isDataNext() and data() read from it.
         */
        public CompactTripResult(CompactTripResult results) {
            this.results = results;
        }

        /**
         * False when results is null, as well as when the server sends data_next false.
         */
        public boolean isDataNext() {
            return results != null && results.dataNext;
        }

        public List<TripRequest> data() {
            return results == null ? null: results.data;
        }

        /**
         * Sets this object's own list. data() reads results.data, so the value is seen through
         * data() only on an outer result whose results points at this instance, e.g. one built
         * with the wrapping constructor.
         */
        public CompactTripResult setData(List<TripRequest> data) {
            this.data = data;
            return this;
        }
    }
}
