/*
 * Gson-mapped models for the discover screen's layout response. The result wraps a nested "data"
 * object; its layouts each map their id to a DiscoverLayoutType, and it also carries action
 * buttons, area id and a future count. Each Parcelable model writes its fields in writeToParcel in
 * exactly the order its Parcel constructor reads them back, so changing one side requires changing
 * the other.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiscoverLayoutRequest
{
    /**
     * All accessors read from the nested data object rather than from this instance's own layouts,
     * action_buttons, area_id or future_count fields.
     */
    public static class DiscoverLayoutResult extends PoiBankResult
    {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("data")
        private DiscoverLayoutResult data;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("layouts")
        private List<DiscoverLayoutData> layouts;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("action_buttons")
        private List<DiscoverActionButton> action_buttons;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("area_id")
        private String area_id;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("future_count")
        private int future_count;

        public DiscoverLayoutResult(Parcel in){
            super(in);
        }

        /**
         * When data is absent this returns a new empty list. When data is present it returns
         * data.layouts as is, which is null if the JSON had no "layouts".
         */
        public List<DiscoverLayoutData> layouts() {
            return null == data ? new ArrayList<DiscoverLayoutData>() :
                    data.layouts;
        }

        public List<DiscoverActionButton> actionButtons()
        {
            return null == data ? new ArrayList<DiscoverActionButton>() :
                    data.action_buttons;
        }

        public String areaId()
        {
            // Falls back to "en" only when the whole data object is missing. A present data object
            // with no area_id yields null.
            return null == data ? "en" :
                    data.area_id;
        }

        public int futureCount()
        {
            return null == data ? 0 :
                    data.future_count;
        }
    }

    public static class DiscoverLayoutData implements Parcelable
    {
		private static final String _GROUP_KEY = "*";

		@com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        String id;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        String name;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("sort")
        int sort;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("order")
        int order;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("category")
        String category;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("data_next_token")
        String data_next_token;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("ad")
        DiscoverLayoutAdData ad;

        public static final Creator<DiscoverLayoutData> CREATOR = new Creator<DiscoverLayoutData>()
        {
            @Override
            public DiscoverLayoutData createFromParcel(Parcel in)
            {
                return new DiscoverLayoutData(in);
            }

            @Override
            public DiscoverLayoutData[] newArray(int size)
            {
                return new DiscoverLayoutData[size];
            }
        };

        /**
         * Lazily cached by layoutType(). It is not parceled, so an unparcelled instance computes
         * it again on first use.
         */
        private DiscoverLayoutType mDiscoverLayoutType;

        public String name()
        {
            return name;
        }

        public String id()
        {
            return id;
        }

        public int sort()
        {
            return sort;
        }

        public int order()
        {
            return order;
        }

        public String category()
        {
            return category;
        }

        public String dataNextToken()
        {
            return data_next_token;
        }

        public DiscoverLayoutData setDataNextToken(String data_next_token)
        {
            this.data_next_token = data_next_token;
            return this;
        }

        public boolean isShowAd()
        {
            return ad != null && ad.isShow();
        }

        public int showAdIndex()
        {
            // Returns -1 whenever no ad block exists or its show flag is false; the index is not
            // checked in either case.
            return isShowAd() ? ad.index() : -1;
        }

        public String keyOfType()
        {
            // Upper-cases with Locale.ROOT, so the result does not depend on the device locale.
            // Example: "popular_poi" becomes "POPULAR_POI". A null or empty id gives null.
            String rawString = id();
            return TextUtils.isEmpty(rawString) ? null : rawString.toUpperCase(Locale.ROOT);
        }

        public DiscoverLayoutType layoutType()
        {
            if (null == mDiscoverLayoutType)
            {
                // NONE is stored before the lookup so that a failed lookup leaves NONE cached and
                // the lookup is not retried.
                mDiscoverLayoutType = DiscoverLayoutType.NONE;

                try
                {
                    // valueOf throws NullPointerException for a null key and
                    // IllegalArgumentException for an unknown name; both fall through to NONE.
                    // Example: id "city" gives CITY, while id "foo" gives NONE.
                    mDiscoverLayoutType = DiscoverLayoutType.valueOf(keyOfType());
                }
                catch (IllegalArgumentException | NullPointerException e)
                {
                    e.printStackTrace();
                }
            }

            return mDiscoverLayoutType;
        }

        public DiscoverLayoutData(Parcel in) {
            id = in.readString();
            name = in.readString();
            sort = in.readInt();
            order = in.readInt();
            category = in.readString();
            data_next_token = in.readString();
            // The ad block is read last, matching the order in writeToParcel; a null ad
            // round-trips as null.
            ad = in.readParcelable(DiscoverLayoutAdData.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(sort);
            dest.writeInt(order);
            dest.writeString(category);
            dest.writeString(data_next_token);
            dest.writeParcelable(ad, flags);
        }
    }

    public static class DiscoverActionButton implements Parcelable
    {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        private String id;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        private String name;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("important")
        private boolean important;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("action")
        private DiscoverSuggestionsResult.Extra action;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("cart")
        private boolean cart;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("icon")
        private String icon;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("ga")
        private GA ga;

        public static final Creator<DiscoverActionButton> CREATOR = new Creator<DiscoverActionButton>() {
            @Override
            public DiscoverActionButton createFromParcel(Parcel in) {
                return new DiscoverActionButton(in);
            }

            @Override
            public DiscoverActionButton[] newArray(int size) {
                return new DiscoverActionButton[size];
            }
        };

        /**
         * Leaves every field at its default: null strings, false flags, no action and no analytics
         * block.
         */
        public DiscoverActionButton()
        {
        }

        /**
         * Returns a new one-element list holding a "checklist" button with a localized name and an
         * action built from that same id. Icon, ga, important and cart stay at their defaults.
         */
        public static final List<DiscoverActionButton> emptyOpts(Context context)
        {
            DiscoverActionButton b = new DiscoverActionButton();
            b.id = "checklist";
            b.name = context.getString(R.string._packing_checklist);
            b.action = new DiscoverSuggestionsResult.Extra(new DiscoverSuggestionsResult.App(b.id));

            List<DiscoverActionButton> opts = new ArrayList<>();
            opts.add(b);

            return opts;
        }

        public DiscoverSuggestionsResult.Extra action()
        {
            return action;
        }

        public boolean cart()
        {
            return cart;
        }

        /**
         * Returns null when the response had no "ga" block; otherwise returns the formatted key
         * from GA.
         */
        public String ga()
        {
            return ga == null ? null : ga.key();
        }

        public String icon()
        {
            return icon;
        }

        public String id()
        {
            return id;
        }

        public boolean important()
        {
            return important;
        }

        public String name()
        {
            return name;
        }

        public DiscoverActionButton(Parcel in)
        {
            id = in.readString();
            name = in.readString();
            // Booleans travel as a single byte, and any nonzero value reads back as true.
            important = in.readByte() != 0;
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            cart = in.readByte() != 0;
            icon = in.readString();
            ga = in.readParcelable(GA.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeByte((byte) (important ? 1 : 0));
            dest.writeParcelable(action, flags);
            dest.writeByte((byte) (cart ? 1 : 0));
            dest.writeString(icon);
            dest.writeParcelable(ga, flags);
        }
    }

    public static class DiscoverLayoutAdData implements Parcelable
    {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("show")
        private boolean show;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("index")
        private int index;

        public static final Creator<DiscoverLayoutAdData> CREATOR = new Creator<DiscoverLayoutAdData>() {
            @Override
            public DiscoverLayoutAdData createFromParcel(Parcel in) {
                return new DiscoverLayoutAdData(in);
            }

            @Override
            public DiscoverLayoutAdData[] newArray(int size) {
                return new DiscoverLayoutAdData[size];
            }
        };

        public int index()
        {
            return index;
        }

        public boolean isShow()
        {
            return show;
        }

        public DiscoverLayoutAdData(Parcel in)
        {
            show = in.readByte() != 0;
            index = in.readInt();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeByte((byte) (show ? 1 : 0));
            dest.writeInt(index);
        }
    }

    /**
     * Implemented by items that expose a booking action button.
     */
    public interface BookingElement
    {
        DiscoverActionButton actionButton();
    }

    public static class PoiTool implements Parcelable {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        private String id;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("url")
        private String url;

        public static final Creator<PoiTool> CREATOR = new Creator<PoiTool>() {
            @Override
            public PoiTool createFromParcel(Parcel in) {
                return new PoiTool(in);
            }

            @Override
            public PoiTool[] newArray(int size) {
                return new PoiTool[size];
            }
        };

        public String id() {
            return id;
        }

        public String url(String poi_id) {
            // Returns an empty string when url is null or empty. Otherwise it appends poi_id as an
            // extra query parameter without encoding it. Example: "page?a=1" with "42" gives
            // "page?a=1&poi_id=42".
            return TextUtils.isEmpty(url) ? "" : url + "&poi_id=" + poi_id;
        }

        public PoiTool(Parcel in) {
            id = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url);
        }
    }

    public static class GA implements Parcelable
    {
        /**
         * Builds the format "%1$s_D_%2$s_D_%3$s" once for every key() call.
         */
        private static final String FORMAT = TextUtils.join("_D_", new String[]
                {"%1$s", "%2$s", "%3$s"});

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("category")
        private String category;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("action")
        private String action;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("event")
        private String event;

        public static final Creator<GA> CREATOR = new Creator<GA>() {
            @Override
            public GA createFromParcel(Parcel in) {
                return new GA(in);
            }

            @Override
            public GA[] newArray(int size) {
                return new GA[size];
            }
        };

        public String key()
        {
            // Example: category "home", action "tap" and event "cart" give "home_D_tap_D_cart". A
            // null field is formatted as "null".
            return String.format(FORMAT, category, action, event);
        }

        public GA(Parcel in) {
            category = in.readString();
            action = in.readString();
            event = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(category);
            dest.writeString(action);
            dest.writeString(event);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Constant names are matched against the upper-cased layout id in layoutType(). NONE is the
     * fallback for a missing or unknown id.
     */
    public enum DiscoverLayoutType
    {
        DATA_FILL_BLOCK,
        DATA_CELL_BLOCK,
        NONE,
        FEATURE_LIST,
        POPULAR_ITINERARY,
        POPULAR_JOURNAL,
        POPULAR_POI,
        EXPERT_LIST,
        LATEST_JOURNAL,
        TOPIC,
        PRODUCT_BANNER,
        PERSONAL,
        AD,
        PRODUCT_TEST,
        PRODUCT_LIST,
        E_PRODUCT_LIST,
        E_PRODUCT_FEATURE,
        E_PRODUCT_BANNER,
        FOLLOWING,
        AD_TOPIC,
        LOADING,
        E_PRODUCT_PROMOTION,
        CITY,
        E_AGENT_PRODUCT
    }
}
