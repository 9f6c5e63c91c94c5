package com.talraria.app.request;

import J7.a_2;

import J7.c_2;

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

    public static class SwitchAccountResult extends Result
    {
        @a_2
        @c_2("results")
        GetUserInfoRequest.GetUserInfoResult results;

        @a_2
        @c_2("memberId")
        String memberId;

        @a_2
        @c_2("token")
        String token;

        @a_2
        @c_2("expiredAt")
        long expiredAt;

        @a_2
        @c_2("owns")
        List<LikeIt.IconOfAccount> owns;

        /**
         * Seconds or milliseconds are not fixed here; the value is passed through unchanged.
         */
        public long expiredAt()
        {
            return expiredAt;
        }

        /**
         * Each call copies the top-level token and expiredAt onto the nested user info. Returns
         * null when the reply has no results.
         */
        public GetUserInfoRequest.GetUserInfoResult results()
        {
            return results == null? null : results.setToken(token).setExpiredAt(expiredAt());
        }
    }
}
