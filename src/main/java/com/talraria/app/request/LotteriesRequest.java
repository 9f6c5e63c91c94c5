/*
 * Defines the paged request for the lotteries endpoint and the models its response is parsed into.
 * A request carries an offset chosen by the caller and a limit fixed at FETCH_SIZE (20), so paging
 * through results changes only the offset. LotteriesResult takes the response's data array as a
 * list of Lottery, and each Lottery may hold one Prize. Lottery and Prize are both Parcelable so
 * they can be passed between Android components; each reads a Parcel in exactly the order its
 * writeToParcel writes, so any new field must be added to both methods in the same position.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class LotteriesRequest {

    public static final int FETCH_SIZE = 20;
    public static final String API = RequestApi.DOMAIN + Path.V2_LOTTERIES.NAME;

    private int offset;
    private int limit;

    /**
     * limit is always FETCH_SIZE; no other constructor or setter changes it.
     */
    public LotteriesRequest(int offset) {
        this.offset = offset;
        this.limit = FETCH_SIZE;
    }

    public static class Lottery implements Parcelable {

        @Expose
        @SerializedName("id")
        String id;

        @Expose
        @SerializedName("image")
        String image;

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("status")
        int status;

        @Expose
        @SerializedName("display_at")
        long display_at;

        @Expose
        @SerializedName("start_at")
        long start_at;

        @Expose
        @SerializedName("end_at")
        long end_at;

        @Expose
        @SerializedName("announce_at")
        long announce_at;

        @Expose
        @SerializedName("url")
        String url;

        @Expose
        @SerializedName("prize")
        Prize prize;

        @Expose
        @SerializedName("unit")
        String unit;

        /**
         * Reads in the same order as writeToParcel: string, string, string, int, four longs,
         * string, Prize, string. prize comes back null if null was written.
         */
        public Lottery(Parcel in) {
            id = in.readString();
            image = in.readString();
            text = in.readString();
            status = in.readInt();
            display_at = in.readLong();
            start_at = in.readLong();
            end_at = in.readLong();
            announce_at = in.readLong();
            url = in.readString();
            prize = in.readParcelable(Prize.class.getClassLoader());
            unit = in.readString();
        }

        public String unit() {
            return unit;
        }

        public long announceAt() {
            return announce_at;
        }

        public long displayAt() {
            return display_at;
        }

        public long endAt() {
            return end_at;
        }

        public String id() {
            return id;
        }

        public String image() {
            return image;
        }

        public Prize prize() {
            return prize;
        }

        public long startAt() {
            return start_at;
        }

        public int status() {
            return status;
        }

        public String text() {
            return text;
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
            dest.writeString(id);
            dest.writeString(image);
            dest.writeString(text);
            dest.writeInt(status);
            dest.writeLong(display_at);
            dest.writeLong(start_at);
            dest.writeLong(end_at);
            dest.writeLong(announce_at);
            dest.writeString(url);
            dest.writeParcelable(prize, flags);
            dest.writeString(unit);
        }

        public static final Creator<Lottery> CREATOR = new Creator<Lottery>() {

            @Override
            public Lottery createFromParcel(Parcel in) {
                return new Lottery(in);
            }

            @Override
            public Lottery[] newArray(int size) {
                return new Lottery[size];
            }
        };
    }

    public static class Prize implements Parcelable {

        private int status;
        private int chances;
        private String name;

        /**
         * Reads two ints and then a string, in the order writeToParcel writes them.
         */
        public Prize(Parcel in) {
            status = in.readInt();
            chances = in.readInt();
            name = in.readString();
        }

        public int chances() {
            return chances;
        }

        public String name() {
            return name;
        }

        public int status() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeInt(chances);
            dest.writeString(name);
        }

        public static final Creator<Prize> CREATOR = new Creator<Prize>() {

            @Override
            public Prize createFromParcel(Parcel in) {
                return new Prize(in);
            }

            @Override
            public Prize[] newArray(int size) {
                return new Prize[size];
            }
        };
    }

    /**
     * Adds the lottery list, parsed from the JSON key data, to the fields inherited from
     * PoiBankResult; data() returns null when the key is absent.
     */
    public static class LotteriesResult extends PoiBankResult {
        @Expose
        @SerializedName("data")
        List<Lottery> data;

        public List<Lottery> data() {
            return data;
        }
    }
}
