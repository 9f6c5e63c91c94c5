/*
 * Builds the endpoint URL for a trip's suggested points of interest and models the JSON reply,
 * which holds its list of day suggestions under either a "data" key or a "results" key. Callers
 * read the days through TripSuggestionPOIResult.days(), which picks whichever wrapper was filled.
 * Each DaySuggestion can then be turned into a single-day result of the day-level request type.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripSuggestionPOIRequest implements PathType
{
    private static final String API  = RequestApi.DOMAIN + Path.V2_TRIPS_SUGGESTION_POIS.NAME;
    @Override
    public Path path() { return Path.NONE; }
    /**
     * The id is put into the path template with String.format, so the template needs one
     * placeholder for it.
     */
    public static String API(String id) { return String.format(API, id); }

    public static class TripSuggestionPOIResult extends PoiBankResult {
        @Expose
        @SerializedName("results")
        DataWrapper results;
        @Expose
        @SerializedName("data")
        DataWrapper data;
        /**
         * "data" wins over "results": if both keys arrive, results is ignored, and if neither
         * arrives this returns null.
         */
        private DataWrapper dataWrapper() {
            if(data == null) return results;
            else return data;
        }

        /**
         * Returns null, not an empty list, when neither wrapper was parsed, so callers must check
         * for null or call hasSuggestionData first.
         */
        public List<DaySuggestion> days() {
            DataWrapper dataWrapper = dataWrapper();
            if(dataWrapper == null) return null;
            return dataWrapper.days();
        }

        public boolean hasSuggestionData() {
            return dataWrapper() != null;
        }
    }
    public static class DataWrapper {
        @Expose
        @SerializedName("days")
        List<DaySuggestion> days;
        public List<DaySuggestion> days() {
            return days;
        }
    }
    public static class DaySuggestion {
        @Expose
        @SerializedName("day")
        int day;
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("items")
        List<Data> items;
        public int day() {
            return day;
        }
        public List<Data> items() {
            return items;
        }
        public String title() {
            return title;
        }
        /**
         * Passes this day's title and items to the single-day result type, so one day can be
         * handled by code written for the per-day request.
         */
        public TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult toDayResult(){
            return TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult.create(title,items);
        }
    }

}
