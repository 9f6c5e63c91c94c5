/*
 * Marks the demo trip as deleted without removing it. It renames the first QUERY_DEMO_TRIP result
 * to DELETE_DEMO and saves it; ClientTripCreateRequest then treats that name as "no trip".
 */
package com.talraria.app.request.client;

import android.content.Context;

import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripRequest;

import java.util.List;

public class ClientTripDeleteRequest extends ClientRequestApi<TripRequest>
{
    public static final String DELETE_DEMO = "deleteDemo";

    public ClientTripDeleteRequest(Context context)
    {
        super(context);
    }

    @Override
    public TripRequest loadInBackground()
    {
        TripRequest tripRequest = new TripRequest();

        // Unlike the create loader, a failing query is not caught here and propagates to the
        // caller.
        List<TripRequest> list = Tag.list(tripRequest.query(context(), ReqCode.QUERY_DEMO_TRIP).getResults());

        if (list.isEmpty())
        {
            // Null tells the caller there was no stored demo trip to mark.
            tripRequest = null;
        }
        else
        {
            // Returns the object that save() gives back, cast to TripRequest.
            tripRequest = (TripRequest) list.get(0).setTripName(DELETE_DEMO).save();
        }

        return tripRequest;
    }
}
