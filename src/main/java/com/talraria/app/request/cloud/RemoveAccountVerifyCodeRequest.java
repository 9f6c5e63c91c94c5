/*
 * Carries what is needed to confirm an account removal with a one-time code: the reason, the
 * account id, the email, the code id and the code the user typed. One constructor copies the first
 * four from any VerifyElement and adds the typed code. api() then puts them into the delete
 * address. The object is Parcelable, so it can be passed between Android components.
 */
package com.talraria.app.request.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.otp.VerifyElement;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

public class RemoveAccountVerifyCodeRequest implements
        PathType
        , VerifyElement
        , Parcelable {

    /**
     * The four positional slots are filled in this order: account id, reason, code id and typed
     * code.
     */
    static final String API = RequestApi.DOMAIN + "/api/v2/accounts/%1$s?reason=%2$s&otp_id=%3$s&verify_code=%4$s";

    private String reason;

    private String email;

    private String otp_id;

    private String verify_code;

    private String accountId;

    public RemoveAccountVerifyCodeRequest(String reason, String accountId, String email, String otp_id) {
        this.email = email;
        this.reason = reason;
        this.otp_id = otp_id;
        this.accountId = accountId;
    }

    /**
     * This constructor copies reason, account id, email and code id from the element through the
     * four-argument constructor. It then sets the typed code, which that constructor leaves null.
     */
    public RemoveAccountVerifyCodeRequest(VerifyElement removeAccountVerifyElement, String verifyCode) {
        this(removeAccountVerifyElement.reason(), removeAccountVerifyElement.accountId(), removeAccountVerifyElement.email(), removeAccountVerifyElement.otpId());
        this.verify_code = verifyCode;
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    /**
     * The getters supply the values in the slot order that API expects. A null field is rendered
     * by String.format as the text "null".
     */
    public String api() {
        return String.format(API, accountId(), reason(), otpId(), verify_code);
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public String loginType() {
        // This method always returns the text "0", whatever the fields hold.
        return String.valueOf(0);
    }

    @Override
    public String otpId() {
        return otp_id;
    }

    @Override
    public String reason() {
        return reason;
    }

    @Override
    public String accountId() {
        return accountId;
    }

    /**
     * Clears the email and account id on this same instance and returns it, so the call can be
     * chained. The other fields are kept.
     */
    public RemoveAccountVerifyCodeRequest removeElement() {
        email = null;
        accountId = null;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly: reason, code
     * id, typed code, account id, email. Changing one side alone would swap values.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(reason);
        dest.writeString(otp_id);
        dest.writeString(verify_code);
        dest.writeString(accountId);
        dest.writeString(email);
    }

    /**
     * Reads the fields back in the same order that writeToParcel wrote them.
     */
    public RemoveAccountVerifyCodeRequest(Parcel in) {
        this.reason = in.readString();
        this.otp_id = in.readString();
        this.verify_code = in.readString();
        this.accountId = in.readString();
        this.email = in.readString();
    }

    public static final Creator<RemoveAccountVerifyCodeRequest> CREATOR = new Creator<RemoveAccountVerifyCodeRequest>() {
        @Override
        public RemoveAccountVerifyCodeRequest createFromParcel(Parcel in) {
            return new RemoveAccountVerifyCodeRequest(in);
        }

        @Override
        public RemoveAccountVerifyCodeRequest[] newArray(int size) {
            return new RemoveAccountVerifyCodeRequest[size];
        }
    };

    /**
     * Adds no fields beyond PoiBankResult.
     */
    public static class RemoveAccountVerifyCodeResult extends PoiBankResult {}
}
