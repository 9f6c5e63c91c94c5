/*
 * Holds the body for the year-review image endpoint: a year, a cities string and an optional
 * regenerate flag.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;

public class TripContainerYearReviewImageRequest
{
    public static final String API = RequestApi.DOMAIN + Path.V2_ME_YEAR_REVIEW_IMAGE.NAME;

    int year;
    String cities;
    Boolean regenerate;

    public TripContainerYearReviewImageRequest(int year, String cities)
    {
        this.year = year;
        this.cities = cities;
    }

    /**
     * Returns this for chaining. Left unset, regenerate stays null.
     */
    public TripContainerYearReviewImageRequest setRegenerate(Boolean regenerate)
    {
        this.regenerate = regenerate;
        return this;
    }
}
