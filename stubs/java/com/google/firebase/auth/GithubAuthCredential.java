// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. The credential of github.com.
package com.google.firebase.auth;

public class GithubAuthCredential extends AuthCredential {
    private final String token;

    GithubAuthCredential(String token) {
        this.token = token;
    }

    @Override
    public String getProvider() {
        return "github.com";
    }

    @Override
    public String getSignInMethod() {
        return "github.com";
    }

    @Override
    String identityToken() {
        return token;
    }
}
