/*
 * Models one page of files in a trip container, fetched by config id with a limit and offset, and
 * lets each file be passed between Android components as a Parcelable. ContainerBookingsResult
 * holds the parsed list. ContainerFile can also be built locally through its type constructors and
 * chained setters. Every way of building one except the Parcel constructor starts progress at 100;
 * the Parcel constructor restores the saved value.
 */
package com.talraria.app.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerFilesRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_FILES.NAME;

    /**
     * String.format fills the template's four placeholders in this argument order, so reordering
     * the parameters here changes the URL.
     */
    public static String API(String tripId, String config_id, int limit, int offset)
    {
        return String.format(API, tripId, config_id, limit, offset);
    }

    public static class ContainerBookingsResult extends PoiBankResult
    {
        /**
         * There is no SerializedName here, so Gson matches the JSON key by the field name data.
         */
        List<ContainerFile> data;

        public List<ContainerFile> data() { return data; }
    }

    public static class ContainerFile implements Parcelable
    {
        @SerializedName("type")
        @Expose
        private int type;

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        @SerializedName("cover")
        @Expose
        private Photo cover;

        @SerializedName("action")
        @Expose
        private DiscoverSuggestionsResult.Extra action;

        /**
         * The progress value is parcelled with the other fields; the non-Parcel constructors set
         * it to 100.
         */
        private int mProgress;

        /**
         * Gson calls an available no-arg constructor when it builds an object, so files parsed
         * from a response also start at 100.
         */
        public ContainerFile()
        {
            mProgress = 100;
        }

        public int type() { return type; }
        public String id() { return id; }
        public String title() { return title; }
        public String status() { return status; }
        public String updatedAt() { return updatedAt; }
        public Photo cover() { return cover; }
        public DiscoverSuggestionsResult.Extra action() { return action; }
        public int progress() { return mProgress; }

        /**
         * Each setter returns this so several can be chained after a constructor.
         */
        public ContainerFile setCover(Photo cover) { this.cover = cover; return this; }
        public ContainerFile setId(String id) { this.id = id; return this; }
        public ContainerFile setAction(DiscoverSuggestionsResult.Extra action) { this.action = action; return this; }
        public ContainerFile setTitle(String title) { this.title = title; return this; }
        public ContainerFile setStatus(String status) { this.status = status; return this; }
        public ContainerFile setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; return this; }
        public ContainerFile setProgress(int progress) { mProgress = progress; return this; }

        /**
         * The field order must match writeToParcel exactly, including mProgress read last.
         */
        public ContainerFile(Parcel parcel)
        {
            type = parcel.readInt();
            id = parcel.readString();
            title = parcel.readString();
            status = parcel.readString();
            updatedAt = parcel.readString();
            cover = parcel.readParcelable(Photo.class.getClassLoader());
            action = parcel.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            mProgress = parcel.readInt();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(type);
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(status);
            dest.writeString(updatedAt);
            dest.writeParcelable(cover, flags);
            dest.writeParcelable(action, flags);
            dest.writeInt(mProgress);
        }

        public static final Creator<ContainerFile> CREATOR = new Creator<ContainerFile>()
        {
            @Override
            public ContainerFile createFromParcel(Parcel parcel) { return new ContainerFile(parcel); }

            @Override
            public ContainerFile[] newArray(int i) { return new ContainerFile[i]; }
        };

        /**
         * this() runs first, so progress is already 100 before the text type code is parsed.
         */
        public ContainerFile(String type)
        {
            this();

            // This is the fallback type. Null or "" keeps 1, "3" gives 3, and "abc" throws
            // NumberFormatException, whose stack trace is printed while 1 stays.
            int itype = 1;
            try {
                if (!TextUtils.isEmpty(type))
                    itype = Integer.parseInt(type);
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            this.type = itype;
        }

        /**
         * Works like the text form but skips parsing, so any int is stored as given.
         */
        public ContainerFile(int type)
        {
            this();
            this.type = type;
        }
    }
}
