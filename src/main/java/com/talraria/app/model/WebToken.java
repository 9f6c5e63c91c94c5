/*
 * Holds a token string, its salt and a long expiry value; it has only getters, and expiredAt lacks
 * the get prefix.
 */
package com.talraria.app.model;

public class WebToken {
    private String webToken;
    private String salt;
    private long expiredAt;

    public long expiredAt() {
        return expiredAt;
    }

    public String getSalt() {
        return salt;
    }

    public String getWebToken() {
        return webToken;
    }
}
