/*
 * Paged request for recommended members, with offset and limit set through chained setters and
 * both left at 0 if unset. GetRecommendMembersResult parses the reply, whose real payload lies in
 * a nested "results" object of the same type, and its accessors read that nested copy instead of
 * the top-level fields.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.core.Result;

import java.util.List;

public class GetRecommendMembersRequest
{
    public static final String API = RequestApi.DOMAIN + Path.GET_RECOMMEND_MEMBERS.NAME;

    int offset;
    int limit;

    public GetRecommendMembersRequest setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public GetRecommendMembersRequest setOffset(int offset)
    {
        this.offset = offset;
        return this;
    }

    public static final class GetRecommendMembersResult extends Result
    {
        @Expose
        @SerializedName("data")
        List<PersonalFollowEvent> data;

        @Expose
        @SerializedName("data_next")
        boolean data_next;

        @Expose
        @SerializedName("results")
        GetRecommendMembersResult results;

        public List<PersonalFollowEvent> data()
        {
            // Returns the member list from the nested results object, or null when the reply
            // carries no results object.
            return results == null ? null : results.data;
        }

        public boolean isDataNext()
        {
            // Reports false when no nested results object exists, so paging on this flag stops.
            return results == null ? false : results.data_next;
        }
    }
}
