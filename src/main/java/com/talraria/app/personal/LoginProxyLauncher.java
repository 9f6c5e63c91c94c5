/*
 * Starts the login screen for binding an account from the personal settings screen and passes its
 * result to a callback supplied by the caller. The constructor registers an activity-result
 * launcher, so it must run while the activity is being created, before it starts. launchLogin
 * stores the callback and starts login in sign-in mode, and dispatchResult forwards each returned
 * ActivityResult to the callback stored at that moment.
 */
package com.talraria.app.personal;


import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.personal.settings.PersonalSettingsActivity;

import app.callback.CompositeCallback;

public class LoginProxyLauncher {
    private final FragmentActivity mActivity;
    private final androidx.activity.result.ActivityResultLauncher mLoginForResult;
    private androidx.activity.result.ActivityResultCallback mCallback ;

    public LoginProxyLauncher(final PersonalSettingsActivity activity) {
        mActivity = activity;
        mLoginForResult = activity.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> dispatchResult(this, (ActivityResult) result));
    }

    public static void dispatchResult(LoginProxyLauncher launcher, ActivityResult result) {
        // A result that arrives before any launchLogin call is dropped.
        if (launcher.mCallback!=null) {
            launcher.mCallback.onActivityResult(result);
        }
    }

    public final void launchLogin(String extra, CompositeCallback callback) {

        // Each call replaces the previous callback, so only the latest caller receives the result.
        mCallback = callback::onActivityResult;

        // If either is null, the callback is still replaced but no login starts.
        if (mActivity!=null && mLoginForResult !=null) {

            Intent intent = LogInActivity.newBackwardIntent(mActivity, new Intent())
                    .putExtra("_PROXY_BINDING_ACCOUNT", true).putExtra("_PROXY_BINDING_ACCOUNT_TYPE", extra).putExtra(FBLogInActivity.SignOrder.class.getName(), FBLogInActivity.SignOrder.Signin);

            mLoginForResult.launch(intent);
        }
    }
}
