/*
 * Holds a member's contact name, email and phone along with a merchant flag. Gson fills the three
 * strings from JSON, and the object moves between components as a Parcelable. store saves the same
 * four values to a private SharedPreferences file named after the class, legacy reads them back,
 * and clear empties that file. Each of these does nothing when given a null context, and every
 * setter returns this for chaining.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class MemberContact implements Parcelable {

    @com.google.gson.annotations.Expose
    @SerializedName("email")
    private String email;

    @com.google.gson.annotations.Expose
    @SerializedName("name")
    private String name;

    @com.google.gson.annotations.Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Unlike the three strings, it has no Gson annotations. Parcels and preferences carry it.
     */
    private boolean isMerchant;

    /**
     * Short preference keys shared by store and legacy. Renaming one leaves values saved under the
     * old key unread.
     */
    private static final String N = "n", E = "e", P = "p", ISM = "ism";

    public static final Creator<MemberContact> CREATOR = new Creator() {
        public MemberContact createFromParcel(Parcel source) {
            return new MemberContact(source);
        }

        public MemberContact[] newArray(int size) {
            return new MemberContact[size];
        }
    };

    public MemberContact() {
        super();
    }

    /**
     * The file name has no separator, for example "com.talraria.appMemberContact", and a subclass
     * would use a different file.
     */
    private SharedPreferences perf(Context context) {
        return context.getSharedPreferences("com.talraria.app".concat(this.getClass().getSimpleName()), Context.MODE_PRIVATE);
    }

    public MemberContact clear(Context context) {
        if (null != context) {
            perf(context).edit().clear().apply();
        }
        return this;
    }

    public String email() {
        return email;
    }

    public boolean isMerchant() {
        return isMerchant;
    }

    /**
     * Overwrites all four fields from preferences. A key that was never stored gives null for the
     * strings and false for the flag, so calling this before any store blanks the object.
     */
    public MemberContact legacy(Context context) {
        if (null != context) {
            SharedPreferences perf = perf(context);

            setName(perf.getString(N, null))
                    .setEmail(perf.getString(E, null))
                    .setPhone(perf.getString(P, null))
                    .setMerchant(perf.getBoolean(ISM, false));
        }
        return this;
    }

    public String name() {
        return name;
    }

    public String phone() {
        return phone;
    }

    public MemberContact setEmail(String email) {
        this.email = email;
        return this;
    }

    public MemberContact setMerchant(boolean merchant) {
        isMerchant = merchant;
        return this;
    }

    public MemberContact setName(String name) {
        this.name = name;
        return this;
    }

    public MemberContact setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so a
     * legacy call made right after sees these values.
     */
    public MemberContact store(Context context) {
        if (null != context) {
            perf(context).edit()
                    .putString(N, name())
                    .putString(E, email())
                    .putString(P, phone())
                    .putBoolean(ISM, isMerchant())
                    .apply();
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeByte((byte) (isMerchant ? 1 : 0));
    }

    public MemberContact(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.isMerchant = in.readByte() != 0;
    }
}
