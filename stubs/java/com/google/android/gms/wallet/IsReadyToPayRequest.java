/*
 * Stand-in for Google Play services Wallet's com.google.android.gms.wallet.IsReadyToPayRequest
 * (play-services-wallet, not served here): a readiness request in the Google Pay API's JSON form.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String isReadyToPayRequestJson) {
        if (isReadyToPayRequestJson == null) {
            throw new NullPointerException("isReadyToPayRequestJson cannot be null!");
        }
        return new IsReadyToPayRequest(isReadyToPayRequestJson);
    }

    public String toJson() {
        return json;
    }
}
