/*
 * Holds a login outcome until the settings refresh answers. It then passes the stored success flag
 * and member to the login's listener.
 */
package com.talraria.app.util.login;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.core.Result;

public final class LoginResultCallback implements RequestApi.Callback {

    public final LoginFromFB loginFrom;
    public final boolean success;
    public final Member member;

    public LoginResultCallback(LoginFromFB loginFrom, boolean success, Member member) {
        this.loginFrom = loginFrom;
        this.success = success;
        this.member = member;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // The refresh result itself is ignored, so a failed refresh still reports the login
        // outcome.
        loginFrom.mCallback.onQueryMember(success, member);
    }
}
