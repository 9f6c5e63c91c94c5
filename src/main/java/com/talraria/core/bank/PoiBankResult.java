/*
 * Parcelable result of bank requests that reads a numeric status from the inherited code() string
 * and exposes the next-page flag filled in by Gson. Each is* check first confirms the code is
 * non-empty and all digits, then compares its integer value, so a code like "abc" or "" gives
 * false for every check instead of throwing. Parceling carries only code_message and dataNext,
 * written and read in the same order.
 */
package com.talraria.core.bank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.core.Result;

public class PoiBankResult extends Result implements Parcelable {

    /**
     * Status values compared against code(); for example code "8" makes isAccessDeny true and
     * every other check false.
     */
    public static final int OK = 1;
    public static final int NO_RESULTS = 4;
    public static final int ACCESS_DENY = 8;

    @Expose
    @SerializedName("code_message")
    protected String code_message;

    @Expose
    @SerializedName("data_next")
    protected boolean dataNext;

    public boolean dataNext() {
        return dataNext;
    }

    public PoiBankResult() {
    }

    /**
     * Guards each parse below, so Integer.parseInt is only reached for a non-empty string of
     * digits.
     */
    private boolean isDigit() {
        return !TextUtils.isEmpty(code()) && TextUtils.isDigitsOnly(code());
    }

    public boolean isAccessDeny() {
        return isDigit() && Integer.parseInt(code()) == ACCESS_DENY;
    }

    public boolean isAuthFail() {
        return isDigit() && Integer.parseInt(code()) == 5;
    }

    public boolean isAlreadyRegistered() {
        return isDigit() && Integer.parseInt(code()) == 800;
    }

    @Override
    public boolean isNoResult() {
        return isDigit() && Integer.parseInt(code()) == NO_RESULTS;
    }

    @Override
    public boolean isOK() {
        return isDigit() && Integer.parseInt(code()) == OK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code_message);
        dest.writeByte(this.dataNext ? (byte) 1 : 0);
    }

    /**
     * Must read fields in the order writeToParcel writes them: the string first, then the byte,
     * where any non-zero value means true.
     */
    public PoiBankResult(Parcel in) {
        this.code_message = in.readString();
        this.dataNext = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PoiBankResult> CREATOR = new Parcelable.Creator<PoiBankResult>() {
        @Override
        public PoiBankResult createFromParcel(Parcel source) {
            return new PoiBankResult(source);
        }

        @Override
        public PoiBankResult[] newArray(int size) {
            return new PoiBankResult[size];
        }
    };
}
