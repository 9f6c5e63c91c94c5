/*
 * Holds one search response as Gson parses it from the "extras" and "data" keys. It also holds
 * client-side state that callers attach through chainable setters: a map box, extra rows and two
 * flags. discoverCellConvertToData turns the raw layout cells into numbered Data rows.
 * SearchV2Extras wraps the target city, the poi and a Search block with tabs, keyword, center and
 * box. Search, Tabs and BBox each write their fields to a Parcel in a fixed order, and their
 * Parcel constructors read them back in that same order. Saving to a database is handed to the
 * request tag when that tag can save.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBankResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class POIV2 extends PoiBankResult implements SaveToDatabaseService {

    @Expose @SerializedName("extras")
    private SearchV2Extras extras;

    @Expose @SerializedName("data")
    private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;
    private List<Data> extraData;
    /**
     * Set only by setDisabledVision. Nothing in this class reads it besides its getter.
     */
    private boolean isDisabledVision;

    public BBox bBox() {
        return mBBox;
    }

    /**
     * A box the client attaches through setBBox. It is separate from Search.bbox, which arrives
     * from the server inside extras.
     */
    private BBox mBBox;

    public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {
        return data;
    }

    /**
     * Numbers the rows from 1, since the start offset is 0.
     */
    public List<Data> discoverCellConvertToData() {
        return discoverCellConvertToData(data(), 0);
    }

    public List<Data> extraData() {
        return extraData;
    }

    public SearchV2Extras extras() {
        return extras;
    }

    public boolean isDisabledVision() {
        return isDisabledVision;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T tag, ReqCode code) {
        // Passes this response as the tag argument, so the tag's own onSaveToDatabase receives the
        // parsed result. Any other tag, including null, makes this call do nothing.
        if (tag instanceof SaveToDatabaseService)
            ((SaveToDatabaseService) tag).onSaveToDatabase(context, method, this, code);
    }

    public POIV2 setBBox(BBox b) {
        mBBox = b;
        return this;
    }

    public POIV2 setDisabledVision(boolean disabledVision) {
        isDisabledVision = disabledVision;
        return this;
    }

    public POIV2 setExtraData(List<Data> data) {
        extraData = data;
        return this;
    }

    /**
     * Lets a caller continue numbering after earlier rows. With a start of 20, the first row gets
     * 21.
     */
    public List<Data> discoverCellConvertToData(int sequenceIndexStart) {
        return discoverCellConvertToData(data(), sequenceIndexStart);
    }

    /**
     * Returns null, not an empty list, when dataItems is null or empty, so callers must check for
     * null. Each cell is wrapped in a new Data in list order.
     */
    public static final List<Data> discoverCellConvertToData(List<DiscoverLayoutCellRequest.DiscoverLayoutCell> dataItems, int sequenceIndexStart) {
        List<Data> list = null;

        if( dataItems != null && dataItems.size() > 0 )
        {
            list = new ArrayList<>();

            for (int i = 0; i < dataItems.size(); i++)
            {
                // Adding 1 makes numbering 1-based on top of the offset. Three cells with a start
                // of 10 get 11, 12 and 13.
                list.add(new Data(dataItems.get(i)).setSequenceIndex(i + 1 + sequenceIndexStart));
            }
        }

        return list;
    }

    public POIV2() {
    }

    public POIV2(Parcel in) {
        // Only the superclass reads from the Parcel. extras, data and the client-side fields
        // declared here keep their defaults.
        super(in);
    }

    public boolean isPoiBankEmptyButVisionHave() {
        return mIsPoiBankEmptyButVisionHave;
    }

    /**
     * Set only through setPoiBankEmptyButVisionHave. It is neither parsed from JSON nor parceled
     * here.
     */
    private boolean mIsPoiBankEmptyButVisionHave;

    public POIV2 setPoiBankEmptyButVisionHave(boolean isPoiBankEmptyButVisionHave) {
        mIsPoiBankEmptyButVisionHave = isPoiBankEmptyButVisionHave;
        return this;
    }

    /**
     * SOURCE retention drops the annotation after compilation. The constants remain usable as
     * plain strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabName {
        String CITY_GUIDE = "overview";
        String PLACE = "place";
        String HOTEL = "hotel";
        String PRODUCT = "product";
    }

    public static class SearchV2Extras implements Parcelable {
        @Expose @SerializedName("city")
        private Data city;

        @Expose @SerializedName("poi")
        private Data poi;

        @Expose @SerializedName("search")
        private Search search;

        public Data city() {
            return city;
        }
        /**
         * Sets only city. poi and search stay null, so search() callers must handle null.
         */
        public SearchV2Extras(Data mCity) {
            city = mCity;
        }

        public Data poi() {
            return poi;
        }

        public Search search() {
            return search;
        }

        /**
         * Prefers the city id, then the country id, then 0. With no city and a country whose id is
         * 86, it returns 86. If city() is null, it returns 0.
         */
        public int targetCityId() {
            Data poiData = city();
            City city = (poiData == null ? null : poiData.city());
            Country country = (poiData == null ? null : poiData.country());
            return (city == null ? (country == null ? 0 : country.id()) : city.id());
        }

        /**
         * Uses the same fallback as targetCityId but ends in null instead of 0 when neither city
         * nor country is present.
         */
        public String targetCityName() {
            Data poiData = city();
            City city = (poiData == null ? null : poiData.city());
            Country country = (poiData == null ? null : poiData.country());
            return (city == null ? (country == null ? null : country.name()) : city.name());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order search, city, poi must match the reads in the Parcel constructor below.
            dest.writeParcelable(search, flags);
            dest.writeParcelable(city, flags);
            dest.writeParcelable(poi, flags);
        }

        public SearchV2Extras(Parcel in) {
            // Each nested value is read with its own class loader, in the order it was written.
            search = in.readParcelable(Search.class.getClassLoader());
            city = in.readParcelable(Data.class.getClassLoader());
            poi = in.readParcelable(Data.class.getClassLoader());
        }

        public static final Creator<SearchV2Extras> CREATOR = new Creator<SearchV2Extras>() {
            @Override
            public SearchV2Extras createFromParcel(Parcel in) {
                return new SearchV2Extras(in);
            }

            @Override
            public SearchV2Extras[] newArray(int size) {
                return new SearchV2Extras[size];
            }
        };
    }

    public static class Search implements Parcelable {
        @Expose
        @SerializedName("tabs")
        private List<Tabs> tabs;

        /**
         * Holds one of the SearchType constants. It defaults to 0 (NONE) when unset.
         */
        @SearchType
        @Expose
        @SerializedName("type")
        private int type;
        @Expose
        @SerializedName("cities")
        private List<Data> cities;
        @Expose
        @SerializedName("keyword")
        private String keyword;
        @Expose
        @SerializedName("area")
        private String area;
        @Expose
        @SerializedName("sid")
        private String sid;
        @Expose
        @SerializedName("center")
        private Location center;
        @Expose
        @SerializedName("bbox")
        private BBox bbox;

        public String area() {
            return area;
        }

        public BBox bbox() {
            return bbox;
        }

        public Location center() {
            return center;
        }

        public List<Data> cities() {
            return cities;
        }

        public String keyword() {
            return keyword;
        }

        public String sid() {
            return sid;
        }

        public List<Tabs> tabs() {
            return tabs;
        }

        public @SearchType
        int type() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes a -1 count for a null list, which createTypedArrayList turns
            // back into null. Null and empty lists therefore survive the round trip as they were.
            dest.writeTypedList(tabs);
            dest.writeInt(this.type);
            dest.writeTypedList(cities);
            dest.writeString(this.keyword);
            dest.writeString(this.area);
            dest.writeString(this.sid);
            dest.writeParcelable(this.center, flags);
            dest.writeParcelable(this.bbox, flags);
        }

        public Search(Parcel in) {
            // The read order must mirror writeToParcel exactly. Swapping two reads would shift
            // every later field.
            this.tabs = in.createTypedArrayList(Tabs.CREATOR);
            this.type = in.readInt();
            this.cities = in.createTypedArrayList(Data.CREATOR);
            this.keyword = in.readString();
            this.area = in.readString();
            this.sid = in.readString();
            this.center = in.readParcelable(Location.class.getClassLoader());
            this.bbox = in.readParcelable(BBox.class.getClassLoader());
        }

        public static final Creator<Search> CREATOR = new Creator<Search>() {
            @Override
            public Search createFromParcel(Parcel source) {
                return new Search(source);
            }

            @Override
            public Search[] newArray(int size) {
                return new Search[size];
            }
        };

        @Deprecated
        public @interface SearchType {
            int NONE = 0;
            int RECOMMEND = 1;
            int SEARCH = 2;
        }
    }

    public static class Tabs implements Parcelable {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("city_id")
        private String city_id;
        @Expose
        @SerializedName("show_input")
        private boolean show_input;

        public String type() {
            return type;
        }

        public String title() {
            return title;
        }

        public String cityId() {
            return city_id;
        }

        public boolean isShowInput() {
            return show_input;
        }

        /**
         * Compares all four fields, with null-aware string checks, so two tabs parsed from
         * identical JSON are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Tabs tabs1 = (Tabs) obj;
            if (show_input != tabs1.show_input) return false;
            if (!Objects.equals(type, tabs1.type)) return false;
            if (!Objects.equals(title, tabs1.title)) return false;
            return Objects.equals(city_id, tabs1.city_id);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, so equal tabs hash alike. A null string
            // contributes 0, and show_input contributes 1 or 0.
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (city_id != null ? city_id.hashCode() : 0);
            result = 31 * result + (show_input ? 1 : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.title);
            dest.writeString(this.city_id);
            // The boolean is stored as a byte (1 or 0), and the constructor reads any non-zero
            // byte as true.
            dest.writeByte(this.show_input ? (byte) 1 : (byte) 0);
        }

        public Tabs(Parcel in) {
            this.type = in.readString();
            this.title = in.readString();
            this.city_id = in.readString();
            this.show_input = in.readByte() != 0;
        }

        public static final Creator<Tabs> CREATOR = new Creator<Tabs>() {
            @Override
            public Tabs createFromParcel(Parcel source) {
                return new Tabs(source);
            }

            @Override
            public Tabs[] newArray(int size) {
                return new Tabs[size];
            }
        };
    }

    /**
     * Stores the two corners of a rectangle as four plain doubles, so Gson and Parcel can handle
     * it without map types.
     */
    public static class BBox implements Parcelable {
        @Expose
        @SerializedName("nelat")
        private double nelat;

        @Expose
        @SerializedName("nelng")
        private double nelng;

        @Expose
        @SerializedName("swlat")
        private double swlat;

        @Expose
        @SerializedName("swlng")
        private double swlng;

        /**
         * Copies the corners out of a LatLngBounds. b must not be null.
         */
        public BBox(LatLngBounds b) {
            nelat = b.northeast.latitude;
            nelng = b.northeast.longitude;
            swlat = b.southwest.latitude;
            swlng = b.southwest.longitude;
        }

        /**
         * Builds a new LatLng on each call, so changes to the result never touch this box.
         */
        public LatLng ne() {
            return new LatLng(nelat, nelng);
        }

        public LatLng sw() {
            return new LatLng(swlat, swlng);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order nelat, nelng, swlat, swlng, which the Parcel constructor reads
            // back in the same order.
            dest.writeDouble(this.nelat);
            dest.writeDouble(this.nelng);
            dest.writeDouble(this.swlat);
            dest.writeDouble(this.swlng);
        }

        public BBox(Parcel in) {
            this.nelat = in.readDouble();
            this.nelng = in.readDouble();
            this.swlat = in.readDouble();
            this.swlng = in.readDouble();
        }

        public static final Creator<BBox> CREATOR = new Creator<BBox>() {
            @Override
            public BBox createFromParcel(Parcel source) {
                return new BBox(source);
            }

            @Override
            public BBox[] newArray(int size) {
                return new BBox[size];
            }
        };
    }
}
