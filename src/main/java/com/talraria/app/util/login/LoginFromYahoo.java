/*
 * Yahoo variant of the shared login. setCode stores the login code, and startLogin sends that code
 * alone through queryMember. If the code is null or empty, it reports failure at once.
 */
package com.talraria.app.util.login;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.request.cloud.LoginRequest;

public class LoginFromYahoo extends LoginFromFB {

    private String code;

    public LoginFromYahoo(FragmentActivity activity, FBLogInActivity.LoginEntryPoint type) {
        super(activity, type);
    }

    @Override
    public final void startLogin(LogInActivity callback) {
        mCallback = callback;

        // setCode must be called before startLogin. A code kept from an earlier call is reused.
        if (TextUtils.isEmpty(code)) {
            if (mCallback != null) {
                mCallback.onQueryMember(false, null);
            }
        } else {
            queryMember(new LoginRequest()
                    .setYahooLoginCode(code)
                    .setLoginType(LoginRequest.LoginType.Yahoo));
        }
    }

    public final void setCode(String code) {
        this.code = code;
    }
}
