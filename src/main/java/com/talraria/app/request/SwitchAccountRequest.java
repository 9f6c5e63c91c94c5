/*
 * Request body for switching to another member account, sent to API with a target id and a parent
 * id, along with the reply type that carries the switched session.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.core.Result;

import java.util.List;

public class SwitchAccountRequest
{
    public static final String API = RequestApi.DOMAIN + Path.SWITCH_MEMBER.NAME;

    String toId;
    String parentId;

    public SwitchAccountRequest setParentId(String parentId)
    {
        this.parentId = parentId;
        return this;
    }

    public SwitchAccountRequest setToId(String toId)
    {
        this.toId = toId;
        return this;
    }

    /**
     * The switch reply carries token and expiry next to the user info rather than inside it.
     */
    public static class SwitchAccountResult extends Result
    {
        @Expose
        @SerializedName("results")
        GetUserInfoRequest.GetUserInfoResult results;

        @Expose
        @SerializedName("memberId")
        String memberId;

        @Expose
        @SerializedName("token")
        String token;

        @Expose
        @SerializedName("expiredAt")
        long expiredAt;

        @Expose
        @SerializedName("owns")
        List<LikeIt.IconOfAccount> owns;

        public long expiredAt()
        {
            return expiredAt;
        }

        /**
         * Returns null when the reply has no results. Otherwise it returns what the nested
         * result's setToken and setExpiredAt chain yields after receiving this reply's token and
         * expiredAt.
         */
        public GetUserInfoRequest.GetUserInfoResult results()
        {
            return results == null? null : results.setToken(token).setExpiredAt(expiredAt());
        }
    }
}
