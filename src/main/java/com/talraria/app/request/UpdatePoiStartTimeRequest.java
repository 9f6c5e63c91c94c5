/*
 * Carries the trip id, POI id, custom start time and stay time for updating a POI's start time,
 * filled through chained setters. path() names the endpoint, and remove(), from the
 * ParameterRemoved interface, drops the deviceId key from the outgoing JSON.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.core.Result;
import com.google.gson.JsonObject;

public class UpdatePoiStartTimeRequest implements RequestApi.ParameterRemoved, PathType
{
    public static final String API = RequestApi.DOMAIN + Path.UPDATE_POI_START_TIME.NAME;

    private String parseTripObjectId;
    private String parsePoiObjectId;
    private String customizeStartTime;
    private String stayTime;

    @Override
    public Path path()
    { return Path.UPDATE_POI_START_TIME; }

    /**
     * Mutates and returns the same JsonObject. If deviceId is absent, Gson's remove simply returns
     * null and the object is unchanged.
     */
    @Override
    public JsonObject remove(JsonObject jsonObject)
    {
        jsonObject.remove("deviceId");
        return jsonObject;
    }

    public UpdatePoiStartTimeRequest setCustomizeStartTime(String customizeStartTime)
    {
        this.customizeStartTime = customizeStartTime;
        return this;
    }

    public UpdatePoiStartTimeRequest setParsePoiObjectId(String parsePoiObjectId)
    {
        this.parsePoiObjectId = parsePoiObjectId;
        return this;
    }

    public UpdatePoiStartTimeRequest setParseTripObjectId(String parseTripObjectId)
    {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public UpdatePoiStartTimeRequest setStayTime(String stayTime)
    {
        this.stayTime = stayTime;
        return this;
    }

    /**
     * Adds no fields of its own, so only what Result itself reads is available from the reply.
     */
    public static class UpdatePoiStartTimeResult extends Result
    {

    }
}
