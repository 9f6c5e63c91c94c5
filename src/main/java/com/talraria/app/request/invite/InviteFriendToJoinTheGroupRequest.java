/*
 * Describes an invitation from the signed-in member to a friend for a trip group. The friend is
 * identified by object id and fbUid. An optional collections folder id is set through the chained
 * setter. The getters let callers read back who was invited after the call.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class InviteFriendToJoinTheGroupRequest extends Result {

    public final static String API = RequestApi.DOMAIN + Path.INVITE_FRIEND_TO_JOIN_THE_GROUP.NAME;

    private String token;
    private String parseMemberObjectId;
    private final String parseTripObjectId;
    private final String parseFriendObjectId;
    private String fbUid;
    /**
     * Stays null unless setCollectionsFolderObjectId is called.
     */
    private String collectionsFolderObjectId;

    /**
     * member must be non-null because its token and object id are copied at construction. The trip
     * id and friend id are final, so they are fixed for the life of the request.
     */
    public InviteFriendToJoinTheGroupRequest(Member member, String parseTripObjectId, String parseFriendObjectId, String fbUid) {
        this.token = member.getToken();
        parseMemberObjectId = member.getObjectId();
        this.parseTripObjectId = parseTripObjectId;
        this.parseFriendObjectId = parseFriendObjectId;
        this.fbUid = fbUid;
    }

    public String fbUid() {
        return fbUid;
    }

    public String parseFriendObjectId() {
        return parseFriendObjectId;
    }

    public InviteFriendToJoinTheGroupRequest setCollectionsFolderObjectId(String collectionsFolderObjectId) {
        this.collectionsFolderObjectId = collectionsFolderObjectId;
        return this;
    }
}
