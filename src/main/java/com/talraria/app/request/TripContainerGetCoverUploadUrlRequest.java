/*
 * Builds the endpoint URL that hands out a cover upload URL for a container, and parses the reply.
 * The upload URL and cover key are read from the nested data object.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class TripContainerGetCoverUploadUrlRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_COVER_UPLOAD_URL.NAME;

    /**
     * transient keeps the id out of Gson serialization, so it travels only in the URL built by
     * API, not in a body.
     */
    private final transient String id;

    public static class TripContainerGetCoverUploadUrlResult extends PoiBankResult
    {
        private String upload_url;
        private String cover_key;
        private TripContainerGetCoverUploadUrlResult data;

        public String coverKey()
        {
            // Both accessors read from the nested data object and return null when the reply has
            // no data.
            return data == null ? null : data.cover_key;
        }

        public String uploadUrl()
        {
            return data == null ? null : data.upload_url;
        }
    }

    public static String API(String id)
    {
        return String.format(API, id);
    }

    public TripContainerGetCoverUploadUrlRequest(String id)
    {
        this.id = id;
    }
}
