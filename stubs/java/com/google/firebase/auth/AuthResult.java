// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. The outcome of
// a sign-in: the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
