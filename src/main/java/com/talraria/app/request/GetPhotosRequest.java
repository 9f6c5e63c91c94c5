/*
 * Request body for fetching a page of photos from the given offset, optionally for a user id set
 * after construction.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;

public class GetPhotosRequest
{
    public static String API = RequestApi.DOMAIN + Path.GET_PHOTOS.NAME;

    private int offset;

    private String userid;

    public GetPhotosRequest(int offset)
    {
        this.offset = offset;
    }

    public GetPhotosRequest setUserId(String userId)
    {
        this.userid = userId;
        return this;
    }
}
