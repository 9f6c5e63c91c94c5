/*
 * Holds a place record with ids, names, coordinates and search flags, built from an autocomplete
 * item or read back from a Parcel, and mapped by Gson through the annotated fields. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and the transient
 * flags and display text are left out of both. Getters turn missing values into defaults such as
 * an empty name or a zero id.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataTag;
import com.talraria.core.bank.result.POIV2;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class History implements Parcelable {

    /**
     * Values for the type field; new records default to AUTOCOMPLETE.
     */
    public @interface Type {
        int AUTOCOMPLETE = 1;
        int GEOCODER = 0;
    }

    /**
     * Values for mPOIType, which starts as CITY.
     */
    @Deprecated
    public @interface PoiType {
        int CITY = 0;
        int POI = 1;
        int NONE = -1;
    }

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("lat")
    double lat;

    @Expose
    @SerializedName("lng")
    double lng;

    @Expose
    @SerializedName("countryId")
    int countryId;

    @Expose
    @SerializedName("cityId")
    int cityId;

    @Expose
    @SerializedName("countryName")
    String countryName;

    @Expose
    @SerializedName("cityName")
    String cityName;

    @Expose
    @SerializedName("parentId")
    int parentId;

    @Expose
    @SerializedName("parentName")
    String parentName;

    @Expose
    @SerializedName("has_overview")
    boolean has_overview;

    @Expose
    @SerializedName("updatedTime")
    private long updatedTime;

    @Type
    @SerializedName("type")
    int type = Type.AUTOCOMPLETE;

    /**
     * Transient, so Gson skips these and the parcel methods never write them; they read back as
     * false.
     */
    private transient boolean mIsHistory;
    private transient boolean mIsSuggestion;

    @PoiType
    private int mPOIType = PoiType.CITY;
    private List<String> mValues;
    private boolean mIsSearchInputItem;
    private boolean mIsSearchType5;
    private boolean mIsAllowedCityToSave = true;
    private String title;
    private transient SpannableString displayTxt;
    private DataTag mDataTag;
    private String mQueryText;

    public History() {
    }

    /**
     * updatedTime is stamped with the current time. id and cityId both take the city's id,
     * has_overview is set only when city data exists, and coordinates stay 0 without a location,
     * which hasNoLocation then reports.
     */
    public History(AutoCompleteV2 auto) {
        updatedTime = System.currentTimeMillis();
        POIV2.SearchV2Extras searchExtras = auto.extras();
        Data data = searchExtras == null ? null : searchExtras.city();

        com.talraria.core.bank.result.Location location = null;

        if (data != null) {
            Country country = data.country();
            countryId = country == null ? 0 : country.id();
            City city = data.city();
            id = cityId = city == null ? 0 : city.id();
            has_overview = true;
            location = data.location();
        }

        if (location != null) {
            lng = location.lng();
            lat = location.lat();
        }

        name = PoiBank.BaseRequest.toTitle(auto.name());
    }

    /**
     * Reads fields in exactly writeToParcel's order, so a new field must be added at the same
     * place in both.
     */
    public History(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        name = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        countryId = in.readInt();
        cityId = in.readInt();
        countryName = in.readString();
        cityName = in.readString();
        parentId = in.readInt();
        parentName = in.readString();
        // Booleans travel as one byte each, 1 for true.
        has_overview = in.readByte() != 0;
        updatedTime = in.readLong();
        mPOIType = in.readInt();
        mValues = in.createStringArrayList();
        mIsSearchInputItem = in.readByte() != 0;
        mIsSearchType5 = in.readByte() != 0;
        mIsAllowedCityToSave = in.readByte() != 0;
        title = in.readString();
        mDataTag = in.readParcelable(DataTag.class.getClassLoader());
        mQueryText = in.readString();
    }

    /**
     * Android rebuilds records through the Parcel constructor via this creator.
     */
    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(countryId);
        dest.writeInt(cityId);
        dest.writeString(countryName);
        dest.writeString(cityName);
        dest.writeInt(parentId);
        dest.writeString(parentName);
        dest.writeByte((byte) (has_overview ? 1 : 0));
        dest.writeLong(updatedTime);
        dest.writeInt(mPOIType);
        dest.writeStringList(mValues);
        dest.writeByte((byte) (mIsSearchInputItem ? 1 : 0));
        dest.writeByte((byte) (mIsSearchType5 ? 1 : 0));
        dest.writeByte((byte) (mIsAllowedCityToSave ? 1 : 0));
        dest.writeString(title);
        dest.writeParcelable(mDataTag, flags);
        dest.writeString(mQueryText);
    }

    public final int getLocationId() {
        // Example: countryId 7 with id 42 gives 7, and countryId 0 gives 42.
        return countryId == 0 ? id : countryId;
    }

    public final String getCountryName() {
        return countryName;
    }

    public final boolean isAllowedCityToSave() {
        return mIsAllowedCityToSave;
    }

    public final boolean hasNoLocation() {
        // A place exactly at 0,0 also counts as having no location.
        return lat == 0 && lng == 0;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLng() {
        return lng;
    }

    public final int id() {
        // Example: countryId 7 with id 42 gives 42, while countryId 0 gives 0, the opposite choice
        // to getLocationId.
        return countryId == 0 ? 0 : id;
    }

    public final Location toLocation() {
        // Only latitude and longitude are set, taken from the stored fields.
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    public final String getParentName() {
        return parentName;
    }

    public final String getQueryText() {
        return mQueryText;
    }

    public final void disallowCitySave() {
        mIsAllowedCityToSave = false;
    }

    public final String name() {
        // Never null: a null or empty name gives an empty string.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public final void setQueryText(String queryText) {
        this.mQueryText = queryText;
    }
}
