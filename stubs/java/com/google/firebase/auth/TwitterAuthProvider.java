// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. Makes X/Twitter credentials.
package com.google.firebase.auth;

public class TwitterAuthProvider {
    public static final String PROVIDER_ID = "twitter.com";

    public static AuthCredential getCredential(String token, String secret) {
        return new TwitterAuthCredential(token, secret);
    }
}
