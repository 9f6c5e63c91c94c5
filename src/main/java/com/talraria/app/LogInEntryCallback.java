/*
 * Routes sign-in outcomes back to LogInActivity. The X dialog result always calls signIn, and the
 * Yahoo result calls it only when the code is valid. Activity results are dispatched by mode: 2
 * continues after referral, 3 handles a verify-code result, and every other mode handles a
 * Facebook login result.
 */
package com.talraria.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.XSignIn;
import com.talraria.app.core.YahooSignInDialog;
import com.talraria.app.request.Member;

public final class LogInEntryCallback implements YahooSignInDialog.Callback, XSignIn.Callback, androidx.activity.result.ActivityResultCallback
{
    private final LogInActivity activity;
    private final int type;

    public LogInEntryCallback(LogInActivity act, int mode)
    {
        type = mode;
        activity = act;
    }

    @Override
    public void onSignInResult(String id, String password, String token)
    {
        activity.signIn(FBLogInActivity.LoginEntryPoint.X, id, password, token);
    }

    @Override
    public void onCodeReceived(String code, boolean isValid)
    {
        // An invalid code is dropped silently and no sign-in is attempted.
        if (isValid)
        {
            activity.signIn(FBLogInActivity.LoginEntryPoint.Yahoo, code);
        }
    }

    public final void onActivityResult(Object output) {
        ActivityResult result = (ActivityResult) output;

        switch (type) {
            default:
                activity.getClass();
                // Continues only on RESULT_OK with a non-null intent. Any other outcome is ignored
                // without feedback.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        activity.rememberLoginEntryPoint(FBLogInActivity.LoginEntryPoint.Facebook);
                        // The Member is read from the VerifyCodeActivity.RESULT parcelable extra;
                        // if that extra is absent, onQueryMember receives null.
                        activity.onQueryMember(true, (Member) data.getParcelableExtra(VerifyCodeActivity.RESULT));
                    }
                }
                break;
            // Modes 2 and 3 do not check the result code here: mode 3 passes the whole
            // ActivityResult to its handler, and mode 2 passes nothing.
            case 2:
                LogInActivity.proceedAfterReferral(activity);
                break;
            case 3:
                LogInActivity.handleVerifyCodeResult(activity, result);
                break;
        };
    }
}
