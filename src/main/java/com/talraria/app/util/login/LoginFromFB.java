/*
 * Runs the login flow shared by the Facebook, Google, Twitter and Yahoo classes. A start method
 * gathers provider credentials into a LoginRequest. queryMember posts that request to the
 * LoginRequest API as a QueryMember call, and onRequestApiResult receives the reply. On a normal
 * reply the member, or null on failure, is stored in AccountUtil and settings are refreshed. Only
 * after that refresh is the listener told, through LoginResultCallback. The Facebook path first
 * fetches id and email from the Graph API with the current access token.
 */
package com.talraria.app.util.login;

import com.facebook.GraphRequest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.talraria.app.LogInActivity;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.PersonalUtil;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Result;

import java.util.Date;

public class LoginFromFB implements LoginService, RequestApi.Callback<Result> {

    private static final String FB_FIELDS = "fields";

    protected FragmentActivity mActivity;
    /**
     * Set by startLogin or loginWithCustomEmail. When null, the server reply still arrives but
     * neither AccountUtil nor any listener is updated.
     */
    protected PersonalUtil.OnQueryMemberListener mCallback;

    /**
     * Last request sent through queryMember, kept so it can be handed back to the listener when
     * the server answers with status 600.
     */
    private LoginRequest mLoginRequest;

    /**
     * Entry point passed back to the listener together with that saved request.
     */
    private FBLogInActivity.LoginEntryPoint mType;

    public LoginFromFB(FragmentActivity activity, FBLogInActivity.LoginEntryPoint type) {
        mActivity = activity;
        mType = type;
    }

    public void startLogin(LogInActivity callback) {
        mCallback = callback;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Yields "id,email", the only two fields onGraphMe reads.
        String param = TextUtils.join(",", new String[]{"id", "email"});
        Bundle parameters = new Bundle();
        parameters.putString(FB_FIELDS, param); // Par√°metros que pedimos a facebook

        // The request carries the current token, which may be null, and its callback object is
        // given this instance.
        GraphRequest request = new GraphRequest(accessToken, "me", null, null, new graphcallback.FbGraphCallback(this, 3) );

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The Graph API "me" reply: logs in with the Facebook id, email and token, or reports failure
     * at once when the reply or the token is missing.
     */
    public final void onGraphMe(org.json.JSONObject me) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (me == null || accessToken == null) {
            if (mCallback != null) {
                mCallback.onQueryMember(false, null);
            }
        } else {
            // optString("id") gives "" when the id is absent, while the email falls back to null.
            queryMember(new LoginRequest()
                    .setUid(me.optString("id"))
                    .setEmail(me.optString("email", null))
                    .setToken(accessToken.getToken())
                    .setWebToken(com.talraria.app.AppParams.getInstance().loadWebToken())
                    .setLoginType(LoginRequest.LoginType.FACEBOOK));
        }
    }

    public final void queryMember(LoginRequest loginRequest) {
        mLoginRequest = loginRequest;

        // Each call builds a new RequestApi with this object as its callback, so the reply arrives
        // in onRequestApiResult.
        RequestApi request = new RequestApi(mActivity, LoginRequest.API, Member.class, this);

        request.assignRequestForm(mLoginRequest);
        request.loadForReqCode(ReqCode.QueryMember);
    }

    public final boolean loginWithCustomEmail(LoginRequest loginRequest, String email, LogInActivity callback) {
        boolean result = loginRequest != null;

        if (result) {
            mCallback = callback;

            RequestApi request = new RequestApi(mActivity, LoginRequest.API, Member.class, this);

            // The provider email is cleared so only the typed address is sent. mLoginRequest is
            // not updated here, so a 600 reply hands back the earlier request.
            request.assignRequestForm(loginRequest.setCustomEmail(email).setEmail(null));
            request.loadForReqCode(ReqCode.QueryMember);
        }

        return result;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // Success needs both a Member reply and an OK status; any other reply counts as failure.
        boolean success = result instanceof Member && result.isOK();

        if (!success) {
            // Runs on each failure, even when no listener is set.
            Member.drop();
        }

        if (mCallback != null) {
            // Status 600 skips the account and settings updates and passes the saved request to
            // onQueryEntryPoint instead.
            if (result.status() == 600) {
                mCallback.onQueryEntryPoint(mType, mLoginRequest);
            } else {
                Member member = success ? ((Member) result).member() : null;
                // A failed login stores null here.
                AccountUtil.getInstance().setMember(member);

                // The listener hears the outcome only once the settings refresh calls back, so the
                // account must not be assumed ready earlier.
                ServicesSetting.getInstance().refreshSettings(context, new LoginResultCallback(this, success, member));
            }
        }
    }

}
