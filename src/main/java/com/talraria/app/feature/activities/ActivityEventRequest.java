/*
 * Request and result bodies for a PoiBank query of activity POIs of one type. Gson sends the
 * request's limit, offset and type as strings. Both classes can be carried in a Parcel; the result
 * adds a list of Data after its base fields.
 */
package com.talraria.app.feature.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class ActivityEventRequest extends PoiBank.BaseRequest implements Parcelable
{
    /**
     * The defaults are sent as strings and ask for the first 50 items starting at offset 0.
     */
    @Expose
    @SerializedName("limit")
    String limit = "50";

    @Expose
    @SerializedName("offset")
    String offset = "0";

    /**
     * Set per activity by ActivityMapLayers; it is null until then.
     */
    @Expose
    @SerializedName("type")
    String type;

    public static final Creator<ActivityEventRequest> CREATOR = new Creator<ActivityEventRequest>() {
        @Override
        public ActivityEventRequest createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel wrote them: limit, offset, type. Changing
            // one order without the other swaps the values.
            ActivityEventRequest request = new ActivityEventRequest();
            request.limit = in.readString();
            request.offset = in.readString();
            request.type = in.readString();
            return request;
        }

        @Override
        public ActivityEventRequest[] newArray(int size) {
            return new ActivityEventRequest[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(limit);
        dest.writeString(offset);
        dest.writeString(type);
    }

    @Override
    public final int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static class ActivityEventResult extends PoiBankResult implements Parcelable
    {
        @Expose
        @SerializedName("data")
        private List<Data> data;
        /**
         * Returns the raw list, so callers cast each element to Data. It may be null when the
         * response had no data field.
         */
        public final List data() {
            return data;
        }

        public ActivityEventResult(Parcel in) {
            // The base class fields are read first, which keeps the reader aligned with
            // writeToParcel, since that writes super's part before the list.
            super(in);
            data = in.createTypedArrayList(Data.CREATOR);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityEventResult> CREATOR = new Creator<ActivityEventResult>() {
            @Override
            public ActivityEventResult createFromParcel(Parcel in) {
                return new ActivityEventResult(in);
            }

            @Override
            public ActivityEventResult[] newArray(int size) {
                return new ActivityEventResult[size];
            }
        };
    }
}
