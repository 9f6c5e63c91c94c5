/*
 * Builds a request that sets or clears a POI's alias name in the current trip, then saves that POI
 * locally after the call. The constructor captures the member, trip and POI ids plus the token,
 * and onSaveToDatabase later saves the POI object that was passed in.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class PoiInTripAliasNameRequest extends Result implements SaveToDatabaseService {

    String parseMemberObjectId, parsePoiObjectId, parseTripObjectId, aliasName, token;

    /**
     * Initializers run before the constructor body, so the trip and member are the ones current
     * when the request is built; transient keeps them out of serialization.
     */
    private transient TripRequest mTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
    private transient Member mMember = AccountUtil.getInstance().getMember();

    private transient POIInTripRequest mPoiInTripRequest;

    public PoiInTripAliasNameRequest(POIInTripRequest poi, String aliasName) {
        mPoiInTripRequest = poi;

        // The instanceof checks also act as null checks: if any of the three is null, every sent
        // field stays null, aliasName included.
        if (mMember instanceof Member && mTripRequest instanceof TripRequest && poi instanceof POIInTripRequest)
        {
            parseMemberObjectId = mMember.getObjectId();
            parsePoiObjectId = mPoiInTripRequest.getObjectId();
            parseTripObjectId = mTripRequest.objectId();
            token = mMember.getToken();
            this.aliasName = aliasName;
        }
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        switch (reqCode) {
            case ADD_ALIAS_NAME:
            case REMOVE_ALIAS_NAME:
                // Both codes save the request's POI as it stands; no alias value is written here.
                if ((request instanceof PoiInTripAliasNameRequest)) {
                    ((PoiInTripAliasNameRequest) request).mPoiInTripRequest.save();
                }
                break;
        }
    }
}
