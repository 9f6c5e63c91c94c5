// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. The credential of twitter.com.
package com.google.firebase.auth;

public class TwitterAuthCredential extends AuthCredential {
    private final String token;
    private final String secret;

    TwitterAuthCredential(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String getProvider() {
        return "twitter.com";
    }

    @Override
    public String getSignInMethod() {
        return "twitter.com";
    }

    @Override
    String identityToken() {
        return token;
    }
}
