/*
 * Carries the parameters for joining a trip from an invitation link: member id, trip id,
 * invitation id, a status code and a token, all aimed at API. Setters return this for chaining.
 * status stays 0 unless setStatus is called.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;

public class JoinTripFromInvitationLinkRequest {
    public static final String API = RequestApi.DOMAIN + Path.JOIN_TRIP_FROM_INVITATION_LINK.NAME;

    String parseMemberObjectId;
    String tripId;
    String invitationId;
    int status;
    String token;

    public JoinTripFromInvitationLinkRequest setInvitationId(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }

    public JoinTripFromInvitationLinkRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public JoinTripFromInvitationLinkRequest setStatus(int status) {
        this.status = status;
        return this;
    }

    public JoinTripFromInvitationLinkRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public JoinTripFromInvitationLinkRequest setTripId(String tripId) {
        this.tripId = tripId;
        return this;
    }
}
