/*
 * Builds an OAuth 2.0 authorization-code request with PKCE for Google sign-in and starts it in a
 * browser. Each call makes a fresh random state, nonce and code verifier, and derives the code
 * challenge from the verifier. These go into an AuthorizationRequest, from which the authorization
 * URI's query string is built. CustomTabsHolder picks the browser, and a Custom Tabs client is
 * awaited for up to one second. The browser intent is wrapped in AppAuth's
 * AuthorizationManagementActivity and started for result, so GoogleLogInActivity gets the outcome
 * under REQUEST_AUTHORIZE_CODE.
 */
package com.talraria.app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;

import com.talraria.app.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import net.openid.appauth.AuthorizationManagementActivity;

import unnamed.AdditionalParamsUtil;
import unnamed.AuthorizationRequest;
import unnamed.BrowserInfo;
import unnamed.CodeVerifierUtil;
import unnamed.CustomTabsClient;
import unnamed.CustomTabsHolder;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsIntent.Builder;
import unnamed.CustomTabsSession;
import unnamed.ErrorReporter;
import net.openid.appauth.internal.Logger;
import net.openid.appauth.Preconditions;
import unnamed.ScopeUtils;
import unnamed.ServiceConfig;
import unnamed.UriUtils;

public class GoogleAppAuthHelper
{
    /**
     * The authorization server sends the code back to this custom-scheme URI, so it must equal the
     * redirect URI registered for the client.
     */
    private static final Uri REDIRECT_URI = Uri.parse("com.talraria.app:/oauth2redirect");
    /**
     * 0x325 is 805, and GoogleLogInActivity's result handling must match this code.
     */
    public static final int REQUEST_AUTHORIZE_CODE = 0x325;

