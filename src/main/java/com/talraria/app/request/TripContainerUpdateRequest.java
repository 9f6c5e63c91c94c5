/*
 * Builds the update-container endpoint URL for a trip id and wraps the container fields as a data
 * body. It parses a reply carrying the updated container, optional extras and a should_day_change
 * hint. The hint nests: it holds a day number, a list of further hints and a list of POI ids.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripContainerUpdateRequest implements PathType
{
    private static final String API = RequestApi.DOMAIN + Path.V2_UPDATE_CONTAINER.NAME;

    private TripContainerCreateRequest.ContainerRequest data;

    public static class TripContainerUpdateResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        TripContainerRequest.TripContainer data;

        /**
         * extras reuses the result type, so message and should_day_change can arrive nested inside
         * it.
         */
        @SerializedName("extras")
        TripContainerUpdateResult extras;

        @SerializedName("should_day_change")
        ShouldDayChange should_day_change;

        @SerializedName("message")
        String message;

        public TripContainerRequest.TripContainer data()
        {
            return data;
        }

        public TripContainerUpdateResult extras()
        {
            return extras;
        }

        public String message()
        {
            return message;
        }

        public ShouldDayChange shouldDayChange()
        {
            return should_day_change;
        }
    }

    public static class ShouldDayChange
    {
        @SerializedName("day")
        Integer day;

        @SerializedName("days")
        List<ShouldDayChange> days;

        @SerializedName("pois")
        List<String> pois;

        /**
         * Returns 0 when the day is missing, so callers get a plain int.
         */
        public int day()
        {
            return day == null ? 0 : day;
        }

        public List<ShouldDayChange> days()
        {
            return days;
        }

        public List<String> pois()
        {
            return pois;
        }
    }

    /**
     * Reports this request's own update-container path through the PathType interface.
     */
    @Override
    public Path path()
    {
        return Path.V2_UPDATE_CONTAINER;
    }

    public static String API(String tripId)
    {
        return String.format(API, tripId);
    }

    public TripContainerUpdateRequest(TripContainerCreateRequest.ContainerRequest data)
    {
        this.data = data;
    }
}
