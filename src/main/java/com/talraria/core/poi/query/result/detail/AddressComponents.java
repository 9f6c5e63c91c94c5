package com.talraria.core.poi.query.result.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One part of a place's address (e.g. the country, with long name "Japan", short name "JP" and
 * types ["country", "political"]), as the place and geocoding answers give it.
 */
public class AddressComponents implements Parcelable {

    private String long_name;

    private String short_name;

    private List<String> types;

    public String getLong_name() {
        return long_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.long_name);
        dest.writeString(this.short_name);
        dest.writeStringList(this.types);
    }

    protected AddressComponents(Parcel in) {
        this.long_name = in.readString();
        this.short_name = in.readString();
        this.types = in.createStringArrayList();
    }

    public static final Creator<AddressComponents> CREATOR = new Creator<AddressComponents>() {
        @Override
        public AddressComponents createFromParcel(Parcel source) {
            return new AddressComponents(source);
        }

        @Override
        public AddressComponents[] newArray(int size) {
            return new AddressComponents[size];
        }
    };
}
