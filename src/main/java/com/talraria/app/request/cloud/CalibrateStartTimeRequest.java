/*
 * Request body carrying a list of day numbers, plus a helper that puts an id into the endpoint
 * template. One instance built from the list is passed to the second constructor, which keeps it
 * under data to give the nested body shape. The result type adds nothing to PoiBankResult.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class CalibrateStartTimeRequest implements PathType
{
    public static final String API  = RequestApi.DOMAIN + Path.V2_TRIPS_CALIBRATE_TIME.NAME;
    @Override
    public Path path() { return Path.NONE; }
    /**
     * The id fills the template's placeholder through String.format.
     */
    public static String API(String id) { return String.format(API, id); }
    private List<Integer> days;

    public CalibrateStartTimeRequest(List<Integer> days)
    {
        this.days = days;
    }

    /**
     * Outer wrapper: the instance made from the day list is nested here, so the body is a data
     * object that holds days.
     */
    private CalibrateStartTimeRequest data;

    public CalibrateStartTimeRequest(CalibrateStartTimeRequest data)
    {
        this.data = data;
    }

    public static class CalibrateStartTimeResult extends PoiBankResult
    {

    }
}
