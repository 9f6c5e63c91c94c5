// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. The signed-in
// user: an id made from the provider and its token, and the provider's id.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return providerId;
    }
}
