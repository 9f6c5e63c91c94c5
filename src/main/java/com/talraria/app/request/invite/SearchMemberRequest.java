/*
 * Builds a request that looks up members by email for the signed-in member. The matches come back
 * as a list of Membership entries in results.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class SearchMemberRequest extends Result {

    public final static String API = RequestApi.DOMAIN + Path.SEARCH_MEMBER.NAME;

    private String token;
    private String parseMemberObjectId;
    private String email;

    List<MemberGroupsRequest.Membership> results;

    /**
     * member must be non-null because its token and object id are copied. email is passed through
     * as given.
     */
    public SearchMemberRequest(Member member, String email) {
        this.token = member.getToken();
        parseMemberObjectId = member.getObjectId();
        this.email = email;
    }

    public List<MemberGroupsRequest.Membership> results() {
        return results;
    }
}
