/*
 * Deprecated trip record that Gson builds from JSON: day count, start date, owner id, name, a list
 * of TripInfo stops, public status, trip id, and nested journal, product and common objects. It
 * also acts as a Banner, holding a SocialEvent that callers attach through setSocialEvent and read
 * through socialEvent. The Parcel constructor reads the fields in the exact order writeToParcel
 * writes them. copyTripValues and days derive values from the stored fields.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.Common;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.shop.Product;

import java.util.List;

@Deprecated
public class Trip implements Parcelable, Banner {
    @Expose @SerializedName("dayCount")
    private String dayCount;
    @Expose @SerializedName("startDate")
    private String startDate;
    @Expose @SerializedName("parseOwnerObjectId")
    private String parseOwnerObjectId;
    @Expose @SerializedName("tripName")
    private String tripName;
    @Expose @SerializedName("pois")
    private List<TripInfo>         pois;
    @Expose @SerializedName("publicStatus")
    private String         publicStatus;
    @Expose @SerializedName("trip_id")
    private String         tripId;
    @Expose @SerializedName("journal")
    private JournalBanner          journal;
    @Expose @SerializedName("product")
    private Product product;
    @Expose @SerializedName("common")
    private Common         common;

    /**
     * Gson skips transient fields by default, and this one is not written to the Parcel either, so
     * the social event is lost after a Parcel round trip.
     */
    private transient SocialEvent mSocialEvent;
    private transient String mBannerId;

    public Trip(Parcel in) {
        dayCount = in.readString();
        startDate = in.readString();
        parseOwnerObjectId = in.readString();
        tripName = in.readString();
        pois = in.createTypedArrayList(TripInfo.CREATOR);
        publicStatus = in.readString();
        tripId = in.readString();
        // Each nested object is read with the class loader of its declared type so the matching
        // Parcelable class can be found.
        journal = in.readParcelable(JournalBanner.class.getClassLoader());
        product = in.readParcelable(Product.class.getClassLoader());
        common = in.readParcelable(Common.class.getClassLoader());
    }

    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    public Common common() {
        return common;
    }

    /**
     * Returns four strings: the common id, dayCount, tripName and the common author's user id.
     * common and its author must be non-null, or a NullPointerException is thrown.
     */
    public String[] copyTripValues() {
        journalBanner();
        final Common common = common();
        final String[] tmp = new String[4];

        tmp[0] = String.valueOf(common.id());
        tmp[1] = dayCount();
        tmp[2] = tripName();
        tmp[3] = common.author().userId();

        return tmp;
    }

    public String dayCount() {
        return dayCount;
    }

    public int days() {
        // Example: "3" gives 3, while null, "" or "2.5" give 1. A digit-only string too large for
        // an int, such as "99999999999", makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(dayCount()) && TextUtils.isDigitsOnly(dayCount())? Integer.parseInt(dayCount()) : 1;
    }

    public JournalBanner journalBanner() {
        return journal;
    }

    public String parseOwnerObjectId() {
        return parseOwnerObjectId;
    }

    public List<TripInfo> pois() {
        return pois;
    }

    public Product productionBanner() {
        return product;
    }

    public String publicStatus() {
        return publicStatus;
    }

    @Override
    public SocialEvent socialEvent() {
        return mSocialEvent;
    }

    public String startDate() {
        return startDate;
    }

    public String tripId() {
        return tripId;
    }

    public String tripName() {
        return tripName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these ten values in exactly this order.
        dest.writeString(dayCount);
        dest.writeString(startDate);
        dest.writeString(parseOwnerObjectId);
        dest.writeString(tripName);
        dest.writeTypedList(pois);
        dest.writeString(publicStatus);
        dest.writeString(tripId);
        dest.writeParcelable(journal, flags);
        dest.writeParcelable(product, flags);
        dest.writeParcelable(common, flags);
    }

    @Override
    public Trip setSocialEvent(SocialEvent socialEvent) {
        mSocialEvent = socialEvent;
        return this;
    }
}
