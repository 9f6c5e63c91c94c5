// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. A provider's
// proof of sign-in (its tokens), which FirebaseAuth turns into a signed-in user.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();

    /** The token that names the user at the provider (used to make a stable user id). */
    abstract String identityToken();
}
