/*
 * Background loader whose result is the demo POI list that DemoDataMgr.getDemoPoiResult returns
 * for the trip it was given.
 */
package com.talraria.app.request.client;

import android.content.Context;

import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.DemoDataMgr;

public class ClientPoiInTripQueryRequest extends ClientRequestApi<GetPoiInTripResult>
{
    private TripRequest mTripRequest;
    private Context mContext;

    public ClientPoiInTripQueryRequest(Context context, TripRequest tripRequest) {
        super(context);

        mContext = context;
        mTripRequest = tripRequest;
    }

    @Override
    public GetPoiInTripResult loadInBackground() {
        // With the one-argument constructor, mTripRequest is still null here and is passed on as
        // null.
        return DemoDataMgr.getDemoPoiResult(mTripRequest);
    }

    /**
     * Leaves mTripRequest null, so loadInBackground hands null to DemoDataMgr.
     */
    public ClientPoiInTripQueryRequest(Context context) {
        super(context);

        mContext = context;
    }
}
