/*
 * Builds a request that sends a trip's itinerary to another member, who is identified by friend
 * object id and fbUid. The getters let callers read back the recipient after the call.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.core.Result;

public class SendItineraryToMemberRequest extends Result {

    public final static String API = RequestApi.DOMAIN + Path.SEND_ITINERARY_TO_MEMBER.NAME;

    String parseFriendObjectId;
    String fbUid;
    String parseTripObjectId;

    /**
     * A null tripResult is allowed and leaves parseTripObjectId null. Otherwise the trip's object
     * id is copied once, at construction.
     */
    public SendItineraryToMemberRequest(TripRequest tripResult, String parseFriendObjectId, String fbUid) {
        this.parseFriendObjectId = parseFriendObjectId;
        this.fbUid = fbUid;
        this.parseTripObjectId = tripResult == null ? null : tripResult.objectId();
    }

    public String fbUid() {
        return fbUid;
    }

    public String parseFriendObjectId() {
        return parseFriendObjectId;
    }
}
