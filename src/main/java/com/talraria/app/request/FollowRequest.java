/*
 * Request body for following or unfollowing, carrying target id, user id and status set through
 * chained setters, with the social type preset to 3.
 */
package com.talraria.app.request;

import com.talraria.core.bank.request.SocialUtil;

public class FollowRequest
{
    String id, userid;

    @SocialUtil.SocialType
    int type = 3;

    boolean status;

    public FollowRequest setId(String id)
    {
        this.id = id;
        return this;
    }

    public FollowRequest setStatus(boolean status)
    {
        this.status = status;
        return this;
    }

    public FollowRequest setUserId(String userId)
    {
        this.userid = userId;
        return this;
    }
}
