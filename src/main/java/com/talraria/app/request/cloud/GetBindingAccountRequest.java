/*
 * Holds the fields for an account-binding call. Each field is set through a fluent setter that
 * returns this, so a caller can chain only the values it needs. API is the RequestApi domain
 * followed by the name of Path.V2_ACCOUNTS_BIND, and path() returns Path.NONE to satisfy the
 * PathType contract.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

public class GetBindingAccountRequest implements PathType {

    /**
     * Adds nothing to PoiBankResult. It gives the reply of this call its own type.
     */
    public static class GetBindingAccountResult extends PoiBankResult {

    }

    private String token;
    private String firstName;
    private String lastName;
    private String loginType;
    private String email;
    /**
     * The provider-specific fields stay null unless their setter is called.
     */
    private String appleSignInAuthorizationCode;
    private String twitterSecret;
    private String twitterVerifier;
    private String yahooLoginCode;

    /**
     * Unlike the API fields in the other requests, this one is not final, so it can be reassigned
     * at run time.
     */
    public static String API = new StringBuilder(RequestApi.DOMAIN)
            .append(Path.V2_ACCOUNTS_BIND.NAME)
            .toString();

    @Override
    public Path path() {
        return Path.NONE;
    }

    public GetBindingAccountRequest setAppleSignInAuthorizationCode(String appleSignInAuthorizationCode) {
        this.appleSignInAuthorizationCode = appleSignInAuthorizationCode;
        return this;
    }

    public GetBindingAccountRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public GetBindingAccountRequest setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public GetBindingAccountRequest setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public GetBindingAccountRequest setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public GetBindingAccountRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public GetBindingAccountRequest setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
        return this;
    }

    public GetBindingAccountRequest setTwitterVerifier(String twitterVerifier) {
        this.twitterVerifier = twitterVerifier;
        return this;
    }

    public GetBindingAccountRequest setYahooLoginCode(String yahooLoginCode) {
        this.yahooLoginCode = yahooLoginCode;
        return this;
    }
}
