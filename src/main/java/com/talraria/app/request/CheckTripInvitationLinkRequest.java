/*
 * Request for checking a trip invitation link. It carries the member id, invitation id, token and
 * trip id, set through chained setters. The result wraps the invitation info, and a nested
 * constant set lists the possible link states.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.result.GetInvitationInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckTripInvitationLinkRequest {

    public static final String API = RequestApi.DOMAIN + Path.CHECK_TRIP_FROM_INVITATION_LINK.NAME;

    /**
     * These fields have no Gson annotations, unlike the annotated request classes here, so they
     * are sent under their Java field names.
     */
    String parseMemberObjectId;
    String invitationId;
    String token;
    String tripId;

    public CheckTripInvitationLinkRequest setInvitationId(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }

    public CheckTripInvitationLinkRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public CheckTripInvitationLinkRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public CheckTripInvitationLinkRequest setTripId(String tripId) {
        this.tripId = tripId;
        return this;
    }

    /**
     * The superclass is fully qualified because the nested annotation below is also named Result
     * and would otherwise shadow it inside this class.
     */
    public static class CheckTripInvitationLinkResult extends com.talraria.core.Result {

        /**
         * Source-only constants for the link state: 1 already joined, 2 can join, 3 expired, 4
         * self. The annotation itself is dropped at compile time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Result {
            int ALREADY_JOIN = 1;
            int CAN_JOIN = 2;
            int EXPIRED = 3;
            int SELF = 4;
        }

        /**
         * Invitation info taken from the response's "results" field; null if it is absent.
         */
        GetInvitationInfo results;

        public GetInvitationInfo results() {
            return results;
        }
    }
}
