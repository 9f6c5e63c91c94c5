/*
 * Adds Google sign-in on top of FBLogInActivity. onCreate builds a GoogleSignInClient with an
 * id-token request and extra scopes. A tap on the Google button launches the client's sign-in
 * screen under REQUEST_SIGN_IN. onActivityResult rebuilds a result from the returned extras, turns
 * it into a Task, and passes the id token and profile fields to onLoginResult, or shows a snackbar
 * on failure. mGoogleSignInClient is set only in onCreate, so the other methods rely on it having
 * run first.
 */
package com.talraria.app.core;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.util.event.Event;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import com.google.android.material.snackbar.Snackbar;

public class GoogleLogInActivity extends FBLogInActivity {

    /**
     * onActivityResult accepts both request codes below; any other code goes only to the parent.
     */
    public static final int REQUEST_SIGN_IN = 804;
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    private GoogleSignInClient mGoogleSignInClient;

    public final GoogleSignInClient getGoogleSignInClient() {
        return mGoogleSignInClient;
    }

    /**
     * Sign-out is asynchronous: the call returns at once, and the outcome is delivered to the
     * TaskCompleteListener built with this activity and 0.
     */
    public final void signOutGoogle() {
        mGoogleSignInClient
                .signOut()
                .addOnCompleteListener(
                        new TaskCompleteListener(this, 0));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // super runs for every request code, so the parent still receives results this class does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGN_IN || requestCode == REQUEST_CODE_RESOLVE_ERR) {

            // Reads the sign-in status and account that the sign-in screen put into the result intent.
            Status errorStatus = Status.RESULT_INTERNAL_ERROR;
            GoogleSignInResult signInResult;
            if (data == null) {
                // A missing intent is treated as an internal-error result with no account.
                signInResult = new GoogleSignInResult(null, errorStatus);
            } else {
                Status resultStatus = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount resultAccount = data.getParcelableExtra("googleSignInAccount");
                if (resultAccount == null) {
                    // Without an account, the status from the extras is kept when present;
                    // otherwise it falls back to internal error.
                    signInResult = new GoogleSignInResult(null, resultStatus != null ? resultStatus : errorStatus);
                } else {
                    // Whenever an account is present, the result counts as a success, whatever
                    // status extra came with it.
                    signInResult = new GoogleSignInResult(resultAccount, Status.RESULT_SUCCESS);
                }
            }

            Status status = signInResult.getStatus();
            // The task succeeds only when an account exists and status.isSuccess() holds. In every other
            // case it fails with an exception built from the status, which the catch below
            // handles.
            Task<GoogleSignInAccount> task = signInResult.getSignInAccount() != null && status.isSuccess()
                    ? Tasks.forResult(signInResult.getSignInAccount()) : Tasks.forException(ApiExceptionUtil.fromStatus(status));

            try {
                final GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                // The array order is id token, id, email, given name, family name, so the receiver
                // reads fields by position.
                onLoginResult(LoginEntryPoint.Google, googleSignInAccount != null ? new String[]{googleSignInAccount.getIdToken(),
                        googleSignInAccount.getId(), googleSignInAccount.getEmail(), googleSignInAccount.getGivenName(),
                        googleSignInAccount.getFamilyName()} : null);
                // Runs only if the preceding lines complete without throwing.
                recordEntryPoint(LoginEntryPoint.Google);
            } catch (ApiException e) {
                e.printStackTrace();
                // Every failure, including a cancelled sign-in screen, shows the same snackbar
                // anchored to the Google button.
                Snackbar.make(findViewById(R.id.sign_in_google), R.string.snack_permission_deny, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.sign_in_google) {

            GoogleSignInClient client = mGoogleSignInClient;
            // The client builds the sign-in intent; the result always comes back through
            // onActivityResult with REQUEST_SIGN_IN.
            startActivityForResult(client.getSignInIntent(), REQUEST_SIGN_IN);

            // The record is appended right after launching, before the sign-in outcome is known.
            Event.getInstance().appendRecord("Google sign in");

        } else {
            // Any other view goes to the parent's click handling.
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs first; the sign-in options need the string resource read through
        // this activity.
        super.onCreate(savedInstanceState);

        // Sign-in options built from the defaults, with extra scopes and the web client id; the
        // builder also asks for the email, the id and the profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().requestId().requestProfile()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }
}
