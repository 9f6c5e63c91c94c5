/*
 * Builds the body for putting a hotel into a trip on chosen days and models the server's reply.
 * The days arrive as integers and are stored as strings, the poi id is set by a chained setter,
 * and API(tripId) gives the URL.
 */
package com.talraria.app.request.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

public class PutHotelsRequest implements PathType {

    private final static String API = RequestApi.DOMAIN + Path.V2_PUT_HOTELS_INTO_TRIP.NAME;

    private List<String> days = new ArrayList<>();
    private String poi_id;

    /**
     * String.format fills the shared template, built from RequestApi.DOMAIN and the path name,
     * with tripId.
     */
    public static String API(String tripId) {
        return String.format(API, tripId);
    }

    @Override
    public Path path() {
        return Path.V2_PUT_HOTELS_INTO_TRIP;
    }

    public PutHotelsRequest(List<Integer> days) {
        super();

        // A null list leaves days empty; for example, days 1 and 3 become ["1", "3"].
        if(days != null) for (Integer day : days) this.days.add(String.valueOf(day));
    }

    public PutHotelsRequest setPoiId(String poi_id) {
        this.poi_id = poi_id;
        return this;
    }

    public static class PutHotelsResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        PutHotelsResult data;

        @Expose
        @SerializedName("pois")
        List<POIInTripRequest> pois;

        public List<POIInTripRequest> pois() {
            // The reply nests its payload under "data", so the POIs are read from the inner
            // object. Without data this returns null even when the outer pois field is set.
            return data == null ? null : data.pois;
        }
    }
}
