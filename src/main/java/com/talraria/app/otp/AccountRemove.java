/*
 * Handles the account-removal case of verification-code checking. createRequest builds a
 * RequestApi aimed at the address from the request object's api() and switches it to DELETE.
 * createResultIntent returns an empty Intent whatever the result, so it carries no data back.
 */
package com.talraria.app.otp;

import android.content.Intent;

import com.talraria.app.CallbackSwitch;
import com.talraria.app.VerifyCodeActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.request.cloud.RemoveAccountVerifyCodeRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class AccountRemove implements VerifyCodeListener {

    @Override
    public final RequestApi createRequest(VerifyCodeActivity activity, VerifyElement e, String verifyCode, CallbackSwitch callback) {
        RequestApi<RemoveAccountVerifyCodeRequest.RemoveAccountVerifyCodeResult> request;

        request = new RequestApi<>(activity, new RemoveAccountVerifyCodeRequest(e, verifyCode).api(), RemoveAccountVerifyCodeRequest.RemoveAccountVerifyCodeResult.class, callback);
        // Without this line the request would go out with whatever method RequestApi uses by
        // default.
        request.setMethod(HttpRequest.Method.DELETE);

        return request;
    }

    @Override
    public final Intent createResultIntent(String extra, Result r) {
        return new Intent();
    }
}
