/*
 * Google variant of the shared login. startLogin reads the account saved by the last Google
 * sign-in on this device. It sends that account's id, email, names and ID token, plus the stored
 * web token, through queryMember. Without such an account it reports failure at once.
 */
package com.talraria.app.util.login;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.request.cloud.LoginRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class LoginFromGooglePlus extends LoginFromFB {

    /**
     * Shadows the inherited mActivity; both fields hold the same activity given to the
     * constructor.
     */
    private FragmentActivity mActivity;

    public LoginFromGooglePlus(FragmentActivity activity, FBLogInActivity.LoginEntryPoint type) {
        super(activity, type);
        mActivity = activity;
    }

    @Override
    public final void startLogin(LogInActivity callback) {
        mCallback = callback;
        // The account the last Google sign-in saved on this device.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);

        // No saved account means no server request and an immediate failure to the listener.
        if (account == null) {
            if (mCallback != null) {
                mCallback.onQueryMember(false, null);
            }
        } else {
            queryMember(new LoginRequest()
                    .setUid(account.getId())
                    .setEmail(account.getEmail())
                    .setFirstName(account.getGivenName())
                    .setLastName(account.getFamilyName())
                    .setToken(account.getIdToken())
                    .setWebToken(AppParams.getInstance().loadWebToken())
                    .setLoginType(LoginRequest.LoginType.Google));
        }
    }
}
