/*
 * Holds the paging parameters for fetching one user's public trip list: the user id, a skip offset
 * from the caller, and a page size that starts at LIMITED.
 */
package com.talraria.app.personal.trip;

import com.talraria.app.request.Path;

public class GetPublicTripRequest
{
    public static final int LIMITED = 20;

    public static final String API_GET_PUBLIC_TRIP_LIST = new StringBuilder("https://www.trips.example").append(Path.GET_PUBLIC_TRIP_LIST.NAME).toString();

    public String userid;
    public int limit = LIMITED;
    public int skip;

    public GetPublicTripRequest(String userId, int skip) {
        this.skip = skip;
        this.userid = userId;
    }
}
