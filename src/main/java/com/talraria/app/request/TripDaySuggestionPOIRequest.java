/*
 * Builds the endpoint URL for POI suggestions on one day of a trip and parses the reply: a list of
 * data items plus extras holding a title. The result can also be assembled locally from a title
 * and a list, without a network reply. Through PathType it reports no path of its own.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripDaySuggestionPOIRequest implements PathType
{
    private static final String API = RequestApi.DOMAIN + Path.V2_TRIPS_DAYS_SUGGESTION_POIS.NAME;

    @Override
    public Path path()
    {
        // Reports NONE rather than its suggestion path, like the close-by suggestion request.
        return Path.NONE;
    }

    public static class TripDaySuggestionPOIResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        List<Data> data;

        @Expose
        @SerializedName("extras")
        Extras extras;

        public List<Data> data()
        {
            return data;
        }

        public Extras extras()
        {
            return extras;
        }

        /**
         * Builds a result in memory with the given items and a title wrapped in Extras. No
         * response code is set here, so it keeps whatever default the base result has.
         */
        public static TripDaySuggestionPOIResult create(String title, List<Data> data)
        {
            TripDaySuggestionPOIResult result = new TripDaySuggestionPOIResult();
            result.data = data;
            result.extras = Extras.create(title);
            return result;
        }
    }

    public static class Extras
    {
        @Expose
        @SerializedName("title")
        String title;

        public String title()
        {
            return title;
        }

        /**
         * Builds Extras directly from a title, for results assembled by create rather than parsed
         * from a reply.
         */
        public static Extras create(String title)
        {
            Extras extras = new Extras();
            extras.title = title;
            return extras;
        }
    }

    /**
     * Fills the template's specifiers in order, trip id first and then day.
     */
    public static String API(String id, int day)
    {
        return String.format(API, id, day);
    }
}
