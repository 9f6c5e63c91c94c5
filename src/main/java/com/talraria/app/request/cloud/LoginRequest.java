/*
 * Builds a login request and stores the login response. Callers fill credentials and profile
 * fields through chained setters, and loginType starts at the none entry and is replaced only by
 * non-empty values. When the response arrives, insertIntoDB saves the first returned Member for
 * the QueryMember code. isExcluded reports the token field as excluded through
 * RequestApi.ParameterExcluded.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.result.delegate.OnInsertIntoDBListener;
import com.talraria.core.HttpRequest;

import java.util.List;

public class LoginRequest extends CloudRequest implements CloudConst,
        OnInsertIntoDBListener,
        RequestApi.ParameterExcluded
{
    ////////////  API  ////////////

    public final static String API = CloudRequest.DOMAIN + Path.LOGIN.NAME;
    /**
     * Logout endpoint, built like the login endpoint from the shared domain and a Path entry.
     */
    public final static String API_LOG_OUT = CloudRequest.DOMAIN + Path.LOGOUT.NAME;

    /**
     * Holds the allowed login-type strings, each taken from a login entry point's index string.
     * Constants in an annotation type are implicitly public static final, so they are read as
     * LoginType.NONE and so on.
     */
    public @interface LoginType {
        String Twitter = FBLogInActivity.LoginEntryPoint.X.getIndexString();
        String FACEBOOK = FBLogInActivity.LoginEntryPoint.Facebook.getIndexString();
        String Google = FBLogInActivity.LoginEntryPoint.Google.getIndexString();
        String Yahoo = FBLogInActivity.LoginEntryPoint.Yahoo.getIndexString();
        String NONE = FBLogInActivity.LoginEntryPoint.None.getIndexString();
    }

    private String token;
    private String uid;
    private String clientId;
    /**
     * Response list of members, read through results().
     */
    private List<Member> result;

    private String email;
    private String customEmail;
    private String firstName;
    private String lastName;
    private String fcmToken;
    private String yahooLoginCode;

    /**
     * Starts as the none entry, and setLoginType never replaces it with null or empty text.
     */
    @LoginType private String loginType = LoginType.NONE;
    private String webToken;

    private String twitterSecret;
    private String twitterVerifier;

    public LoginRequest setWebToken(String webToken) {
        this.webToken = webToken;
        return this;
    }

    public LoginRequest setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public LoginRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public LoginRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LoginRequest setLoginType(@LoginType String loginType) {
        // Keeps the current value on null or empty input; for example, setLoginType("") after the
        // default leaves LoginType.NONE in place.
        this.loginType = TextUtils.isEmpty(loginType) ? this.loginType : loginType;
        return this;
    }

    public String token() { return token; }

    public String uid() { return uid; }

    public String clientId() { return clientId; }

    public String email() {return email;}

    public String customEmail() {return customEmail;}

    public String firstName() {return firstName;}

    public String lastName() {return lastName;}

    @LoginType public String loginType() {return loginType;}

    public String webToken() {
        return webToken;
    }

    /**
     * Only the QueryMember code does anything. The first member of the response list is saved and
     * later members are ignored; other codes return without touching storage.
     */
    @Override
    public <T> void insertIntoDB(Context context, HttpRequest.Method method, T refreshObject, ReqCode code)
    {
        switch (code)
        {
            case QueryMember:
            {
                List<Member> list = Tag.list(results());
                // Guards get(0), which would throw on an empty list.
                if (!list.isEmpty())
                    list.get(0).save();
            }
                break;
            default:
                break;
        }
    }

    public List<Member> results() {return result;}

    public LoginRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public LoginRequest setCustomEmail(String customEmail) {
        this.customEmail = customEmail;
        return this;
    }

    public LoginRequest setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public LoginRequest setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public LoginRequest setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
        return this;
    }

    public LoginRequest setYahooLoginCode(String yahooLoginCode) {
        this.yahooLoginCode = yahooLoginCode;
        return this;
    }

    public LoginRequest setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
        return this;
    }

    public LoginRequest setTwitterVerifier(String twitterVerifier) {
        this.twitterVerifier = twitterVerifier;
        return this;
    }

    /**
     * True only for the exact name "token"; every other field name, including webToken and uid,
     * gives false.
     */
    @Override
    public boolean isExcluded(String fieldName) {
        return ("token".equals(fieldName));
    }
}
