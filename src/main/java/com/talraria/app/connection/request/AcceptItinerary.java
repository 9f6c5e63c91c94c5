/*
 * Request body that accepts or rejects a shared-trip invitation. It carries the member id and
 * token from a Member, plus either the trip and item ids or an invitation id.
 */
package com.talraria.app.connection.request;

import com.talraria.app.request.Member;
import com.talraria.app.result.GetPendingInvitationsResult;

public class AcceptItinerary {

    public static final String ACCEPT = "1";
    public static final String REJECT = "0";

    private String parseMemberObjectId;
    private String accept;
    private String parseTripObjectId;
    private String objectId;
    private String startDate;
    private String invitationId;
    private String token;
    /**
     * transient keeps userName out of Gson and Java serialization, so it stays local to the
     * device.
     */
    private transient String userName;

    /**
     * Fills the trip-based ids from a pending invitation and leaves invitationId null.
     */
    @Deprecated
    public AcceptItinerary(GetPendingInvitationsResult.Results.SharedTrip item, Member member, long timestamp, String accept) {
        this.parseMemberObjectId = member.getObjectId();
        this.parseTripObjectId = item.getParseTripObjectId();
        this.objectId = item.objectId();
        // A timestamp of zero or below leaves startDate null, since the field has no earlier value
        // here. For example, 1500 becomes "1500".
        this.startDate = timestamp > 0 ? String.valueOf(timestamp) : this.startDate;
        this.accept = accept;
        this.token = member.getToken();
        this.userName = item.userName;
    }

    public String accept() {
        return accept;
    }

    public String userName() {
        return userName;
    }

    /**
     * Fills invitationId directly and leaves parseTripObjectId, objectId and userName null.
     */
    public AcceptItinerary(Member member, String invitationId, String startDate, String accept) {
        this.parseMemberObjectId = member.getObjectId();
        this.invitationId = invitationId;
        this.startDate = startDate;
        this.accept = accept;
        this.token = member.getToken();
    }

}
