/*
 * Holds the quantity limits for an itinerary item, filled either by Gson from the JSON keys min,
 * stock, buy_max and buy_max_optional or by the three-argument constructor, and read through the
 * Goods.Amounts getters. It moves between Android components as a Parcelable whose four ints are
 * written and read in one fixed order.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

public class ItineraryAmount implements Goods.Amounts, Parcelable {

    @Expose
    @SerializedName("min")
    int min;

    @Expose
    @SerializedName("stock")
    int stock;

    @Expose
    @SerializedName("buy_max")
    int buy_max;

    @Expose
    @SerializedName("buy_max_optional")
    int buy_max_optional;

    /**
     * Arguments come in min, buyMax, stock order, unlike the parcel order, and buy_max_optional
     * stays 0, so new ItineraryAmount(1, 5, 20) is parceled as 1, 20, 5, 0.
     */
    public ItineraryAmount(int min, int buyMax, int stock) {
        this.min = min;
        this.buy_max = buyMax;
        this.stock = stock;
    }

    public ItineraryAmount() {

    }

    @Override
    public int min() {
        return min;
    }

    @Override
    public int stock() {
        return stock;
    }

    @Override
    public int buyMax() {
        return buy_max;
    }

    @Override
    public int buyMaxOptional() {
        return buy_max_optional;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(min);
        dest.writeInt(stock);
        dest.writeInt(buy_max);
        dest.writeInt(buy_max_optional);
    }

    public static final Creator<ItineraryAmount> CREATOR = new Creator<ItineraryAmount>() {

        @Override
        public ItineraryAmount createFromParcel(Parcel in) {

            // Fields must be read in exactly the order writeToParcel wrote them, or each value
            // lands in the wrong field.
            ItineraryAmount itineraryAmount = new ItineraryAmount();

            itineraryAmount.min = in.readInt();
            itineraryAmount.stock = in.readInt();
            itineraryAmount.buy_max = in.readInt();
            itineraryAmount.buy_max_optional = in.readInt();

            return itineraryAmount;
        }

        @Override
        public ItineraryAmount[] newArray(int size) {
            return new ItineraryAmount[size];
        }
    };
}
