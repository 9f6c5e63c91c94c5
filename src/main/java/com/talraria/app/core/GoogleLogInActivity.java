package com.talraria.app.core;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.util.event.Event;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.C_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import k6.l_2;

/**
 * Adds Google sign-in on top of the parent login screen. Clicks on any other view are passed to
 * the parent.
 */
public class GoogleLogInActivity extends FBLogInActivity {

    /**
     * Both codes are handled identically in onActivityResult.
     */
    public static final int REQUEST_SIGN_IN = 804;
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    /**
     * Assigned only in onCreate. signOutGoogle and getGoogleSignInClient expect onCreate to have
     * run first.
     */
    private S4.a_2 mGoogleSignInClient;

    public final S4.a_2 getGoogleSignInClient() {
        return mGoogleSignInClient;
    }

    public final void signOutGoogle() {
        mGoogleSignInClient
                .signOut()
                .addOnCompleteListener(
                        new TaskCompleteListener(this, 0));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parent is called first so that it still receives results for request codes it owns.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGN_IN || requestCode == REQUEST_CODE_RESOLVE_ERR) {

            // Reads the sign-in status and account that the sign-in screen put into the result intent.
            Status errorStatus = Status.g;
            S4.c_2 signInResult;
            // A null intent is reported with the fallback status and no account.
            if (data == null) {
                signInResult = new S4.c_2(null, errorStatus);
            } else {
                Status resultStatus = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount resultAccount = data.getParcelableExtra("googleSignInAccount");
                // Without an account, the returned status is used if present, and errorStatus
                // otherwise.
                if (resultAccount == null) {
                    signInResult = new S4.c_2(null, resultStatus != null ? resultStatus : errorStatus);
                } else {
                    signInResult = new S4.c_2(resultAccount, Status.e);
                }
            }

            Status status = signInResult.a;
            // The task succeeds only when an account exists and status.Y() holds. In every other
            // case it fails with an exception built from the status, which the catch below
            // handles.
            Task<GoogleSignInAccount> task = signInResult.b != null && status.Y()
                    ? Tasks.forResult(signInResult.b) : Tasks.forException(C_2.o(status));

            try {
                final GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                onLoginResult(LoginEntryPoint.Google, googleSignInAccount != null ? new String[]{googleSignInAccount.c,
                        googleSignInAccount.b, googleSignInAccount.d, googleSignInAccount.s,
                        googleSignInAccount.x} : null);
                // Reached only if onLoginResult returns without throwing.
                recordEntryPoint(LoginEntryPoint.Google);
            } catch (ApiException e) {
                e.printStackTrace();
                // Failure is shown as a snackbar anchored on the sign-in button.
                l_2.i(findViewById(R.id.sign_in_google), R.string.snack_permission_deny, -1).m();
            }
        }
    }

    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.sign_in_google) {

            S4.a_2 client = mGoogleSignInClient;
            Context applicationContext = client.getApplicationContext();
            // Case 2 is taken when c() returns 3, and case 3 when it returns 4. Every other value
            // falls to default. All branches use REQUEST_SIGN_IN, so the result always comes back
            // through onActivityResult.
            switch (client.c() - 1) {
                case 2:
                    GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions();
                    T4.g_2.a.a("getFallbackSignInIntent()", new Object[0]);
                    Intent fallbackIntent = T4.g_2.a(applicationContext, options);
                    fallbackIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    startActivityForResult(fallbackIntent, REQUEST_SIGN_IN);
                    break;
                case 3:
                    // This branch keeps the intent's default action. The other two branches
                    // override it.
                    Intent signOutIntent = T4.g_2.a(applicationContext, (GoogleSignInOptions) client.getApiOptions());
                    startActivityForResult(signOutIntent, REQUEST_SIGN_IN);
                    break;
                default:
                    GoogleSignInOptions options2 = (GoogleSignInOptions) client.getApiOptions();
                    T4.g_2.a.a("getNoImplementationSignInIntent()", new Object[0]);
                    Intent noImpIntent = T4.g_2.a(applicationContext, options2);
                    noImpIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    startActivityForResult(noImpIntent, REQUEST_SIGN_IN);
                    break;
            }

            // Recorded on every tap, before any sign-in outcome is known.
            Event.getInstance().appendRecord("Google sign in");

        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sign-in options built from the defaults, with extra scopes and the web client id.
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.s;
        C_2.j(defaultOptions);
        // Copies the default scopes into a new set, so the additions below do not touch the
        // defaults' collection.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
        String serverClientId = defaultOptions.g;
        Account account = defaultOptions.c;
        String hostedDomain = defaultOptions.m;
        HashMap extensions = GoogleSignInOptions.Z(defaultOptions.q);
        String logSessionId = defaultOptions.r;
        scopes.add(new Scope(1, "https://www.googleapis.com/auth/plus.login"));
        // Adding an empty array leaves the set unchanged.
        scopes.addAll(Arrays.asList(new Scope[0]));
        scopes.add(new Scope(1, "https://www.googleapis.com/auth/plus.me"));
        scopes.addAll(Arrays.asList(new Scope[0]));
        String webClientId = getString(R.string.default_web_client_id);
        C_2.f(webClientId);
        // The check passes when the defaults carry no server client id, or carry the same one as
        // the web client id.
        C_2.a("two different server client ids provided",
                serverClientId == null || serverClientId.equals(webClientId));
        scopes.add(GoogleSignInOptions.y);
        scopes.add(GoogleSignInOptions.B);
        scopes.add(GoogleSignInOptions.x);
        // C is dropped only when D is also present.
        if (scopes.contains(GoogleSignInOptions.D)) {
            Scope redundantScope = GoogleSignInOptions.C;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.B);
        }
        // The scope list takes the HashSet's iteration order, which is unspecified.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                defaultOptions.e, defaultOptions.f, webClientId, hostedDomain, extensions, logSessionId);

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = new S4.a_2(this, N4.a_2.a, gso, new com.google.android.gms.common.api.internal.a_2());
    }
}
