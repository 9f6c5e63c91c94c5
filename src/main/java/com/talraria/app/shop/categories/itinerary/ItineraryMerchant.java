/*
 * Holds merchant data that Gson reads from name_original, name_en and logo, plus a providedBy
 * string set afterwards through setProvidedBy, and returns these through the Goods.Merchant
 * getters. It is Parcelable and writes and reads the four strings in one order. Instances are
 * constructed only from a Parcel.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

public class ItineraryMerchant implements Goods.Merchant, Parcelable {

    @Expose
    @SerializedName("name_original")
    String nameOriginal;

    @Expose
    @SerializedName("name_en")
    String nameEn;

    @Expose
    @SerializedName("logo")
    String logo;

    /**
     * Not part of the JSON mapping. It is filled by setProvidedBy and returned by merchantId.
     */
    private String providedBy;

    /**
     * Reads the four strings in the order writeToParcel writes them, so providedBy also survives
     * parceling.
     */
    public ItineraryMerchant(Parcel in) {
        nameOriginal = in.readString();
        nameEn = in.readString();
        logo = in.readString();
        providedBy = in.readString();
    }

    @Override
    public final String merchantName() {
        return nameOriginal;
    }

    @Override
    public final String merchantId() {
        return providedBy;
    }

    @Override
    public final String merchantEmail() {
        return nameEn;
    }

    @Override
    public final String merchantPhone() {
        return logo;
    }

    /**
     * Changes this instance and returns it, so the call can be chained.
     */
    public final ItineraryMerchant setProvidedBy(String providedBy) {
        this.providedBy = providedBy;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameOriginal);
        dest.writeString(nameEn);
        dest.writeString(logo);
        dest.writeString(providedBy);
    }

    public static final Creator<ItineraryMerchant> CREATOR = new Creator<ItineraryMerchant>() {

        @Override
        public ItineraryMerchant createFromParcel(Parcel in) {
            return new ItineraryMerchant(in);
        }

        @Override
        public ItineraryMerchant[] newArray(int size) {
            return new ItineraryMerchant[size];
        }
    };
}
