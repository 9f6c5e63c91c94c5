/*
 * Request body that sets an itinerary's visibility within a container, plus its URL. The public
 * one-argument constructor nests a second instance under data, and that inner instance holds the
 * value.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

public class ItineraryVisibilityRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_UPDATE_CONTAINER_ITINERARY_VISIBILITY.NAME;

    private String visibility;
    private ItineraryVisibilityRequest data;

    public ItineraryVisibilityRequest(String visibility)
    {
        this.data = new ItineraryVisibilityRequest();
        this.data.visibility = visibility;
    }

    public ItineraryVisibilityRequest() {}

    /**
     * The itinerary id fills the template's first placeholder and the container id the second, so
     * the template's placeholders must follow that order.
     */
    public static String API(String itineraryId, String containerId) { return String.format(API, itineraryId, containerId); }

    public static class ItineraryVisibilityResult extends PoiBankResult {}
}
