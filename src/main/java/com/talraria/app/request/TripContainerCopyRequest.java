/*
 * Wraps container settings under data as the body for copying a trip container, builds the copy
 * URL from a trip id, and parses the new container from the response.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class TripContainerCopyRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_COPY_CONTAINER.NAME;

    private TripContainerCreateRequest.ContainerRequest data;

    public TripContainerCopyRequest(TripContainerCreateRequest.ContainerRequest copyRequest)
    {
        this.data = copyRequest;
    }

    public static String API(String tripId)
    {
        return String.format(API, tripId);
    }

    public static class ContainerCopyResult extends PoiBankResult
    {
        private TripContainerRequest.TripContainer data;

        public TripContainerRequest.TripContainer data() { return data; }
    }
}
