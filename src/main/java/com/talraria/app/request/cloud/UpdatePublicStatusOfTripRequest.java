/*
 * Builds the request that changes a trip's public status. The constructor fills in the member's
 * token and object id, the trip's object id and one status code, going through the chaining
 * setters. Getters expose each field. onSaveToDatabase has an empty body, so handling a reply
 * through SaveToDatabaseService stores nothing.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;

import com.talraria.app.enumerated.ReqCode;

public class UpdatePublicStatusOfTripRequest extends CloudRequest implements SaveToDatabaseService, CloudConst {

    /**
     * Status codes are sent as strings: "0" private, "1" hidden, "2" public. The constructor
     * stores whatever string it is given without checking it against these.
     */
    public static final String PUBLIC_STATUS_PRIVATE = "0";
    public static final String PUBLIC_STATUS_HIDDEN = "1";
    public static final String PUBLIC_STATUS_PUBLIC = "2";

    public static final String TAG = "UpdatePublicStatusOfTripRequest";

    public static final String UPDATE_PUBLIC_STATUS_OF_TRIP= new StringBuilder("https://www.trips.example")
            .append(Path.UPDATE_PUBLIC_STATUS_OF_TRIP.NAME)
            .toString();

    public String parseMemberObjectId;
    public String parseTripObjectId;
    public String token;
    public String publicStatus;

    /**
     * member must be non-null, because its token and object id are read at once; tripObjectId and
     * status are stored exactly as passed, including null.
     */
    public UpdatePublicStatusOfTripRequest(Member member,String tripObjectId, String status)
    {
        setToken(member.getToken());
        setParseMemberObjectId(member.getObjectId());
        setParseTripObjectId(tripObjectId);
        setPublicStatus(status);
    }

    public String getParseMemberObjectId() {
        return parseMemberObjectId;
    }

    public String getParseTripObjectId() {
        return parseTripObjectId;
    }

    public String getPublicStatus() {
        return publicStatus;
    }

    public String getToken() {
        return token;
    }

    public UpdatePublicStatusOfTripRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public UpdatePublicStatusOfTripRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public UpdatePublicStatusOfTripRequest setPublicStatus(String publicStatus) {
        this.publicStatus = publicStatus;
        return this;
    }

    public UpdatePublicStatusOfTripRequest setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Intentionally empty implementation of the interface callback: the reply to this request is
     * not written anywhere.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T t, ReqCode reqCode) { }
}
