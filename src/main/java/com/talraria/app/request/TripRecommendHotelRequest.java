/*
 * Defines the result of a recommended-hotels query: a list of discover layout cells and an Extras
 * block with a title and a more-link URL. Extras implements Parcelable so it can be passed between
 * Android components. It writes and reads its two strings in the same fixed order.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class TripRecommendHotelRequest
{
    public static class Extras implements Parcelable
    {
        /**
         * Android's Parcelable machinery uses CREATOR to rebuild Extras from a Parcel; newArray
         * only allocates the array.
         */
        public static final Parcelable.Creator<Extras> CREATOR = new Parcelable.Creator<Extras>()
        {
            @Override
            public Extras createFromParcel(Parcel source)
            { return new Extras(source); }

            @Override
            public Extras[] newArray(int size)
            { return new Extras[size]; }
        };

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("url_more")
        private String url_more;

        /**
         * Reads title and then url_more, the same order writeToParcel writes them. Changing the
         * order on one side only would swap the two strings.
         */
        public Extras(Parcel in)
        {
            title = in.readString();
            url_more = in.readString();
        }

        public String title()
        { return title; }

        public String urlMore()
        { return url_more; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(title);
            dest.writeString(url_more);
        }

        /**
         * Returns 0 because the parcel holds only two strings and no special objects such as file
         * descriptors.
         */
        @Override
        public int describeContents()
        { return 0; }
    }

    public static class TripRecommendHotelResult extends PoiBankResult
    {
        /**
         * Gson fills these two fields from the data and extras keys, and the getters return them
         * unchanged, possibly null.
         */
        @Expose
        @SerializedName("data")
        private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        @Expose
        @SerializedName("extras")
        private Extras extras;

        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data()
        { return data; }

        public Extras extras()
        { return extras; }
    }
}
