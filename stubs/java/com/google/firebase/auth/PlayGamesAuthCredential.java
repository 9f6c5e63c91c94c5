// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. The credential of playgames.google.com.
package com.google.firebase.auth;

public class PlayGamesAuthCredential extends AuthCredential {
    private final String serverAuthCode;

    PlayGamesAuthCredential(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public String getProvider() {
        return "playgames.google.com";
    }

    @Override
    public String getSignInMethod() {
        return "playgames.google.com";
    }

    @Override
    String identityToken() {
        return serverAuthCode;
    }
}
