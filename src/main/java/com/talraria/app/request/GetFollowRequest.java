/*
 * Builds a paged query for a user's followers or followings, with one endpoint URL for each list,
 * and parses the reply. The user id, offset, limit and simple flag are set through chained
 * setters; offset and limit stay 0 unless set. GetFollowersResult parses a reply whose real
 * payload sits in a nested "results" object of the same type, and its accessors read that nested
 * copy rather than the top-level fields.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.core.Result;

import java.util.List;

public class GetFollowRequest
{
    public static final String
            API_GET_FOLLOWERS = RequestApi.DOMAIN + Path.GET_FOLLOWERS.NAME,
            API_GET_FOLLOWINGS = RequestApi.DOMAIN + Path.GET_FOLLOWINGS.NAME;

    /**
     * Request fields sent as they are; offset and limit start at 0.
     */
    String userid;
    int offset;
    int limit;
    boolean isSimple;

    public GetFollowRequest(String userId)
    {
        setUserId(userId);
    }

    public GetFollowRequest setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public GetFollowRequest setOffset(int offset)
    {
        this.offset = offset;
        return this;
    }

    public GetFollowRequest setSimple(boolean simple)
    {
        isSimple = simple;
        return this;
    }

    public GetFollowRequest setUserId(String userId)
    {
        this.userid = userId;
        return this;
    }

    public static final class GetFollowersResult extends Result
    {
        @Expose
        @SerializedName("data")
        List<PersonalFollowEvent> data;

        @Expose
        @SerializedName("data_next")
        boolean data_next;

        @Expose
        @SerializedName("results")
        GetFollowersResult results;

        /**
         * Reads the list from the nested results object and returns null when the reply has none,
         * even if a top-level data list was parsed.
         */
        public List<PersonalFollowEvent> data()
        {
            return results == null ? null : results.data;
        }

        public boolean isDataNext()
        {
            // False when there is no nested results object, so a caller paging on this flag stops.
            return results == null ? false : results.data_next;
        }
    }
}
