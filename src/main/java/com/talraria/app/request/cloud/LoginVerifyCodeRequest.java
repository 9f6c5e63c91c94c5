/*
 * Holds an email, a login type and an entered code for verifying a login code, and can be
 * parcelled. It fills the VerifyElement role, but only email() and loginType() return values;
 * otpId(), reason() and accountId() always return null.
 */
package com.talraria.app.request.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.otp.VerifyElement;
import com.talraria.app.request.Path;

public class LoginVerifyCodeRequest implements VerifyElement, Parcelable {

    public final static String API = RequestApi.DOMAIN + Path.VERIFY_CODE_LOGIN_MAINTENANCE.NAME;

    private String email;
    private String loginType;
    private String verifyCode;

    /**
     * The login type defaults to the text "0" until setLoginType replaces it.
     */
    public LoginVerifyCodeRequest(String email) {
        this.email = email;
        loginType = String.valueOf(0);
    }

    public LoginVerifyCodeRequest(String email, String verifyCode) {
        this(email);
        this.verifyCode = verifyCode;
    }

    /**
     * Copies the email and login type from another VerifyElement. The chained constructor first
     * sets "0", which setLoginType then overwrites, even with null.
     */
    public LoginVerifyCodeRequest(VerifyElement verifyElement, String verifyCode) {
        this(verifyElement.email(), verifyCode);
        setLoginType(verifyElement.loginType());
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public String loginType() {
        return loginType;
    }

    @Override
    public String otpId() {
        return null;
    }

    @Override
    public String reason() {
        return null;
    }

    @Override
    public String accountId() {
        return null;
    }

    public LoginVerifyCodeRequest setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * Reads the email, then the code, then the login type, the order writeToParcel uses, which
     * differs from the field declarations; both methods must change together.
     */
    public LoginVerifyCodeRequest(Parcel in) {
        email = in.readString();
        verifyCode = in.readString();
        loginType = in.readString();
    }

    public static final Creator<LoginVerifyCodeRequest> CREATOR = new Creator<LoginVerifyCodeRequest>() {
        @Override
        public LoginVerifyCodeRequest createFromParcel(Parcel in) {
            return new LoginVerifyCodeRequest(in);
        }

        @Override
        public LoginVerifyCodeRequest[] newArray(int size) {
            return new LoginVerifyCodeRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(verifyCode);
        dest.writeString(loginType);
    }
}
