/*
 * Declares the year-review endpoint and its reply: total distance in km, trip count, year and
 * cities. The reply is nested under data. A url not read from any serialized key is attached
 * locally through setUrl.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripContainerYearReviewRequest
{
    public static final String API = RequestApi.DOMAIN + Path.V2_ME_YEAR_REVIEW.NAME;

    public static class TripContainerYearReviewResult extends PoiBankResult
    {
        @Expose
        @SerializedName("total_distance_km")
        long total_distance_km;

        @Expose
        @SerializedName("total_trips")
        int total_trips;

        @Expose
        @SerializedName("year")
        int year;

        @Expose
        @SerializedName("cities")
        String[] cities;

        /**
         * The values sit under this nested object, so callers read them through data() rather than
         * from the outer result.
         */
        @Expose
        @SerializedName("data")
        TripContainerYearReviewResult data;

        /**
         * Has no serialized-name annotation, unlike the other fields; it is assigned through
         * setUrl, which returns this for chaining.
         */
        private String url;

        public String [] cities()
        {
            return cities;
        }

        public TripContainerYearReviewResult data()
        {
            return data;
        }

        public TripContainerYearReviewResult setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public long totalDistanceKm()
        {
            return total_distance_km;
        }

        public int totalTrips()
        {
            return total_trips;
        }

        public String url()
        {
            return url;
        }

        public int year()
        {
            return year;
        }
    }
}
