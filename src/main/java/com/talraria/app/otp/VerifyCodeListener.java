/*
 * Contract for one verification-code action: createRequest builds the network call for an entered
 * code, and createResultIntent turns the Result into the returned Intent.
 */
package com.talraria.app.otp;

import android.content.Intent;

import com.talraria.app.CallbackSwitch;
import com.talraria.app.VerifyCodeActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

public interface VerifyCodeListener {
    RequestApi createRequest(VerifyCodeActivity activity, VerifyElement e, String verifyCode, CallbackSwitch callbackSwitch);
    Intent createResultIntent(String extra, Result r);
}
