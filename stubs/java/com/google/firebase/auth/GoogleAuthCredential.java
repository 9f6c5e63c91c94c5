// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. The credential of google.com.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;
    private final String accessToken;

    GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    @Override
    public String getSignInMethod() {
        return "google.com";
    }

    @Override
    String identityToken() {
        return idToken != null ? idToken : accessToken;
    }
}
