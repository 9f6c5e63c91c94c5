/*
 * Starts a social sign-in for the login entry point chosen at construction by handing off to the
 * matching provider helper. The helper gets the stored activity and entry point, and the activity
 * passed to each call receives the login. Extra string parameters carry values that only some
 * providers need.
 */
package com.talraria.app.util;

import androidx.appcompat.app.AppCompatActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.FBLogInActivity.LoginEntryPoint;
import com.talraria.app.core.FBLogInActivity.OnLoginEntryPointListener;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.login.LoginFromFB;
import com.talraria.app.util.login.LoginFromGooglePlus;
import com.talraria.app.util.login.LoginFromTwitter;
import com.talraria.app.util.login.LoginFromYahoo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keeps the activity and entry point from construction; every login call reuses them.
 */
public class PersonalUtil implements OnLoginEntryPointListener {

    /**
     * Implemented by callers that receive the result of a member query or the resolved entry point
     * with its request.
     */
    public interface OnQueryMemberListener {
        @Retention(RetentionPolicy.SOURCE)
        @interface Response {
            int NONE = -1;
            int EMAIL = 0;
            int Firebase = 1;
        }

        void onQueryMember(boolean response, Member member);
        void onQueryEntryPoint(LoginEntryPoint loginEntryPoint, LoginRequest request);
    }

    private AppCompatActivity mActivity;
    private LoginEntryPoint mLoginEntryPoint;

    public PersonalUtil(LogInActivity activity, LoginEntryPoint loginEntryPoint) {
        mActivity = activity;
        mLoginEntryPoint = loginEntryPoint;
    }

    /**
     * Facebook and Google ignore params; Yahoo needs params[0] as the code; X needs params[0..2]
     * as token, verifier and secret in that order, and fewer values throw
     * ArrayIndexOutOfBoundsException. Entry points not listed do nothing.
     */
    public final void login(LogInActivity logInActivity, String... params) {
        switch (mLoginEntryPoint) {
            case Facebook: {
                LoginFromFB loginFromFB = new LoginFromFB(mActivity, mLoginEntryPoint);
                loginFromFB.startLogin(logInActivity);
            }
            break;
            case Google: {
                LoginFromGooglePlus loginFromGoogle = new LoginFromGooglePlus(mActivity, mLoginEntryPoint);
                loginFromGoogle.startLogin(logInActivity);
            }
            break;
            case Yahoo: {
                LoginFromYahoo loginFromYahoo = new LoginFromYahoo(mActivity, mLoginEntryPoint);
                loginFromYahoo.setCode(params[0]);//code
                loginFromYahoo.startLogin(logInActivity);
            }
            break;
            case X: {
                LoginFromTwitter loginFromTwitter = new LoginFromTwitter(mActivity, mLoginEntryPoint);
                loginFromTwitter.setToken(params[0]);
                loginFromTwitter.setTwitterVerifier(params[1]);
                loginFromTwitter.setTwitterSecret(params[2]);
                loginFromTwitter.startLogin(logInActivity);
            }
            break;
        }
    }

    /**
     * Builds a fresh Facebook helper and returns whatever its custom-email login returns for the
     * given request and access token.
     */
    public final boolean loginWithFacebook(LoginRequest loginRequest, String accessToken, LogInActivity logInActivity)
    {
        return new LoginFromFB(mActivity, mLoginEntryPoint).loginWithCustomEmail(loginRequest, accessToken, logInActivity);
    }

}
