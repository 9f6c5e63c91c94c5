/*
 * Builds a paged request for member relations. It sends skip, a limit taken from LIMIT, and a
 * fixed list of two relation type codes. The reply is read through the inner
 * GetMemberRelationResult, which exposes the membership list, its own nested results, and the
 * server's skip.
 */
package com.talraria.app.request.invite;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class GetMemberRelationRequest {

    public static final int LIMIT = 30;

    public static final String API = RequestApi.DOMAIN + Path.GET_MEMBER_RELATIONS.NAME;

    private List<Integer> types;

    private String limit;
    private String skip;

    /**
     * skip and limit are turned into strings before sending, so skip 30 becomes "30". A new list
     * holding the two type codes is built for each request.
     */
    public GetMemberRelationRequest(int skip) {
        this.skip = String.valueOf(skip);
        limit = String.valueOf(LIMIT);
        types = new ArrayList<>();
        types.add(200);
        types.add(250);
    }

    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing
     * GetMemberRelationRequest instance.
     */
    public class GetMemberRelationResult extends Result {
        GetMemberRelationResult results;

        List<MemberGroupsRequest.Membership> members;

        int skip;

        public List<MemberGroupsRequest.Membership> members() {
            return members;
        }

        public GetMemberRelationResult results() {
            return results;
        }

        public int skip() {
            return skip;
        }
    }
}
