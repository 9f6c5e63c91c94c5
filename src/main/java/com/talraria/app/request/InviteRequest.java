/*
 * Holds the parameters for answering a group invitation at API_ACCEPT_JOIN_GROUP_INVITATION: the
 * member, the invitation id and type, the accept value, and a token. Each setter returns this, so
 * a request is built as one chain.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.invite.PermissionOfGroupRequest;

public class InviteRequest {
    public static final String API_ACCEPT_JOIN_GROUP_INVITATION = RequestApi.DOMAIN + Path.ACCEPT_JOIN_GROUP_INVITATION.NAME;

    private String parseMemberObjectId;
    private String invitationId;
    private String invitationType;
    private String accept;
    private String token;

    public InviteRequest setAccept(String accept) {
        this.accept = accept;
        return this;
    }

    public InviteRequest setInvitationId(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }

    /**
     * Stores the group type as text, so passing 2 sets "2"; the annotation limits callers to
     * GroupType values.
     */
    public InviteRequest setInvitationType(@PermissionOfGroupRequest.GroupType int invitationType) {
        this.invitationType = String.valueOf(invitationType);
        return this;
    }

    public InviteRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public InviteRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
