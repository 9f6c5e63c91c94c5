/*
 * Price block of a product, filled by Gson from JSON and carried between components as a
 * Parcelable. formatPrice turns the original and special amounts into a display string prefixed by
 * the currency. The Parcel constructor and writeToParcel share one fixed field order.
 */
package com.talraria.app.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.tag.GoodsTag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;

public class ProductRentPrice implements Parcelable, Rent.RentPrice {

    public static final Creator<ProductRentPrice> CREATOR
            = new Creator<ProductRentPrice>() {
        @Override
        public ProductRentPrice createFromParcel(Parcel in) {
            return new ProductRentPrice(in);
        }

        @Override
        public ProductRentPrice[] newArray(int size) {
            return new ProductRentPrice[size];
        }
    };

    /**
     * The fields without private are package-private, which lets Product read value and currency
     * directly when it builds an ItineraryPrice.
     */
    @Expose
    @SerializedName("money_original")
    int money_original;

    @Expose
    @SerializedName("money_special")
    int money_special;

    @Expose
    @SerializedName("value")
    int value;

    @Expose
    @SerializedName("discount")
    int discount;

    @Expose
    @SerializedName("discount_unit")
    int discount_unit;

    @Expose
    @SerializedName("currency")
    String currency;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("description_type")
    private String description_type;

    /**
     * Reads value first, unlike the declaration order, and must match the write order in
     * writeToParcel exactly.
     */
    public ProductRentPrice(Parcel parcel) {
        this.value = parcel.readInt();
        this.money_original = parcel.readInt();
        this.money_special = parcel.readInt();
        this.discount = parcel.readInt();
        this.discount_unit = parcel.readInt();
        this.currency = parcel.readString();
        this.description = parcel.readString();
        this.description_type = parcel.readString();
    }

    @Override
    public final int discount() {
        return this.discount;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getDescriptionType() {
        return this.description_type;
    }

    @Override
    public final String description() {
        return this.description;
    }

    /**
     * Has no zero fallback, unlike formatPrice: with original 1200 and special 0 this returns 0,
     * while formatPrice shows 1200.
     */
    public final int getMinPrice() {
        return Math.min(this.money_original, this.money_special);
    }

    public final int getSpecialPrice() {
        return this.money_special;
    }

    /**
     * Prefixes the currency and a space, then picks the amount to show and formats it with the
     * default-locale number format. For example, currency TWD, original 1500 and special 1200 give
     * "TWD 1,200" in an English locale. Original 1500 and special 0 show 1500, and both zero show
     * 0.
     */
    public final String formatPrice() {
        StringBuilder builder = (new StringBuilder()).append(this.getCurrency()).append(" ");
        int original = this.money_original;
        int special = this.money_special;
        int shown;
        // Falls back to the larger price when the smaller one is zero
        if (Math.min(original, special) == 0) {
            shown = Math.max(original, special);
        } else {
            shown = Math.min(original, special);
        }

        String primary = GoodsTag._PRIMARY;
        return builder.append(NumberFormat.getNumberInstance().format(shown)).toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Write order mirrors the Parcel constructor: value, the two money amounts, discount and unit,
     * then the three strings.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.value);
        parcel.writeInt(this.money_original);
        parcel.writeInt(this.money_special);
        parcel.writeInt(this.discount);
        parcel.writeInt(this.discount_unit);
        parcel.writeString(this.currency);
        parcel.writeString(this.description);
        parcel.writeString(this.description_type);
    }
}
