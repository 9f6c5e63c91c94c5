/*
 * Builds a paged friend-list request from the signed-in member, sending skip and a fixed limit of
 * 30 as strings. The same class also holds the nested server reply in results.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

@Deprecated
public class GetFriendListRequest extends Result {

    public final static String API = RequestApi.DOMAIN + Path.GET_FRIEND_LIST.NAME;

    private String token;
    private String parseMemberObjectId;
    private String skip;
    private String limit;

    public GetFriendListRequest results;

    /**
     * member must be non-null because both its token and its object id are read. For example, skip
     * 60 with the fixed page size sends skip "60" and limit "30".
     */
    public GetFriendListRequest(Member member, int skip) {
        this.token = member.getToken();
        parseMemberObjectId = member.getObjectId();
        this.skip = String.valueOf(skip);
        limit = String.valueOf(30);
    }

    public GetFriendListRequest results() {
        return results;
    }
}
