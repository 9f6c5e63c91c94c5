/*
 * Twitter variant of the shared login. The token, secret and verifier must be set through the
 * three setters before startLogin. startLogin then sends them through queryMember, or reports
 * failure at once if any of them is null or empty.
 */
package com.talraria.app.util.login;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.request.cloud.LoginRequest;

public class LoginFromTwitter extends LoginFromFB {

    /**
     * These values persist between calls, so a later startLogin reuses whatever was set before.
     */
    private String twitterSecret;
    private String twitterVerifier;
    private String token;

    public LoginFromTwitter(FragmentActivity activity, FBLogInActivity.LoginEntryPoint type) {
        super(activity, type);
    }

    @Override
    public final void startLogin(LogInActivity callback) {
        mCallback = callback;

        // All three values are required. Unlike the other providers, no uid, email or web token is
        // sent.
        if (!TextUtils.isEmpty(twitterVerifier) && !TextUtils.isEmpty(twitterSecret) && !TextUtils.isEmpty(token)) {
            queryMember(new LoginRequest()
                    .setToken(token)
                    .setTwitterSecret(twitterSecret)
                    .setTwitterVerifier(twitterVerifier)
                    .setLoginType(LoginRequest.LoginType.Twitter));
        } else {
            if (mCallback != null) {
                mCallback.onQueryMember(false, null);
            }
        }
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    public final void setTwitterVerifier(String twitterVerifier) {
        this.twitterVerifier = twitterVerifier;
    }
}
