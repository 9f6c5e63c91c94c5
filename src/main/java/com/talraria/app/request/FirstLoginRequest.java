/*
 * Request body for the first-login update endpoint, carrying the action taken, a nickname and an
 * optional referral code added through a chained setter.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

public class FirstLoginRequest
{
    public static final String API = RequestApi.DOMAIN + Path.UPDATE_FIRST_LOGIN.NAME;

    @Type
    private int action;

    private String nickname, referralCode;

    public FirstLoginRequest(@Type int action, String nickName)
    {
        this.action = action;
        this.nickname = nickName;
    }

    public FirstLoginRequest setReferralCode(String referralCode)
    {
        this.referralCode = referralCode;
        return this;
    }

    /**
     * Allowed action codes; the annotation documents the int fields and parameters but does not
     * stop other values.
     */
    public @interface Type
    {
        int GET_STARTED = 1, SKIP = 2;
    }

    public static class FirstLoginResult extends Result
    {
    }
}
