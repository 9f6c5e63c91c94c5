package com.talraria.app.request;

import json.Exposed;
import json.FieldName;

import com.talraria.core.Result;

/**
 * Body for a user attribute request. The constructor sets only memberId; the other fields stay
 * null unless set.
 */
public class UserAttrsRequest
{
    @Exposed @FieldName("parseMemberObjectId") String parseMemberObjectId;

    @Exposed @FieldName("memberId") String memberId;

    @Exposed @FieldName("token") String token;

    @Exposed @FieldName("userid") String userid;

    public UserAttrsRequest(String memberId)
    { setMemberId(memberId); }

    public UserAttrsRequest setMemberId(String memberId)
    {
        this.memberId = memberId;
        return this;
    }

    public UserAttrsRequest setParseMemberObjectId(String id)
    {
        parseMemberObjectId = id;
        return this;
    }

    public UserAttrsRequest setToken(String token)
    {
        this.token = token;
        return this;
    }

    public UserAttrsRequest setUserId(String userid)
    {
        this.userid = userid;
        return this;
    }

    public static class AttributionResult extends Result
    {
        /**
         * The response's "results" field maps to a single Member.
         */
        @Exposed @FieldName("results") Member results;

        public Member results()
        { return results; }
    }
}
