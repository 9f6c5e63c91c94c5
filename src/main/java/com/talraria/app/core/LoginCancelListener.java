/*
 * Abandons the login flow: finishes the login activity with its exit transition, resets the
 * recorded entry point to None, and logs out of the Facebook login manager.
 */
package com.talraria.app.core;

import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.talraria.app.LogInActivity;

public final class LoginCancelListener implements DialogInterface.OnClickListener {

    public final LogInActivity activity;

    public LoginCancelListener(LogInActivity activity) {

        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.supportFinishAfterTransition();
        activity.recordEntryPoint(FBLogInActivity.LoginEntryPoint.None);
        LoginManager.getInstance().logOut();
    }
}
