/*
 * Commits an uploaded cover for a container. One constructor holds the cover key and size, and the
 * other nests such a payload under data. The result returns the cover from the nested response
 * object.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

public class TripContainerCoverCommitRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_COMMIT_CONTAINER_COVER_URL.NAME;

    public static String API(String id)
    {
        return String.format(API, id);
    }

    private String cover_key;
    /**
     * Boxed so that either dimension can be left null.
     */
    private Integer width, height;
    private TripContainerCoverCommitRequest data;

    public TripContainerCoverCommitRequest(String coverKey, Integer width, Integer height)
    {
        super();
        cover_key = coverKey;
        this.width = width;
        this.height = height;
    }

    public TripContainerCoverCommitRequest(TripContainerCoverCommitRequest coverRequest)
    {
        this.data = coverRequest;
    }

    public static class TripContainerCoverCommitResult extends PoiBankResult
    {
        private TripContainerCoverCommitResult data;
        private Photo cover;

        /**
         * Reads only the nested data's cover and returns null when data is missing; this object's
         * own cover field is never consulted.
         */
        public Photo cover() { return null == data ? null : data.cover; }
    }
}
