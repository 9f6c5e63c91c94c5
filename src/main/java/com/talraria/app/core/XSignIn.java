/*
 * Starts a sign-in by sending a request with an empty body to the init endpoint under request code
 * INIT_FOR_X, with a ResultDispatcher handling the reply. notifyResult later hands the id, token
 * and email to the stored callback. signIn does nothing when no callback was given.
 */
package com.talraria.app.core;

import com.talraria.app.LogInActivity;
import com.talraria.app.LogInEntryCallback;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class XSignIn {

    public interface Callback {
        void onSignInResult(String id, String token, String email);
    }

    public final static int REQUEST_TYPE = 0;

    private static final String API = RequestApi.DOMAIN + Path.INIT_FOR_TWITTER.NAME;

    private Callback mCallback;

    public XSignIn(LogInEntryCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The arguments arrive as email, id, token and are passed on as id, token, email, so callers
     * must keep this order.
     */
    public static void notifyResult(XSignIn xSignIn, String email, String id, String token) {
        Callback callback = xSignIn.mCallback;

        if(null != callback) {
            callback.onSignInResult(id, token, email);
        }
    }

    public final void signIn(LogInActivity taskContext) {
        if (mCallback != null) {
            final ResultDispatcher onResultListener = new ResultDispatcher(1, this, taskContext);
            // A fresh Object serves as the request body, so no fields are sent.
            new RequestApi<>(taskContext, API, new Object(), Result.class, onResultListener).loadForReqCode(ReqCode.INIT_FOR_X);
        }
    }
}
