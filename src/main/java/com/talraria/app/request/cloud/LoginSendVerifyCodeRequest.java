/*
 * Carries the email and login type for the request that sends a login verification code, paired
 * with an empty Result subclass for the reply.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class LoginSendVerifyCodeRequest {

    public final static String API = RequestApi.DOMAIN + Path.SEND_VERIFY_CODE_LOGIN_MAINTENANCE.NAME;

    private String email;
    private String loginType;

    public static class LoginSendVerifyCodeResult extends Result {
    }

    public LoginSendVerifyCodeRequest(String email, String loginType) {
        this.email = email;
        this.loginType = loginType;
    }
}
