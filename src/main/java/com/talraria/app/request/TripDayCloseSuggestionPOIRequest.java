/*
 * Builds the endpoint URL for close-by POI suggestions on one day of a trip and parses the reply
 * into a list of data items. Through PathType it reports no path of its own.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripDayCloseSuggestionPOIRequest implements PathType
{
    private static final String API = RequestApi.DOMAIN + Path.V2_TRIPS_DAYS_SUGGESTION_POIS_CLOSE.NAME;

    public static class TripDayCloseSuggestionPOIResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        List<Data> data;

        public List<Data> data()
        {
            return data;
        }
    }

    @Override
    public Path path()
    {
        // Reports NONE rather than its suggestion path, so code that selects by PathType treats it
        // as having no path.
        return Path.NONE;
    }

    /**
     * Fills the template's specifiers in order, trip id first and then day; the day is formatted
     * as an integer.
     */
    public static String API(String tripId, int day)
    {
        return String.format(API, tripId, day);
    }
}
