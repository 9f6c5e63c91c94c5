/*
 * Builds the JSON body for reporting affiliate impressions: a request wraps a Data object whose
 * items list is serialized under "data" and "items". Each Item carries an entry type, entry id and
 * trip id, can be written to and read from a Parcel, and offers key() as its identity for
 * de-duplication.
 */
package com.talraria.app.feature.affiliate;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AffiliateImpressionRequest {

    /**
     * Endpoint URL joined from the shared domain and the versioned path name.
     */
    public static final String API = RequestApi.DOMAIN + Path.V2_AFFILIATE_IMPRESSIONS.NAME;

    public static final int ENTRY_TYPE_PRODUCT = 4;
    public static final int ENTRY_TYPE_HOTEL = 5;
    public static final int ENTRY_TYPE_HOTEL_SEARCH = 6;

    @Expose
    @SerializedName("data")
    private final Data data;

    public AffiliateImpressionRequest(ArrayList<Item> items) {
        data = new Data(items);
    }

    public static class Data {
        @Expose
        @SerializedName("items")
        private final List<Item> items;

        public Data(ArrayList<Item> items) {
            // Copies the list, so later changes to the caller's list leave the request body
            // unchanged.
            this.items = new ArrayList<>(items);
        }
    }

    public static class Item implements Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Expose
        @SerializedName("entry_type")
        private int entry_type;

        @Expose
        @SerializedName("entry_id")
        private String entry_id;

        @Expose
        @SerializedName("trip_id")
        private String trip_id;

        /**
         * Reads in the order writeToParcel writes (int, string, string); both sides must change
         * together or fields are read into the wrong slots.
         */
        public Item(Parcel in) {
            entry_type = in.readInt();
            entry_id = in.readString();
            trip_id = in.readString();
        }

        public final boolean isComplete() {
            // trip_id is not checked here and may be null.
            return entry_type > 0 && !TextUtils.isEmpty(entry_id);
        }

        public final String key() {
            // Type 5 with id "abc" gives "5:abc"; trip_id is left out, so items differing only in
            // trip share a key.
            return entry_type + ":" + entry_id;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(entry_type);
            dest.writeString(entry_id);
            dest.writeString(trip_id);
        }
    }

    public static class AffiliateImpressionResult extends PoiBankResult {
    }
}
