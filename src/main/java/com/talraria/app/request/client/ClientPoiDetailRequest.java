/*
 * Loads one POI's detail in the background. It parses the demo JSON from DemoDataMgr with Gson and
 * returns the first entry whose id matches the requested id, ignoring case.
 */
package com.talraria.app.request.client;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIDetailRequestList;
import com.talraria.app.util.DemoDataMgr;
import com.google.gson.Gson;

import java.util.List;

public class ClientPoiDetailRequest extends ClientRequestApi<POIDetailRequest>
{
    private String poiId;

    public ClientPoiDetailRequest(Context context, String poiId)
    {
        super(context);

        this.poiId = poiId;
    }

    @Override
    public POIDetailRequest loadInBackground()
    {
        String poiId = this.poiId;
        POIDetailRequest poiDetailRequest = null;

        int index = DemoDataMgr.DEFAULT_INDEX;
        POIDetailRequestList requestList = (new Gson()).fromJson(DemoDataMgr.readDemoJson(), POIDetailRequestList.class);
        List<POIDetailRequest> requests = requestList.getPois();

        for (POIDetailRequest request : requests)
        {
            String id = request.getPoiId();
            // Entries with an empty id are skipped. The comparison ignores case, so a request for
            // "ab1" matches an entry "AB1".
            if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(poiId))
            {
                poiDetailRequest = request;
                break;
            }
        }

        // Null when no entry matches. A null poiId always ends here, because
        // equalsIgnoreCase(null) is false.
        return poiDetailRequest;
    }
}
