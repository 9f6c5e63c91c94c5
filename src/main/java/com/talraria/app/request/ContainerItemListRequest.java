/*
 * Chooses between the journal and itinerary listing URLs for a trip container and parses the
 * returned list items.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerItemListRequest implements PathType {

    private static final String API_ITINERARY = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_ITINERARIES.NAME;

    private static final String API_JOURNAL = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_JOURNALS.NAME;

    /**
     * type must be non-null, because a switch on a null String throws NullPointerException.
     */
    public static String API(String tripId, String type, int limit, int offset) {
        String path;
        switch (type) {
            // Only the exact, case-sensitive value "journals" selects the journal path; "Journals"
            // or any other text falls to the itinerary default.
            case "journals":
                path = API_JOURNAL;
                break;
            default:
                path = API_ITINERARY;
        }
        // Both templates receive the same arguments in the same order: trip id, limit, offset.
        return String.format(path, tripId, limit, offset);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public static class ContainerItemListResult extends PoiBankResult {
        @SerializedName("data")
        @Expose
        List<TripContainerRequest.ListItem> data;
        public List<TripContainerRequest.ListItem> data() {
            return data;
        }
    }
}
