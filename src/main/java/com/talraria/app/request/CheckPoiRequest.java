/*
 * Holds the POI-check endpoint URL, while path() reports Path.NONE instead of that path.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;

public class CheckPoiRequest implements PathType
{
    public static final String API = RequestApi.DOMAIN + Path.V2_TRIPS_POI_CHECK.NAME;

    /**
     * Returns Path.NONE, not the V2_TRIPS_POI_CHECK path that API is built from.
     */
    @Override
    public Path path() {
        return Path.NONE;
    }
}
