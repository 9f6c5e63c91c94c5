/*
 * Holds journal summary data that Gson reads: areas, a location, topics, day and copy counts,
 * start and publish times, and a public status. A rendered summary can be attached locally, but it
 * is transient, so it is neither parsed nor parcelled. postAdTopic checks the topic titles with
 * DiscoverAdapter and returns an ad topic cell when any title matches. writeToParcel uses its own
 * field order, and the Parcel constructor must read in that same order.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.talraria.app.feature.discover.DiscoverAdapter;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;

import java.util.Iterator;
import java.util.List;

public class JournalBanner implements Parcelable {

    /**
     * Transient, so it is null after parsing or unparcelling until setSummary is called.
     */
    private transient SpannableString mSummary;

    @Expose
    @SerializedName("areas")
    private List<Area> areas;

    @Expose
    @SerializedName("location")
    private Location location;

    @Expose
    @SerializedName("topics")
    private List<Topics> topics;

    @Expose
    @SerializedName("day_counts")
    private int dayCount;
    @Expose
    @SerializedName("start_date")
    private long startDate;
    @Expose
    @SerializedName("published_at")
    private long publishedAt;
    @Expose
    @SerializedName("copy_counts")
    private int copy_counts;
    @Expose
    @SerializedName("public_status")
    private int public_status = 2;

    public List<Area> areas() {
        return areas;
    }

    public int copyCount() {
        return copy_counts;
    }

    public int dayCount() {
        return dayCount;
    }

    public Location location() {
        return location;
    }

    /**
     * Stops at the first topic whose title DiscoverAdapter.isJournalTopic accepts and returns a
     * new ad topic cell. It returns null when the list is null, empty or has no such title.
     */
    public DiscoverLayoutCellRequest.DiscoverLayoutCell postAdTopic() {
        List<Topics> list = topics();
        boolean hasAdTopic = false;
        if (null != list && !list.isEmpty()) {
            Iterator<Topics> itr = list.iterator();
            while (itr.hasNext()) {
                Topics it = itr.next();
                if (DiscoverAdapter.isJournalTopic(it.title())) {
                    hasAdTopic = true;
                    break;
                }
            }
        }
        return hasAdTopic ? DiscoverLayoutCellRequest.DiscoverLayoutCell.createAdTopicDiscoverLayoutCell() : null;
    }

    public int publicStatus() {
        return public_status;
    }

    public long publishedAt() {
        return publishedAt;
    }

    public JournalBanner setPublicStatus(int status) {
        public_status = status;
        return this;
    }

    public JournalBanner setSummary(SpannableString ss) {
        mSummary = ss;
        return this;
    }

    public long startDate() {
        return startDate;
    }

    public SpannableString summary() {
        return mSummary;
    }

    public List<Topics> topics() {
        return topics;
    }

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is dayCount, startDate, areas, publishedAt, copy_counts, public_status,
        // location, topics; the Parcel constructor must read in exactly this sequence or every
        // later value shifts.
        dest.writeInt(this.dayCount);
        dest.writeLong(this.startDate);
        dest.writeTypedList(this.areas);
        dest.writeLong(this.publishedAt);
        dest.writeInt(this.copy_counts);
        dest.writeInt(this.public_status);
        dest.writeParcelable(this.location, flags);
        dest.writeTypedList(this.topics);
    }

    public JournalBanner() {
    }

    public JournalBanner(Parcel in) {
        this.dayCount = in.readInt();
        this.startDate = in.readLong();
        this.areas = in.createTypedArrayList(Area.CREATOR);
        this.publishedAt = in.readLong();
        this.copy_counts = in.readInt();
        this.public_status = in.readInt();
        // Location's class loader is passed so the stored Location class can be resolved.
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.topics = in.createTypedArrayList(Topics.CREATOR);
    }

    public static final Creator<JournalBanner> CREATOR = new Creator<JournalBanner>() {
        @Override
        public JournalBanner createFromParcel(Parcel source) {
            return new JournalBanner(source);
        }

        @Override
        public JournalBanner[] newArray(int size) {
            return new JournalBanner[size];
        }
    };
    //</editor-fold>

    public static class Topics implements Parcelable {
        /**
         * Each topic holds a title and an id that Gson reads; postAdTopic looks only at the title.
         */
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("id")
        String id;

        public String id() {
            return id;
        }

        public String title() {
            return title;
        }

        //<editor-fold desc="Parcelable">
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // title is written before id, matching the reads in the Parcel constructor.
            dest.writeString(this.title);
            dest.writeString(this.id);
        }

        public Topics(Parcel in) {
            this.title = in.readString();
            this.id = in.readString();
        }

        public static final Creator<Topics> CREATOR = new Creator<Topics>() {
            @Override
            public Topics createFromParcel(Parcel source) {
                return new Topics(source);
            }

            @Override
            public Topics[] newArray(int size) {
                return new Topics[size];
            }
        };
        //</editor-fold>
    }
}
