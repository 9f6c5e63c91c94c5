/*
 * Holds the item id, user id and social type for a recent-likes query, each set through a chained
 * setter. SocialRecentLikeResult parses a reply whose "results" object carries the like flag and
 * the member list.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;

import java.util.List;

public class SocialRecentLikeRequest {

    public SocialRecentLikeRequest() {}

    private String id, userid;

    @SocialUtil.SocialType
    private int type;

    public SocialRecentLikeRequest setId(String id) {
        this.id = id;
        return this;
    }

    public SocialRecentLikeRequest setType(@SocialUtil.SocialType int type) {
        this.type = type;
        return this;
    }

    public SocialRecentLikeRequest setUserId(String userid) {
        this.userid = userid;
        return this;
    }

    /**
     * The type nests itself: the accessors read from the inner object in results, so the outer
     * object's own is_like and members are not used by them.
     */
    public static class SocialRecentLikeResult extends Result {

        @Expose
        @SerializedName("results")
        SocialRecentLikeResult results;

        @Expose
        @SerializedName("members")
        List<Author> members;

        @Expose
        @SerializedName("is_like")
        boolean is_like;

        public boolean isLike() {
            // Returns false when the reply has no results object.
            return null != results && results.is_like;
        }

        public List<Author> members() {
            // Returns null when the reply has no results object.
            return null == results ? null : results.members;
        }
    }
}
