/*
 * Holds search criteria for a place: an optional map position, a start and end time in
 * milliseconds, a name, and switches for whether dates and position are checked. It travels
 * between components as a Parcelable, and Gson annotations name its JSON fields. The setters
 * accept any values without checking order or range.
 */
package com.talraria.app.feature.journals.picker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PoiTarget implements Parcelable {

    public static final long KM = 1000L;

    /**
     * Equals 8 * KM, that is 8000.
     */
    public final static long MAX_RANGE = 8000L;

    @SerializedName("mLatLng")
    LatLng mLatLng;

    @SerializedName("mStartDate")
    @Expose
    long mStartDate;

    @SerializedName("mEndDate")
    @Expose
    long mEndDate;

    @SerializedName("mPoiName")
    @Expose
    String mPoiName;

    @SerializedName("mIsCheckDate")
    @Expose
    boolean mIsCheckDate;

    @SerializedName("mIsCheckLatLng")
    @Expose
    boolean mIsCheckLatLng;

    public PoiTarget() {
    }

    public void enableDateCheck() {
        mIsCheckDate = true;
    }

    /**
     * Both flags start false after either constructor, so this changes something only for an
     * object restored with the flag set.
     */
    public void disableLatLngCheck() {
        mIsCheckLatLng = false;
    }

    public void setEndDate(long ms) {
        mEndDate = ms;
    }

    public void setStartDate(long ms) {
        mStartDate = ms;
    }

    public long getStartDate() {
        return mStartDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that createFromParcel reads back in the same order;
        // adding or moving a field means changing both sides together.
        dest.writeParcelable(this.mLatLng, flags);
        dest.writeLong(this.mStartDate);
        dest.writeLong(this.mEndDate);
        dest.writeString(this.mPoiName);
        // Booleans go out as single bytes 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.mIsCheckDate ? 1 : 0));
        dest.writeByte((byte) (this.mIsCheckLatLng ? 1 : 0));
    }

    // Used by CREATOR; fields are filled in after construction
    public PoiTarget(int i) {
    }

    public static final Creator<PoiTarget> CREATOR = new Creator<PoiTarget>() {
        @Override
        public PoiTarget createFromParcel(Parcel source) {
            PoiTarget target = new PoiTarget(0);
            // LatLng's class loader lets the nested Parcelable be rebuilt; a null position written
            // earlier reads back as null.
            target.mLatLng = source.readParcelable(LatLng.class.getClassLoader());
            target.mStartDate = source.readLong();
            target.mEndDate = source.readLong();
            target.mPoiName = source.readString();
            target.mIsCheckDate = source.readByte() != 0;
            target.mIsCheckLatLng = source.readByte() != 0;
            return target;
        }

        @Override
        public PoiTarget[] newArray(int size) {
            return new PoiTarget[size];
        }
    };
}
