/*
 * Builds a hotel price request from the hotel search options and parses the reply into one price
 * entry per hotel. The constructor copies guests and dates from POIsHotelOpts, and the hotel ids
 * are added afterwards through a chained setter. SearchHotelPriceResult holds the parsed "data"
 * list of HotelLatestPrice entries, and each entry can also be passed through an Android Parcel.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class SearchHotelPriceRequest extends PoiBank.BaseRequest {

    /**
     * Starts at two adults, which is kept only when the constructor gets null options; otherwise
     * the value comes from opts.
     */
    private int hotel_adults = 2;
    private int hotel_children;
    private String hotel_checkin;
    private String hotel_checkout;
    private int[] hotel_ids;
    /**
     * No setter changes this field, so it always keeps its initial value.
     */
    private String type = "agoda";

    public SearchHotelPriceRequest(POIsHotelOpts opts) {
        super();

        // With null opts, children stay 0 and both dates stay null, alongside the two-adult
        // default.
        if (null != opts) {
            hotel_adults = opts.getAdults();
            hotel_children = opts.getChildren();
            hotel_checkin = date(opts.getCheckIn());
            hotel_checkout = date(opts.getCheckOut());
        }
    }

    /**
     * Returns this so it can be chained after the constructor; the array reference is stored as
     * is, so later writes to the caller's array show in the request.
     */
    public SearchHotelPriceRequest setHotelIds(int[] ids) {
        hotel_ids = ids;
        return this;
    }

    /**
     * Returns its argument unchanged, so check-in and check-out are stored exactly as the options
     * supply them.
     */
    private String date(String s) {
        return s;
    }

    public static class SearchHotelPriceResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        private List<HotelLatestPrice> data;

        public List<HotelLatestPrice> data() {
            return data;
        }
    }

    public static class HotelLatestPrice implements Parcelable {

        public static final Creator<HotelLatestPrice> CREATOR = new Creator<HotelLatestPrice>() {
            @Override
            public HotelLatestPrice createFromParcel(Parcel in) {
                return new HotelLatestPrice(in);
            }

            @Override
            public HotelLatestPrice[] newArray(int size) {
                return new HotelLatestPrice[size];
            }
        };

        /**
         * Reads id, price and url in the same order writeToParcel writes them; if the two orders
         * drift apart, the fields come back shifted or garbled.
         */
        public HotelLatestPrice(Parcel in) {
            id = in.readInt();
            price = in.readParcelable(ProductRentPrice.class.getClassLoader());
            url = in.readString();
        }

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("price")
        private ProductRentPrice price;

        public int id() {
            return id;
        }

        @Expose
        @SerializedName("url")
        private String url;

        public ProductRentPrice price() {
            return price;
        }

        public String url() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeParcelable(price, flags);
            dest.writeString(url);
        }
    }
}
