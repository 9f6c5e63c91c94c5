/*
 * Holds one autocomplete suggestion that Gson fills from the JSON keys on its fields. It also
 * keeps some local state: a history flag, an update time, the typed query text and a selection
 * tick. An instance either comes from JSON, with nested suggestions under data, or is built
 * locally. A locally built instance gets an action whose Api query holds its request pairs, either
 * lat and lng or q, prefer_id, city_id and country_id. Views build displayTxt and a price line on
 * demand, and the object moves between Android components as a Parcelable whose field order must
 * match in writeToParcel and the Parcel constructor.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteV2 extends PoiBankResult implements Parcelable, CityName {
    /**
     * Transient, so Gson skips it and it is not parcelled; it stays null until createDisplayTxt
     * runs on a non-empty name, and that includes after unparcelling.
     */
    private transient SpannableStringBuilder displayTxt;

    @Expose
    @SerializedName("data")
    private List<AutoCompleteV2> data;
    @Expose
    @SerializedName("action")
    private DiscoverSuggestionsResult.Extra action;

    @Expose
    @SerializedName("extras")
    private POIV2.SearchV2Extras extras;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("prefer_id")
    private String prefer_id;

    @Expose
    @SerializedName("name_alias")
    private String name_alias;

    /**
     * No Expose annotation, so Gson leaves it out when Expose filtering is on; only
     * refreshUpdatedTime sets it, and it is kept through parcelling.
     */
    private long updatedTime;
    /**
     * mIsHistory and mQueryText are also local only: they are written to the parcel but map to no
     * JSON key.
     */
    private boolean mIsHistory;
    private String mQueryText;
    /** Ticked in a destination list; kept only on this object, not sent or parcelled. */
    private transient boolean mIsSelected;

    /**
     * Builds an entry with no name and type 0 whose action holds only the lat and lng pairs. The
     * doubles become text by string concatenation, so 25.0 becomes "25.0" and 121.5 stays "121.5".
     */
    public static AutoCompleteV2 createAutocompleteFromClearText(double lat, double lng) {
        AutoCompleteV2 autoComplete = new AutoCompleteV2();
        DiscoverSuggestionsResult.Api api = new DiscoverSuggestionsResult.Api();
        DiscoverSuggestionsResult.Extra extra = new DiscoverSuggestionsResult.Extra(api);
        autoComplete.setAction(extra);
        List<DiscoverSuggestionsResult.KeyValue> query = new ArrayList<>();
        api.setQuery(query);
        query.add(new DiscoverSuggestionsResult.KeyValue("lat", lat + ""));
        query.add(new DiscoverSuggestionsResult.KeyValue("lng", lng + ""));
        return autoComplete;
    }

    /**
     * Returns a mutable list holding the q and prefer_id pairs, so callers can append more pairs.
     */
    public static List<DiscoverSuggestionsResult.KeyValue> createBaseQuery(String placeName, String prefer_id) {
        // The order is fixed, q first and then prefer_id, and null values are stored as given.
        List query = new ArrayList();
        query.add(new DiscoverSuggestionsResult.KeyValue("q", placeName));
        query.add(new DiscoverSuggestionsResult.KeyValue("prefer_id", prefer_id));
        return query;
    }

    public AutoCompleteV2() {
    }
    /**
     * Reads in exactly the order writeToParcel writes, beginning with the parent's fields; nested
     * suggestions are rebuilt through CREATOR, and displayTxt stays null.
     */
    public AutoCompleteV2(Parcel in) {
        super(in);
        data = in.createTypedArrayList(AutoCompleteV2.CREATOR);
        action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        extras = in.readParcelable(POIV2.SearchV2Extras.class.getClassLoader());
        name = in.readString();
        prefer_id = in.readString();
        name_alias = in.readString();
        type = in.readInt();
        updatedTime = in.readLong();
        mIsHistory = in.readByte() != 0;
        mQueryText = in.readString();
    }


    /**
     * Delegates with prefer_id "4".
     */
    public AutoCompleteV2(String queryText, Data autoCompleteDataWithName) {
        this(queryText, autoCompleteDataWithName, String.valueOf(4));
    }

    /**
     * The query holds q set to queryText, then prefer_id, then city_id and country_id from the
     * place, and the Api targets GET /v2/search on host "p". The place also supplies the name and
     * is wrapped as extras. queryText goes only into the q pair, so queryText() still returns null
     * afterwards.
     */
    public AutoCompleteV2(String queryText, Data autoCompleteDataWithName, String prefer_id) {
        List<DiscoverSuggestionsResult.KeyValue> query = createBaseQuery(queryText, prefer_id);
        query.add(new DiscoverSuggestionsResult.KeyValue("city_id", String.valueOf(autoCompleteDataWithName.rawCitId())));
        query.add(new DiscoverSuggestionsResult.KeyValue("country_id", String.valueOf(autoCompleteDataWithName.rawCountryId())));
        DiscoverSuggestionsResult.Api api = new DiscoverSuggestionsResult.Api().setMethod("get").setEndpoint("/v2/search").setHost("p").setQuery(query);
        action = new DiscoverSuggestionsResult.Extra(api);
        type = 2;
        name = autoCompleteDataWithName.name();
        this.prefer_id = prefer_id;
        extras = new POIV2.SearchV2Extras(autoCompleteDataWithName);
    }

    /**
     * Only the type is set; action, name, extras and the other fields keep their defaults.
     */
    public AutoCompleteV2(int type) {
        this.type = type;
    }

    public DiscoverSuggestionsResult.Extra action() {
        return action;
    }

    /**
     * Uses the name with the search markers removed, so the caller gets plain text.
     */
    @Override
    public String cityName() {
        return nameWithoutTag();
    }

    /**
     * Passes the whole name, markers included, as the single keyword to Tag.highLight in black,
     * then returns this for chaining. On a null or empty name, displayTxt keeps whatever value it
     * had.
     */
    public AutoCompleteV2 createDisplayTxt() {
        final String TXT = name();

        if (TextUtils.isEmpty(TXT))
            return this;

        List<String> keyword = new ArrayList<>();
        keyword.add(TXT);

        displayTxt = Tag.highLight(keyword, TXT, Color.BLACK);
        return this;
    }

    /**
     * Returns null when extras, its poi or the price is missing or zero. Otherwise it builds
     * "currency price", for example "USD 1200" from currency USD and price 1200. It then formats
     * that into the price_from string resource and replaces the builder's text with the formatted
     * result.
     */
    public SpannableStringBuilder createPrice(Context context) {
        POIV2.SearchV2Extras extras = extras();
        Data poi = extras != null ? extras.poi() : null;

        int price = poi == null ? 0 : poi.price();
        String currency = poi == null ? "" : poi.currency();

        SpannableStringBuilder priceAndCurrency = price == 0 ? null : new SpannableStringBuilder();

        if (null != priceAndCurrency) {
            priceAndCurrency.append(currency).append(" ").append(String.valueOf(price));
            String fullPrice = String.format(context.getString(R.string.price_from), priceAndCurrency);
            priceAndCurrency.clear();
            priceAndCurrency.append(fullPrice);
        }

        return priceAndCurrency;
    }

    public List<AutoCompleteV2> data() {
        return data;
    }

    public SpannableStringBuilder displayTxt() {
        return displayTxt;
    }

    public POIV2.SearchV2Extras extras() {
        return extras;
    }

    public boolean isHistory() {
        return mIsHistory;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public String name() {
        return name;
    }

    public String nameAlias() {
        return name_alias;
    }

    /**
     * Removes the literal TALRARIA_SEARCH open and close markers, e.g.
     * "<TALRARIA_SEARCH>Ta</TALRARIA_SEARCH>ipei" becomes "Taipei". A null or empty name is
     * returned unchanged.
     */
    public String nameWithoutTag() {
        String name = name();

        return TextUtils.isEmpty(name)
                ? name
                : name.replaceAll("<TALRARIA_SEARCH>", "")
                .replaceAll("</TALRARIA_SEARCH>", "");
    }

    public String preferId() {
        return prefer_id;
    }

    public String queryText() {
        return mQueryText;
    }

    /**
     * Stamps the current wall-clock time in milliseconds and returns this.
     */
    public AutoCompleteV2 refreshUpdatedTime() {
        updatedTime = System.currentTimeMillis();
        return this;
    }

    public AutoCompleteV2 setAction(DiscoverSuggestionsResult.Extra action) {
        this.action = action;
        return this;
    }

    public AutoCompleteV2 setExtras(POIV2.SearchV2Extras extras) {
        this.extras = extras;
        return this;
    }

    public AutoCompleteV2 setHistory(boolean history) {
        this.mIsHistory = history;
        return this;
    }

    public AutoCompleteV2 setSelected(boolean selected) {
        this.mIsSelected = selected;
        return this;
    }

    public AutoCompleteV2 setName(String name) {
        this.name = name;
        return this;
    }

    public AutoCompleteV2 setQueryText(String queryText) {
        this.mQueryText = queryText;
        return this;
    }

    public int type() {
        return type;
    }

    public long updatedTime() {
        return updatedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first and the Parcel constructor reads it first; any field added here
        // must be read at the same position there.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
        dest.writeParcelable(action, flags);
        dest.writeParcelable(extras, flags);
        dest.writeString(name);
        dest.writeString(prefer_id);
        dest.writeString(name_alias);
        dest.writeInt(type);
        dest.writeLong(updatedTime);
        // The boolean goes out as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (mIsHistory ? 1 : 0));
        dest.writeString(mQueryText);
    }

    public static final Parcelable.Creator<AutoCompleteV2> CREATOR = new Parcelable.Creator<AutoCompleteV2>() {
        @Override
        public AutoCompleteV2 createFromParcel(Parcel in) {
            return new AutoCompleteV2(in);
        }

        @Override
        public AutoCompleteV2[] newArray(int size) {
            return new AutoCompleteV2[size];
        }
    };
}
