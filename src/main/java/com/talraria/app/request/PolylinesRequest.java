/*
 * Maps one entry of the polylines response, an id with its polyline string, and builds the request
 * URL from the id placed into V2_GET_POIS_POLYLINES. Gson fills the entries, which the response
 * nests under data.pois. The caller can attach an id-keyed map to the result with setMapping.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;
import java.util.Map;

public class PolylinesRequest implements PathType {

    @SerializedName("id")
    private String id;
    @SerializedName("polyline")
    private String polyline;

    /**
     * Fills the single %1$s, so API("7") gives RequestApi.DOMAIN + "/api/v2/trips/7/polylines".
     */
    public static String API(String id) {
        return String.format(RequestApi.DOMAIN + Path.V2_GET_POIS_POLYLINES.NAME, id);
    }

    public String id() {
        return id;
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public String polyline() {
        return polyline;
    }

    public static class PolylinesResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        PolylinesResult data;
        @Expose
        @SerializedName("pois")
        List<PolylinesRequest> pois;

        private Map<String, PolylinesRequest> mMapping;

        public Map<String, PolylinesRequest> mapping() {
            return mMapping;
        }

        public List<PolylinesRequest> pois() {
            // The response nests a second PolylinesResult under data, so the list is read from
            // that inner object; this returns null when data is absent.
            return data == null ? null : data.pois;
        }

        public PolylinesResult setMapping(Map<String, PolylinesRequest> mapping) {
            mMapping = mapping;
            return this;
        }
    }
}
