/*
 * Builds the delete-container endpoint URL from a container id and declares the result the
 * response is parsed into, whose payload sits one level down under data.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

public class TripContainerDeleteRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_DELETE_CONTAINER.NAME;

    public static String API(String id)
    {
        // Fills the path template's format specifier with the id; arguments beyond the template's
        // specifiers are ignored by String.format.
        return String.format(API, id);
    }

    public static class TripContainerDeleteResult extends PoiBankResult
    {
        String server_headers;
        TripContainerDeleteResult data;

        public TripContainerDeleteResult data()
        {
            return data;
        }

        public String serverHeaders()
        {
            return server_headers;
        }
    }
}
