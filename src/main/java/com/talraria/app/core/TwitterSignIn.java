/*
 * Starts a Twitter sign-in by sending a request to the Twitter init endpoint, with a
 * SignInRequestCallback built around this instance handling the reply. notifyResult later passes
 * the OAuth token, secret and verifier on to the registered Callback.
 */
package com.talraria.app.core;

import com.talraria.app.LogInActivity;
import com.talraria.app.LogInTwitterCallback;
import com.talraria.app.SignInRequestCallback;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class TwitterSignIn
{
    private static final String API     = RequestApi.DOMAIN + Path.INIT_FOR_TWITTER.NAME ;
    public static final int  DEFAULT_TYPE = 0 ;


    public interface Callback
    {
        void onResult(String oauthToken, String oauthSecret, String oauthVerifier) ;
    }

    /**
     * Set only by the constructor; when null, requestSignIn sends nothing and notifyResult does
     * nothing.
     */
    private Callback mCallback ;

    public TwitterSignIn(LogInTwitterCallback callback)
    {
        mCallback = callback ;
    }

    // Forwards the values to the registered callback, if any.
    public static void notifyResult(TwitterSignIn signIn, String oauthVerifier, String oauthToken, String oauthSecret)
    {
        // signIn must be non-null because it is dereferenced here.
        Callback callback = signIn.mCallback ;
        if (callback != null)
        {
            // The verifier moves from first argument to last to match onResult's order.
            callback.onResult(oauthToken, oauthSecret, oauthVerifier) ;
        }
    }

    public final void requestSignIn(LogInActivity activity)
    {
        if(mCallback == null)
        {
            return;
        }

        SignInRequestCallback requestCallback = new SignInRequestCallback(1, this, activity) ;
        // The request carries a plain empty Object and expects a Result in reply.
        new RequestApi<>(activity, API, new Object(), Result.class, requestCallback)
                .g(ReqCode.INIT_FOR_TWITTER);
    }
}
