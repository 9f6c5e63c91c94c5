/*
 * One stop in a trip, which Gson maps from JSON: a data source code, an id, a mid, an info Data
 * object, journal detail and a POIInTripRequest. The setters return this, so calls can be chained.
 * The Parcel order is mid, data_source, id, journalDetail, poiInTripRequest, info, which differs
 * from the declaration order, so writeToParcel and the Parcel constructor must be changed
 * together.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.request.POIInTripRequest;

public class TripInfo implements Parcelable {

    @Expose @SerializedName("info")
    Data           info;
    @Expose @SerializedName("data_source")
    int    data_source;
    @Expose @SerializedName("id")
    String id;
    @Expose @SerializedName("mid")
    String mid;
    @Expose @SerializedName("journal")
    JournalDetail journalDetail;
    @Expose @SerializedName("trip")
    POIInTripRequest poiInTripRequest;

    public TripInfo() {
    }

    /**
     * Clears only poiInTripRequest, leaves every other field as it was, and returns this for
     * chaining.
     */
    public TripInfo clear()
    {
        poiInTripRequest = null;
        return this;
    }

    public int dataSource() {
        return data_source;
    }

    public String id() {
        return id;
    }

    public Data info() {
        return info;
    }

    public JournalDetail journalDetail() {
        return journalDetail;
    }

    public String mid() {
        return mid;
    }

    public POIInTripRequest poiInTripRequest() {
        return poiInTripRequest;
    }

    public TripInfo setDataSource(int data_source) {
        this.data_source = data_source;
        return this;
    }

    public TripInfo setId(String id) {
        this.id = id;
        return this;
    }

    public TripInfo setJournalDetail(JournalDetail journalDetail) {
        this.journalDetail = journalDetail;
        return this;
    }

    public TripInfo setMid(String mid) {
        this.mid = mid;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is not the field declaration order, and it must match the Parcel constructor.
        dest.writeString(this.mid);
        dest.writeInt(this.data_source);
        dest.writeString(this.id);
        dest.writeParcelable(this.journalDetail, flags);
        dest.writeParcelable(this.poiInTripRequest, flags);
        dest.writeParcelable(this.info, flags);
    }

    public TripInfo(Parcel in) {
        this.mid = in.readString();
        this.data_source = in.readInt();
        this.id = in.readString();
        // Nested objects are read with their own class loaders, in the same order they were
        // written.
        this.journalDetail = in.readParcelable(JournalDetail.class.getClassLoader());
        this.poiInTripRequest = in.readParcelable(POIInTripRequest.class.getClassLoader());
        this.info = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<TripInfo> CREATOR = new Creator<TripInfo>() {
        @Override
        public TripInfo createFromParcel(Parcel source) {
            return new TripInfo(source);
        }

        @Override
        public TripInfo[] newArray(int size) {
            return new TripInfo[size];
        }
    };
}
