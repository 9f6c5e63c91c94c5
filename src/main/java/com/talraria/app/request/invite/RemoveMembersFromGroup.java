/*
 * Builds a request that removes a list of members from a trip group, on behalf of the signed-in
 * member. A collections folder id can be chained on. The server reply is kept as a single string.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class RemoveMembersFromGroup extends Result {

    public final static String API = RequestApi.DOMAIN + Path.REMOVE_MEMBERS_FROM_GROUP.NAME;

    private final String token;

    private final String parseMemberObjectId;
    /**
     * Holds the caller's list reference rather than a copy, so later changes to that list show up
     * in this request.
     */
    private final List<String> memberIdArray;
    private final String parseTripObjectId;
    private String collectionsFolderObjectId;

    private String results;

    /**
     * member must be non-null because its token and object id are read. The member ids and the
     * trip id are final and are fixed at construction.
     */
    public RemoveMembersFromGroup(Member member, List<String> memberIdArray, String parseTripObjectId) {
        this.token = member.getToken();
        parseMemberObjectId = member.getObjectId();
        this.memberIdArray = memberIdArray;
        this.parseTripObjectId = parseTripObjectId;
    }

    public String getResults() {
        return results;
    }

    public RemoveMembersFromGroup setCollectionsFolderObjectId(String collectionsFolderObjectId) {
        this.collectionsFolderObjectId = collectionsFolderObjectId;
        return this;
    }
}
