/*
 * Builds the account-scoped address used to ask for a one-time code, and reads the code id that
 * the server returns. The result type nests an instance of itself under "data", so the id is read
 * from that inner object.
 */
package com.talraria.app.request.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

public class RemoveAccountSendVerifyCodeRequest implements PathType {

    static final String API = RequestApi.DOMAIN + "/api/v2/accounts/%1$s/otp ";

    public String api(String accountId) {
        return String.format(API, accountId);
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public static class RemoveAccountSendVerifyCodeResult extends PoiBankResult {

        @Expose
        @SerializedName("otp_id")
        String otp_id;

        @Expose
        @SerializedName("data")
        RemoveAccountSendVerifyCodeResult data;

        /**
         * The id is taken from the nested "data" object and not from this object's own otp_id. The
         * method returns null when no "data" object was read.
         */
        public String otpId() {
            return null == data
                    ? null
                    : data.otp_id;
        }
    }
}
