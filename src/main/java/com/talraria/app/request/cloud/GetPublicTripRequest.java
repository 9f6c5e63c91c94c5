/*
 * Paging body for the public trip list endpoint: a user id, a skip count and a limit that defaults
 * to LIMITED (20).
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;

public class GetPublicTripRequest {

    public static final String API_GET_PUBLIC_TRIP_LIST = RequestApi.DOMAIN + Path.GET_PUBLIC_TRIP_LIST.NAME;
    public static final int LIMITED = 20;

    String userid;
    int skip;
    int limit = LIMITED;

    public GetPublicTripRequest(String userid, int skip) {
        this.skip = skip;
        this.userid = userid;
    }

    public GetPublicTripRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