    public static void startAuthorization(GoogleLogInActivity googleLogInActivity)
    {
        Uri authUri = Uri.parse("https://accounts.google.com/o/oauth2/v2/auth");
        Uri tokenUri = Uri.parse("https://oauth2.googleapis.com/token");
        ServiceConfig serviceConfig = new ServiceConfig(authUri, tokenUri, null, null);

        // The client ID is a string resource with a fixed prefix and suffix. checkNotEmpty below
        // guards the result.
        String client_id = "YOUR_PROJECT_NUMBER-" + googleLogInActivity.getString(R.string.gauthid) + ".apps.googleusercontent.com";
        Uri redirection_uri = REDIRECT_URI;
        final String SCOPES = "openid email profile";

        Map<String, String> additionalParameters = new HashMap<>();
        Preconditions.checkNotEmpty(client_id, "client ID cannot be null or empty");
        Preconditions.checkNotEmpty("code", "expected response type cannot be null or empty");
        Preconditions.checkNotNull(redirection_uri, "redirect URI cannot be null or empty");

        // Random state
        SecureRandom stateRandom = new SecureRandom();
        // 16 random bytes in URL-safe Base64, without padding or wrapping, give 22 characters. The
        // server echoes state back, so the response can be matched to this request.
        byte[] stateBytes = new byte[16];
        stateRandom.nextBytes(stateBytes);
        String state = Base64.encodeToString(stateBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        if (state != null) {
            Preconditions.checkNotEmpty(state, "state cannot be empty if defined");
        }

        // Random nonce
        SecureRandom nonceRandom = new SecureRandom();
        byte[] nonceBytes = new byte[16];
        // Also 16 bytes, or 22 characters. In OpenID Connect the nonce is carried into the ID
        // token so that a replayed token can be detected.
        nonceRandom.nextBytes(nonceBytes);
        String nonce = Base64.encodeToString(nonceBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        if (nonce != null) {
            Preconditions.checkNotEmpty(nonce, "nonce cannot be empty if defined");
        }

        // PKCE code verifier and its challenge
        Pattern verifierPattern = CodeVerifierUtil.REGEX_CODE_VERIFIER;
        SecureRandom verifierRandom = new SecureRandom();
        // 64 bytes encode to 86 characters, inside the 43 to 128 characters PKCE allows for a
        // verifier. checkCodeVerifier validates it against that rule.
        byte[] verifierBytes = new byte[64];
        verifierRandom.nextBytes(verifierBytes);
        String codeVerifier = Base64.encodeToString(verifierBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String codeChallenge;
        String challengeMethod;
        if (codeVerifier != null) {
            CodeVerifierUtil.checkCodeVerifier(codeVerifier);
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(codeVerifier.getBytes("ISO_8859_1"));
                // A SHA-256 digest is 32 bytes, which encodes to 43 characters in the same Base64
                // form.
                codeChallenge = Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (NoSuchAlgorithmException e) {
                Object[] logArgs = {e};
                Logger.getInstance().log(5, null, "SHA-256 is not supported on this device! Using plain challenge", logArgs);
                // Without SHA-256 the challenge is the verifier itself, which suits the "plain"
                // method.
                codeChallenge = codeVerifier;
            } catch (UnsupportedEncodingException e) {
                Object[] logArgs = {e};
                Logger.getInstance().log(6, null, "ISO-8859-1 encoding not supported on this device!", logArgs);
                ErrorReporter.report("ISO-8859-1 encoding not supported", e);
                // If the encoding is missing, the method returns here and nothing is launched.
                return;
            }
            // The method name is chosen on its own test. It starts as "plain" and becomes "S256"
            // only if a SHA-256 instance can be obtained.
            challengeMethod = "plain";
            try {
                MessageDigest.getInstance("SHA-256");
                challengeMethod = "S256";
            } catch (NoSuchAlgorithmException e) {
                // Keeps the plain challenge method
            }
        } else {
            // With no verifier, all three PKCE values are null, and the PKCE query parameters are
            // skipped further down.
            codeVerifier = null;
            codeChallenge = null;
            challengeMethod = null;
        }

        // " +" splits on runs of spaces, giving "openid", "email" and "profile", which ScopeUtils
        // joins back into one scope value.
        String[] scopes = SCOPES.split(" +");
        String scope = ScopeUtils.iterableToString((List) Arrays.asList(scopes == null ? new String[0] : scopes));
        // The constructor takes its arguments by position, so their order must stay the same.
        AuthorizationRequest authRequest = new AuthorizationRequest(serviceConfig, client_id, "code", redirection_uri,
                null, null, null, null, scope, state, nonce, codeVerifier, codeChallenge, challengeMethod, null, null,
                null, AdditionalParamsUtil.checkParams(additionalParameters));

        // The holder supplies the chosen browser, the activity, and a connection object whose
        // latch and client reference are read below.
        CustomTabsHolder customTabsHolder = new CustomTabsHolder(googleLogInActivity, (byte) 3);
        CustomTabsHolder tabManager = (CustomTabsHolder) customTabsHolder.connection;
        CountDownLatch clientLatch = (CountDownLatch) tabManager.connection;
        // Wait briefly for the custom tabs service connection
        try {
            // Waits up to one second for the Custom Tabs service. After a timeout the code goes
            // on, and the client may still be null.
            clientLatch.await(1L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Object[] logArgs = new Object[0];
            Logger.getInstance().log(4, null, "Interrupted while waiting for browser connection", logArgs);
            // Counting down on interrupt releases any other thread waiting on the same latch.
            clientLatch.countDown();
        }
        CustomTabsClient client = (CustomTabsClient) ((AtomicReference) tabManager.clientRef).get();
        CustomTabsSession session;
        // A missing client or a failed newSession both leave session null, and that null is passed
        // to the builder.
        if (client != null) {
            session = client.newSession(null);
            if (session == null) {
                Object[] logArgs = new Object[0];
                Logger.getInstance().log(5, null, "Failed to create custom tabs session through custom tabs client", logArgs);
                session = null;
            }
        } else {
            session = null;
        }
        CustomTabsIntent customTabsIntent = new Builder(session).build();

        BrowserInfo browserInfo = (BrowserInfo) customTabsHolder.browser;
        // With no browser to host the login, ActivityNotFoundException reaches the caller.
        if (browserInfo == null) {
            throw new ActivityNotFoundException();
        }

        Boolean isCustomTabsAvailable = browserInfo.customTabSupported;

        // redirect_uri, client_id and response_type are always sent. The parameters below are
        // added only when their values are not null.
        Uri.Builder uriBuilder = ((Uri) authRequest.configuration.authorizationEndpoint).buildUpon()
                .appendQueryParameter("redirect_uri", authRequest.redirectUri.toString())
                .appendQueryParameter("client_id", authRequest.clientId)
                .appendQueryParameter("response_type", authRequest.responseType);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "display", authRequest.display);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "login_hint", authRequest.loginHint);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "prompt", authRequest.prompt);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "ui_locales", authRequest.uiLocales);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "state", authRequest.state);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "nonce", authRequest.nonce);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "scope", authRequest.scope);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "response_mode", authRequest.responseMode);
        // The challenge and its method are sent only when a verifier exists.
        if (authRequest.codeVerifier != null) {
            uriBuilder.appendQueryParameter("code_challenge", authRequest.codeVerifierChallenge)
                    .appendQueryParameter("code_challenge_method", authRequest.codeVerifierChallengeMethod);
        }
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "claims", authRequest.claims);
        UriUtils.appendQueryParameterIfNotNull(uriBuilder, "claims_locales", authRequest.claimsLocales);
        // Appends each entry of the additional-parameter map, which starts empty above.
        for (Map.Entry entry : (Set<Map.Entry>) authRequest.additionalParameters.entrySet()) {
            uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
        }

        Intent intent;
        Uri startUri = uriBuilder.build();

        // Uses the Custom Tabs intent when the browser supports it, and a plain VIEW intent
        // otherwise.
        if (isCustomTabsAvailable) {
            intent = customTabsIntent.intent;
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        // Pinning the intent to the chosen browser's package means no app chooser is shown.
        intent.setPackage(browserInfo.packageName);
        intent.setData(startUri);

        Logger.debug("Using %s as browser for auth, custom tab = %s",
                intent.getPackage(),
                isCustomTabsAvailable.toString());

        GoogleLogInActivity holderActivity = (GoogleLogInActivity) customTabsHolder.activity;
        int managementConstant = AuthorizationManagementActivity.f;
        // AppAuth's management activity opens the browser intent and checks the response against
        // the serialized request. With null complete and cancel intents, the outcome comes back as
        // this activity's result.
        Intent managementIntent = new Intent(holderActivity, AuthorizationManagementActivity.class);
        managementIntent.putExtra("authIntent", intent);
        managementIntent.putExtra("authRequest", authRequest.jsonSerializeString());
        managementIntent.putExtra("authRequestType", "authorization");
        managementIntent.putExtra("completeIntent", (Parcelable) null);
        managementIntent.putExtra("cancelIntent", (Parcelable) null);
        // Starts the flow with REQUEST_AUTHORIZE_CODE, so the login activity's result handler
        // receives the authorization response.
        googleLogInActivity.startActivityForResult(managementIntent, REQUEST_AUTHORIZE_CODE, null);
    }
}
