/*
 * Builds the trip in-app notification URL by filling a trip id and a type into
 * V2_TRIPS_IN_APP_NOTIFY, so API("12", "x") ends in "/api/v2/trips/12/notifs/x". Each instance
 * keeps a type.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;

public class RemoveTripInAppNotifyRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_TRIPS_IN_APP_NOTIFY.NAME;

    private String type;

    public RemoveTripInAppNotifyRequest(String type) {
        this.type = type;
    }

    public static final String API(String tripId, String type)
    {
        return String.format(API, tripId, type);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }
}
