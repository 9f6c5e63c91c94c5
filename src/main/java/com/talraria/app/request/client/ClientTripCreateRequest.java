/*
 * Loads the demo trip in the background. It queries stored trips with QUERY_DEMO_TRIP; if there
 * are none, it saves a new demo trip with object id DEMO. Otherwise it returns the first match
 * with one placeholder companion appended in memory. A trip named
 * ClientTripDeleteRequest.DELETE_DEMO produces null, so the caller sees no trip.
 */
package com.talraria.app.request.client;

import logging.AppLogger;

import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.DemoDataMgr;
import com.talraria.core.bank.result.Author;
import com.talraria.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientTripCreateRequest extends ClientRequestApi<TripRequest>
{
    private static final String TAG = "ClientTripCreateRequest";
    public static final String DEMO = "DEMO001";

    public ClientTripCreateRequest(Context context) {
        super(context);
    }

    @Override
    public TripRequest loadInBackground()
    {
        TripRequest tripRequest = new TripRequest();
        List<TripRequest> list = null;

        try
        {
            // A failing query is logged and reported, and list stays null.
            list = Tag.list(tripRequest.query(context(), ReqCode.QUERY_DEMO_TRIP).getResults());
        }
        catch (Exception e)
        {
            LogUtils.e(TAG,"loadInBackground: e="+e.toString());
            AppLogger.getInstance().logException(e);
        }

        // Wrapped through Tag.list again because list is still null when the query threw.
        list = Tag.list(list);

        if (list.isEmpty())
        {
            // Built from DemoDataMgr's template with the fixed DEMO object id and the demo flag
            // set, then saved before being returned.
            tripRequest = DemoDataMgr.getDemoTripRequest().setObjectId(DEMO).setDemoFlag(true);
            tripRequest.save();
        }
        else
        {
            tripRequest = list.get(0);

            List<Author> companions = tripRequest.companions();
            if (companions == null)
            {
                companions = new ArrayList<>();
            }

            // The list is attached before add(), so a freshly created list also ends up on the
            // trip.
            tripRequest.setCompanions(companions);

            // Appends one placeholder companion with the primary oval background and white avatar
            // icon. This changes only the loaded object; nothing here saves it.
            companions.add(new Author().setIconBg(R.drawable.bg_oval_primary).setDefaultIcon(R.drawable.ic_talraria_avatar_white));

            // The name written by ClientTripDeleteRequest marks the demo as deleted, so the loader
            // returns null instead of the trip.
            if (ClientTripDeleteRequest.DELETE_DEMO.equals(tripRequest.tripName()))
            {
                tripRequest = null;
            }
        }

        return tripRequest;
    }
}
