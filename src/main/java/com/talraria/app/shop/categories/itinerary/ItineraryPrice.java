/*
 * Holds a booking price, read by Gson from keys such as price_subtotal and currency and passed
 * between components as a Parcelable. The constructors seed value, subtotal and applied price from
 * one amount. Later, updatedSpecificElements copies only the subtotal, applied price and redeem
 * data from another price. text formats the subtotal for display, and an optional ItineraryRedeem
 * travels with the price.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.shop.Goods;

import java.text.NumberFormat;

public class ItineraryPrice implements Goods.Price, Parcelable {

    @SerializedName("value")
    @Expose
    @Deprecated
    int value;

    @SerializedName("price_total")
    @Expose
    @Deprecated
    int priceTotal;

    @SerializedName("price_subtotal")
    @Expose
    int priceSubtotal;

    @SerializedName("price_applied")
    @Expose
    int priceApplied;

    @SerializedName("currency")
    @Expose
    String currency;

    @SerializedName("days")
    @Expose
    int days;

    @SerializedName("redeem")
    @Expose
    ItineraryRedeem redeem;

    /**
     * Delegates with no redeem data.
     */
    public ItineraryPrice(int value, String currency) {
        this(value, currency, null);
    }

    public int value() {
        return value;
    }

    @Deprecated
    public int priceTotal() {
        return priceTotal;
    }

    /**
     * Returns the subtotal widened to double; the deprecated priceTotal field is not read.
     */
    public double priceTotalDouble() {
        return priceSubtotal();
    }

    @Override
    public int priceSubtotal() {
        return priceSubtotal;
    }

    @Override
    public int priceApplied() {
        return priceApplied;
    }

    @Override
    public int carRentalEstimatingDays() {
        return days;
    }

    @Deprecated
    public ItineraryPrice setPriceTotal(int priceTotal) {
        this.priceTotal = priceTotal;
        return this;
    }

    public ItineraryPrice setPriceSubtotal(int priceSubtotal) {
        this.priceSubtotal = priceSubtotal;
        return this;
    }

    public ItineraryPrice setPriceApplied(int priceApplied) {
        this.priceApplied = priceApplied;
        return this;
    }

    @Override
    public String currency() {
        return currency;
    }

    /**
     * Joins the currency and the subtotal, formatted for the default locale, with one space. For
     * example, "USD" and 1234 give "USD 1,234" in an English locale.
     */
    public String text() {
        return TextUtils.join(" ", new String[]{currency(), NumberFormat.getInstance().format(priceSubtotal())});
    }

    /**
     * Value, subtotal and applied price all start at the same amount, while priceTotal and days
     * stay 0.
     */
    public ItineraryPrice(int value, String currency, ItineraryRedeem redeem) {
        this.value = value;
        this.currency = currency;

        this.priceSubtotal = value;
        this.priceApplied = value;

        this.redeem = redeem;
    }

    /**
     * Read order must match writeToParcel: four ints, currency, days, then redeem.
     */
    public ItineraryPrice(Parcel in) {
        this.value = in.readInt();
        this.priceTotal = in.readInt();
        this.priceSubtotal = in.readInt();
        this.priceApplied = in.readInt();
        this.currency = in.readString();
        this.days = in.readInt();
        this.redeem = in.readParcelable(ItineraryRedeem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Copies subtotal, applied price and redeem from price into this instance and also writes
     * price's subtotal into the deprecated priceTotal. Value, currency and days keep their own
     * values, and this instance is returned for chaining.
     */
    public ItineraryPrice updatedSpecificElements(ItineraryPrice price) {
        return setPriceSubtotal(price.priceSubtotal())
                .setPriceApplied(price.priceApplied())
                .setPriceTotal(price.priceSubtotal())
                .setRedeem(price.redeem());
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(this.value);
        dest.writeInt(this.priceTotal);
        dest.writeInt(this.priceSubtotal);
        dest.writeInt(this.priceApplied);
        dest.writeString(this.currency);
        dest.writeInt(this.days);
        dest.writeParcelable(this.redeem, i);
    }

    public static final Creator<ItineraryPrice> CREATOR = new Creator<ItineraryPrice>() {
        @Override
        public ItineraryPrice createFromParcel(Parcel in) {
            return new ItineraryPrice(in);
        }

        @Override
        public ItineraryPrice[] newArray(int size) {
            return new ItineraryPrice[size];
        }
    };

    public ItineraryPrice setRedeem(ItineraryRedeem redeem) {
        this.redeem = redeem;
        return this;
    }

    @Override
    public ItineraryRedeem redeem() {
        return redeem;
    }
}
