/*
 * Holds a Gson-mapped reply with a Data list and an extras object, plus two Parcelable layout
 * types that can be parsed from JSON and also passed between Android components. ExtrasV2 owns a
 * list of ExtrasV2LayoutItem; parcelling it writes each item through that item's writeToParcel and
 * rebuilds the items through the item CREATOR.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class GetHotsHotelRequest {

    public static class GetHotsHotelResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        private List<Data> data;

        @Expose
        @SerializedName("extras")
        private DiscoverSuggestionsResult.Extra extras;

        public List<Data> data() {
            return data;
        }

        public DiscoverSuggestionsResult.Extra extras() {
            return extras;
        }
    }

    public static class ExtrasV2 implements Parcelable {

        @Expose
        @SerializedName("layouts")
        private List<ExtrasV2LayoutItem> layouts;

        public List<ExtrasV2LayoutItem> layouts() {
            return layouts;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the list as a typed list; the parcel constructor must read it back with the
            // item CREATOR at the same position.
            dest.writeTypedList(this.layouts);
        }

        /**
         * Rebuilds the object from a parcel for CREATOR; a null list written by writeTypedList
         * comes back as null.
         */
        public ExtrasV2(Parcel in) {
            this.layouts = in.createTypedArrayList(ExtrasV2LayoutItem.CREATOR);
        }

        public static final Creator<ExtrasV2> CREATOR = new Creator<ExtrasV2>() {
            @Override
            public ExtrasV2 createFromParcel(Parcel source) {
                return new ExtrasV2(source);
            }

            @Override
            public ExtrasV2[] newArray(int size) {
                return new ExtrasV2[size];
            }
        };
    }

    public static class ExtrasV2LayoutItem implements Parcelable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("url_more")
        private String urlMore;

        @Expose
        @SerializedName("item_ids")
        private List<String> itemIds;

        public List<String> itemIds() {
            return itemIds;
        }

        public String title() {
            return title;
        }

        public String urlMore() {
            return urlMore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the reading constructor: title, then urlMore, then itemIds;
            // swapping any two would put values into the wrong fields.
            dest.writeString(this.title);
            dest.writeString(this.urlMore);
            dest.writeStringList(this.itemIds);
        }

        /**
         * Reads in the same order the fields were written; a null itemIds list written by
         * writeStringList comes back as null.
         */
        public ExtrasV2LayoutItem(Parcel in) {
            this.title = in.readString();
            this.urlMore = in.readString();
            this.itemIds = in.createStringArrayList();
        }

        public static final Creator<ExtrasV2LayoutItem> CREATOR = new Creator<ExtrasV2LayoutItem>() {
            @Override
            public ExtrasV2LayoutItem createFromParcel(Parcel source) {
                return new ExtrasV2LayoutItem(source);
            }

            @Override
            public ExtrasV2LayoutItem[] newArray(int size) {
                return new ExtrasV2LayoutItem[size];
            }
        };
    }
}
