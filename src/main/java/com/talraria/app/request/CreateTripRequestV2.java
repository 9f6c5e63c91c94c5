/*
 * Request body for creating a trip: a name, a start date, a day count, a cover number, city ids
 * and destination names, all given to one constructor and never changed afterwards. It reports the
 * CREATE_TRIP path, the same one its API URL is built from.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;

import java.util.List;

public class CreateTripRequestV2 implements PathType {

    public static final String API = RequestApi.DOMAIN + Path.CREATE_TRIP.NAME;

    private String tripName;
    private String startDate;
    /**
     * The day count and cover number are strings, so the caller formats them; e.g. a five-day trip
     * passes "5".
     */
    private String dayCount;
    private String coverNumber;
    private List<Integer> userCities;
    private List<String> userDestinations;

    public CreateTripRequestV2(String tripName, String startDate, String dayCount, String coverNumber, List<Integer> userCities, List<String> userDestinations) {
        this.tripName = tripName;
        this.startDate = startDate;
        this.dayCount = dayCount;
        this.coverNumber = coverNumber;
        this.userCities = userCities;
        this.userDestinations = userDestinations;
    }

    /**
     * Returns CREATE_TRIP, the same path that API is built from.
     */
    @Override
    public Path path() {
        return Path.CREATE_TRIP;
    }
}
