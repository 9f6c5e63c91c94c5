/*
 * Requests a page of compact shared trips by offset and limit. The response's data_next flag and
 * trip list sit in a nested "results" object of the same type.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

import java.util.List;

public class CompactSharedTripRequest {
    public static final String API = RequestApi.DOMAIN + Path.GET_COMPACT_SHARED_TRIP_LIST.NAME;

    int offset;
    int limit;

    /**
     * offset is where the page starts and limit is how many trips to return, e.g. offset 20 with
     * limit 10 asks for the third page of ten.
     */
    public CompactSharedTripRequest(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public static class CompactSharedTripResult extends Result {
        @com.google.gson.annotations.Expose
        @SerializedName("data_next")
        boolean dataNext;

        @com.google.gson.annotations.Expose
        @SerializedName("data")
        List<SharedTripRequest> data;

        CompactSharedTripResult results;

        /**
         * False both when the server says no more data and when no nested payload was parsed.
         */
        public boolean isDataNext() {
            return results != null && results.dataNext;
        }

        /**
         * Null when the nested payload is missing.
         */
        public List<SharedTripRequest> data() {
            return results == null ? null: results.data;
        }
    }
}
