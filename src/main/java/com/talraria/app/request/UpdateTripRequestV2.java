/*
 * Holds a trip's new name, dates, city ids and destinations for the V2 trip-info update. API(id)
 * builds the URL from the trip id, and remove() drops deviceId from the outgoing JSON.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.bank.PoiBankResult;
import com.google.gson.JsonObject;

import java.util.List;

public class   UpdateTripRequestV2 implements RequestApi.ParameterRemoved, PathType
{
    /**
     * The pattern already includes the domain. API(id) passes the id to String.format over it.
     */
    static final String API = RequestApi.DOMAIN + Path.V2_UPDATE_TRIPS_INFO.NAME;

    public static String API(String id)
    { return String.format(API, id); }

    /**
     * The snake_case field names become the JSON keys under Gson's default naming.
     */
    private String start_date;
    private String end_date;
    private String name;
    private List<Integer> user_cities;
    private List<String> user_destinations;

    public UpdateTripRequestV2(String name, String startDate, String endDate, List<Integer> user_cities, List<String> user_destinations)
    {
        this.name = name;
        this.start_date = startDate;
        this.end_date = endDate;
        this.user_cities = user_cities;
        this.user_destinations = user_destinations;
    }

    @Override
    public Path path()
    { return Path.V2_UPDATE_TRIPS_INFO; }

    @Override
    public JsonObject remove(JsonObject jsonObject)
    {
        jsonObject.remove("deviceId");
        return jsonObject;
    }

    public static class UpdateUserCitiesResult extends PoiBankResult
    {

    }
}
