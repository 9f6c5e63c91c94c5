/*
 * Handles the login case of verification-code checking. createRequest builds a RequestApi that
 * sends the verify element and the entered code to the login endpoint and parses the reply as a
 * Member. createResultIntent flattens a successful Member reply into its nested member, saves it,
 * and puts it in an Intent under the caller's extra name.
 */
package com.talraria.app.otp;

import android.content.Intent;

import com.talraria.app.CallbackSwitch;
import com.talraria.app.VerifyCodeActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.LoginVerifyCodeRequest;
import com.talraria.core.Result;

public class AccountLogin implements VerifyCodeListener {

    @Override
    public final RequestApi createRequest(VerifyCodeActivity activity, VerifyElement e, String verifyCode, CallbackSwitch callback) {
        return new RequestApi<>(activity, LoginVerifyCodeRequest.API, new LoginVerifyCodeRequest(e, verifyCode), Member.class, callback);
    }

    @Override
    public final Intent createResultIntent(String extra, Result r) {
        // Stays null unless the result is OK and is a Member, so callers must handle a null
        // Intent.
        Intent intent = null;

        if (r.isOK() && r instanceof Member) {

            // Copy the session data of the returned member onto its nested member before saving it
            Member member = ((Member) r).member();
            r = member.member()
                    .setValidDate(member.getValidDate())
                    .setRegister(member.isRegistered())
                    .setToken(member.getToken());

            ((Member) r).SAVE(true);
            // The reader must use the same extra key that was passed in to get the saved member
            // back.
            intent = new Intent().putExtra(extra, ((Member) r));
        }
        return intent;
    }
}
