/*
 * Holds the member ids, token and user id sent when fetching a user's attributes, and an
 * AttributionResult exposing the Member returned under results. Only memberId is set by the
 * constructor; the other fields stay null unless their chained setters are called.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.Result;

public class UserAttrsRequest
{
    @Expose @SerializedName("parseMemberObjectId") String parseMemberObjectId;

    @Expose @SerializedName("memberId") String memberId;

    @Expose @SerializedName("token") String token;

    @Expose @SerializedName("userid") String userid;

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
         * Gson fills this from the results key, and results() returns it unchanged, so it is null
         * when the key is absent.
         */
        @Expose @SerializedName("results") Member results;

        public Member results()
        { return results; }
    }
}
