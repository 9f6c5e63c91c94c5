/*
 * Describes an itinerary copy. The public constructor nests the source id, source type, target
 * type and start date under data, and the response parses into the resulting trip container.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class ItineraryCopyRequest
{
    public static final String API = RequestApi.DOMAIN + Path.V2_COPY_ITINERARY.NAME;

    private ItineraryCopyRequest data;

    private String source_id;

    private Integer source_type;

    private String date_start;

    private Integer type;

    /**
     * The ints are boxed into the Integer fields of an inner instance; this object's own fields
     * stay null.
     */
    public ItineraryCopyRequest(String id, int source_type, int type, String date_start)
    {
        super();
        data = new ItineraryCopyRequest();
        data.source_id = id;
        data.source_type = source_type;
        data.type = type;
        data.date_start = date_start;
    }

    public ItineraryCopyRequest() {}

    public static class ItineraryCopyResult extends PoiBankResult
    {
        private TripContainerRequest.TripContainer data;

        public TripContainerRequest.TripContainer data() { return data; }
    }
}
