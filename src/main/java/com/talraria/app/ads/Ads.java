/*
 * Holds ad configuration parsed from JSON and passes it between Android components as a
 * Parcelable. Ads maps each slot label to a default AdsItem. labelOf swaps in the country-targeted
 * item from AdsByCountry when the current trip visits that country. AdsItem carries the display
 * fields, opens the ad on click, sends show and click analytics built from resource entry names,
 * and issues detail requests through RequestApi. Each class's Parcel constructor must read fields
 * in exactly the order its writeToParcel writes them.
 */
package com.talraria.app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.analytics.GAViewClick;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.AdsDynamicNativeAdRequest;
import com.talraria.app.request.AdsNativeAdDetailRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Area;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class Ads implements Parcelable {

    /**
     * Parses Ads through AdsDeserializer, which reshapes the JSON first, on top of the shared
     * settings from Result.GSON_BUILDER.
     */
    public static final Gson GSON;

    static
    {
        GsonBuilder builder = Result.GSON_BUILDER();
        builder.registerTypeAdapter(Ads.class, new AdsDeserializer());
        GSON = builder.create();
    }

    /**
     * Rebuilds an Ads from a Parcel written by writeToParcel.
     */
    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    String _id;
    String version;
    String key;
    String os;

    /**
     * Filled after parsing from value.targeting.country by AdsDeserializer through setCountry;
     * null when the JSON has no such entry.
     */
    AdsByCountry country;

    /**
     * Default ad per slot, keyed by the ADLabel strings; the packingList entry is a wrapper item
     * whose packingList field holds the real list.
     */
    Map<String, AdsItem> value;

    /**
     * Reads the fields in the same order that writeToParcel writes them; reordering either side
     * corrupts every later field.
     */
    public Ads(Parcel in) {
        _id = in.readString();
        version = in.readString();
        key = in.readString();
        os = in.readString();
        country = in.readParcelable(AdsByCountry.class.getClassLoader());
        value = in.readHashMap(AdsItem.class.getClassLoader());
    }

    private AdsByCountry country() {
        return country;
    }

    public String id() {
        return _id;
    }

    public String key() {
        return key;
    }

    /**
     * Uses the areas of the trip currently held by TripRequestMgr; with no trip the areas are
     * null, so the default item comes back unchanged.
     */
    public AdsItem labelOf(String label) {
        TripRequest tripRequest = TripRequestMgr.getInstance().tripRequest();
        return labelOf(label, null == tripRequest ? null : tripRequest.areas());
    }

    public String os() {
        return os;
    }

    public Ads setCountry(AdsByCountry country) {
        this.country = country;
        return this;
    }

    public Map<String, AdsItem> value() {
        return value;
    }

    public String version() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(version);
        dest.writeString(key);
        dest.writeString(os);
        dest.writeParcelable(country, flags);
        dest.writeMap(value);
    }

    /**
     * Starts from the default item for the label and replaces it with the country's item only when
     * the areas include the targeted country. Example: value holds a default "discover" item,
     * country has countryId "FR", and one area has countryId "FR"; the result is the country's
     * discover item, or the default if that is null. With no default item, the result is null even
     * when a country override exists.
     */
    public AdsItem labelOf(String label, List<Area> areas) {
        Map<String, AdsItem> value = value();
        AdsItem adsItem = null == value ? null : value.get(label);

        AdsByCountry adsByCountry = country();

        // Any missing piece (no default item, no targeting, or no areas) keeps the default without
        // looking at countries.
        if (null == adsItem || null == adsByCountry || null == areas) {
            return adsItem;
        }

        String countryId = adsByCountry.countryId();

        // An empty or null country id becomes "" so equals can be called on it; it then matches
        // only areas whose countryId is also "".
        if (TextUtils.isEmpty(countryId)) {
            countryId = "";
        }

        boolean isContain = false;

        // Stops at the first area with a matching country; an empty area list leaves isContain
        // false.
        for (int i = 0; i < areas.size(); i++) {
            isContain = countryId.equals(areas.get(i).countryId());

            if (isContain) {
                break;
            }
        }

        // Country-targeted ads replace the default ones when the trip visits that country
        if (isContain) {

            switch (label)
            {
                case ADLabel.JOURNAL_BANNER:
                {
                    AdsItem countryItem = adsByCountry.journalBanner();
                    adsItem = null == countryItem ? adsItem : adsByCountry.journalBanner();
                    break;
                }
                case ADLabel.PACKING_LIST:
                {
                    List<AdsItem> packingList = adsByCountry.packingList();
                    // The country's packing list is wrapped in a new AdsItem, the same shape
                    // AdsDeserializer gives the default packing list, so callers read
                    // packingList() either way.
                    adsItem = null == packingList ? adsItem : new AdsItem(adsByCountry.packingList());
                    break;
                }
                case ADLabel.DISCOVER:
                {
                    AdsItem countryItem = adsByCountry.discover();
                    adsItem = null == countryItem ? adsItem : adsByCountry.discover();
                    break;
                }
                case ADLabel.PLACE_EXPLORE:
                {
                    AdsItem countryItem = adsByCountry.placeExplore();
                    adsItem = null == countryItem ? adsItem : adsByCountry.placeExplore();
                    break;
                }
                case ADLabel.ITINERARY:
                {
                    AdsItem countryItem = adsByCountry.itinerary();
                    adsItem = null == countryItem ? adsItem : adsByCountry.itinerary();
                    break;
                }
            }
        }
        return adsItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Source-only annotations used here as namespaces for string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADEvent
    {
        String AD_DID_CLICK = "ad_did_click";
        String AD_DID_SHOW = "ad_did_show";
    }

    /**
     * Slot names used as keys in value and as the switch cases in labelOf, gaClick and gaShow.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADLabel
    {
        String ITINERARY = "itinerary";
        String PLACE_EXPLORE = "placeExplore";
        String DISCOVER = "discover";
        String PACKING_LIST = "packingList";
        String JOURNAL_BANNER = "journalBanner";
        String JOURNAL_TOPIC = "journalTopic";
    }

    /**
     * Id value that isSpecial tests for.
     */
    public @interface SpecialKey
    {
        String TALRARIA_DYNAMIC_AD = "talraria_dynamic_ad";
    }

    /**
     * One ad as shown in a slot, together with its click handling and analytics reporting.
     */
    public static class AdsItem implements Parcelable {

        public static final Creator<AdsItem> CREATOR = new Creator<AdsItem>() {
            @Override
            public AdsItem createFromParcel(Parcel in) {
                return new AdsItem(in);
            }

            @Override
            public AdsItem[] newArray(int size) {
                return new AdsItem[size];
            }
        };
        String topicTitle;
        String topicId;

        String id;
        String title;
        String buttonText;
        String loadingTitle;
        String longTitle;
        String subtitle;
        String description;
        String loadingDescription;
        String url;
        String sponsorName;
        String price;

        boolean dynamic;

        AdsSubItem image;
        AdsSubItem sponsorIcon;

        List<String> countries;

        DiscoverSuggestionsResult.Extra action;

        /**
         * Layout cell passed to GAViewClick when the ad is clicked.
         */
        DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;

        /**
         * Set only on wrapper items that carry a slot's packing list.
         */
        List<AdsItem> packingList;

        /** The ad's small icon link, as the "icon" field of the ad's JSON. */
        String icon;

        /** The ad to show instead when this one cannot be shown, as the "fallback" field. */
        AdsItem fallback;

        /**
         * Builds a packing-list wrapper; every other field stays null or false.
         */
        public AdsItem(List<AdsItem> packingList) {
            this.packingList = packingList;
        }

        /**
         * Mirrors writeToParcel field for field. icon and fallback come last, so any new field
         * must be added at the same position on both sides.
         */
        public AdsItem(Parcel in) {
            topicTitle = in.readString();
            topicId = in.readString();
            id = in.readString();
            title = in.readString();
            buttonText = in.readString();
            loadingTitle = in.readString();
            longTitle = in.readString();
            subtitle = in.readString();
            description = in.readString();
            loadingDescription = in.readString();
            url = in.readString();
            sponsorName = in.readString();
            price = in.readString();
            dynamic = in.readByte() != 0;
            image = in.readParcelable(AdsSubItem.class.getClassLoader());
            mCell = in.readParcelable(DiscoverLayoutCellRequest.DiscoverLayoutCell.class.getClassLoader());
            sponsorIcon = in.readParcelable(AdsSubItem.class.getClassLoader());
            countries = in.createStringArrayList();
            // createTypedArrayList returns null when writeTypedList was given null, so a missing
            // list survives the round trip.
            packingList = in.createTypedArrayList(CREATOR);
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            icon = in.readString();
            // A nested fallback is read with the same AdsItem class loader, so a chain of
            // fallbacks is restored recursively.
            fallback = in.readParcelable(AdsItem.class.getClassLoader());
        }

        public String icon() {
            return icon;
        }

        public AdsItem fallback() {
            return fallback;
        }

        /** True when the ad carries an image link of either size. */
        public boolean hasImage() {
            return image != null && (!TextUtils.isEmpty(image._1X()) || !TextUtils.isEmpty(image._2X()));
        }

        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        /**
         * Requests a dynamic native ad for the given slot label; the result reaches callback as an
         * AdsDynamicNativeAdResult. It always returns true.
         */
        public boolean askTalrariaAD(Context context, String mLabel, RequestApi.Callback<Result> callback) {
            RequestApi requestApi = new RequestApi(context, AdsDynamicNativeAdRequest.API, AdsDynamicNativeAdRequest.AdsDynamicNativeAdResult.class, callback);
            requestApi.assignRequestForm(new AdsDynamicNativeAdRequest()
                    .setSlot(mLabel)
            );
            requestApi.loadForReqCode(ReqCode.NATIVE_AD_DETAIL);
            return true;
        }

        /**
         * Requests ad detail for this ad's id and travel area, with the result passed to callback
         * as an AdNativeDetailResult. It always returns true.
         */
        public boolean askInsurance(Context context, String[] date, String travelArea, RequestApi.Callback<Result> callback) {
            AdsNativeAdDetailRequest requestForm = new AdsNativeAdDetailRequest()
                    .setAdId(id())
                    .setTravelArea(travelArea);

            Member member = AccountUtil.getInstance().getMember();

            // A signed-in member is identified by token and object id; otherwise the stored web
            // token is sent instead.
            requestForm = null == member ? requestForm.setWebToken(AppParams.getInstance().loadWebToken()) : requestForm.setToken(member.getToken()).setParseMemberObjectId(member.getObjectId());


            // Dates are sent only when at least two are given: date[0] is the start and date[1]
            // the end, and any further entries are ignored.
            if (null != date && date.length > 1) {
                requestForm = requestForm
                        .setStartDate(date[0])
                        .setEndDate(date[1]);
            }

            RequestApi requestApi = new RequestApi(context, AdsNativeAdDetailRequest.API, AdsNativeAdDetailRequest.AdNativeDetailResult.class, callback);
            requestApi.assignRequestForm(requestForm);
            requestApi.loadForReqCode(ReqCode.NATIVE_AD_DETAIL);
            return true;
        }

        public String buttonText() {
            return buttonText;
        }

        public DiscoverLayoutCellRequest.DiscoverLayoutCell cell() {
            return mCell;
        }

        /**
         * An action from DiscoverSuggestionsResult takes priority over the url. When it yields no
         * intent, or neither is set, nothing is opened, but both analytics calls still run.
         */
        public void click(Context context, String label) {

            Intent intent = null;
            DiscoverSuggestionsResult.Extra extra = action();

            if (null != extra) {
                intent = extra.click(context);
            } else {
                if (!TextUtils.isEmpty(url()))
                {
                    // Wraps the view intent in a chooser with an empty title, so the user picks
                    // the app that opens the link.
                    intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url())), "");
                }
            }

            if (null != intent) {
                context.startActivity(intent);
            }

            gaClick(label);
            GAViewClick.trackClick(context, cell(), null);
        }

        /**
         * Stores the list returned by Tag.list back into the field, so later calls see the same
         * list.
         */
        public List<String> countries() {
            return countries = Tag.list(countries);
        }

        public String description() {
            return description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Picks the click resource id for the slot and falls back to the itinerary id for
         * unmatched labels; sendGA then derives the event strings from that resource's name.
         */
        public void gaClick(String label) {
            int id = R.id.Ads_D_AdClick_D_ItineraryAdClick;
            switch (label)
            {
                case ADLabel.ITINERARY:
                    id = R.id.Ads_D_AdClick_D_ItineraryAdClick;
                    break;
                case ADLabel.PLACE_EXPLORE:
                    id = R.id.Ads_D_AdClick_D_PlaceExploreAdClick;
                    break;
                case ADLabel.DISCOVER:
                    id = R.id.Ads_D_AdClick_D_DiscoverListAdClick;
                    break;
                case ADLabel.PACKING_LIST:
                    id = R.id.Ads_D_AdClick_D_PackingListAdClick;
                    break;
                case ADLabel.JOURNAL_BANNER:
                    id = R.id.Ads_D_AdClick_D_JournalAdClick;
                    break;
                case ADLabel.JOURNAL_TOPIC:
                    id = R.id.Ads_D_AdShow_D_JournalTopicAdClick;
                    break;
            }
            sendGA(id, id());
        }

        /**
         * Same mapping as gaClick, using the show resource ids.
         */
        public void gaShow(String label) {
            int id = R.id.Ads_D_AdShow_D_ItineraryAdShow;
            switch (label)
            {
                case ADLabel.ITINERARY:
                    id = R.id.Ads_D_AdShow_D_ItineraryAdShow;
                    break;
                case ADLabel.PLACE_EXPLORE:
                    id = R.id.Ads_D_AdShow_D_PlaceExploreAdShow;
                    break;
                case ADLabel.DISCOVER:
                    id = R.id.Ads_D_AdShow_D_DiscoverListAdShow;
                    break;
                case ADLabel.PACKING_LIST:
                    id = R.id.Ads_D_AdShow_D_PackingListAdShow;
                    break;
                case ADLabel.JOURNAL_BANNER:
                    id = R.id.Ads_D_AdShow_D_JournalAdShow;
                    break;
                case ADLabel.JOURNAL_TOPIC:
                    id = R.id.Ads_D_AdShow_D_JournalTopicAdShow;
                    break;
            }
            sendGA(id, id());
        }

        public String id() {
            return id;
        }

        public AdsSubItem image() {
            return image;
        }

        public boolean isDynamic() {
            return dynamic;
        }

        /**
         * True only for the placeholder id TALRARIA_DYNAMIC_AD.
         */
        public boolean isSpecial() {
            return !TextUtils.isEmpty(id()) && SpecialKey.TALRARIA_DYNAMIC_AD.equals(id());
        }

        public String loadingDescription() {
            return loadingDescription;
        }

        public String loadingTitle() {
            return loadingTitle;
        }

        public String longTitle() {
            return longTitle;
        }

        public List<AdsItem> packingList() {
            return packingList;
        }

        public String price() {
            return price;
        }

        // The resource entry name is "<category>_D_<label suffix>_D_<action>"
        public void sendGA(int id, String shortId) {
            // An id of 0 is skipped, since no Android resource has that id.
            if (0 != id)
            {
                AppParams appParams = AppParams.getInstance();
                Resources resources = appParams.getResources();
                String idString = resources.getResourceEntryName(id);

                if (!TextUtils.isEmpty(idString))
                {
                    // The entry name needs at least two "_D_" separators; with fewer, arr[2]
                    // throws.
                    String arr[] = idString.split("_D_");
                    // Example: "Ads_D_AdClick_D_ItineraryAdClick" splits into Ads, AdClick and
                    // ItineraryAdClick, so the event strings are "Ads", "ItineraryAdClick" and
                    // "<shortId>_AdClick", in that order.
                    Analytics.getInstance().trackEvent(null, new String[]{arr[0], arr[2], TextUtils.join("_", new String[]{shortId, arr[1]})});
                }
            }
        }

        public AdsItem setCountries(List<String> countries) {
            this.countries = countries;
            return this;
        }

        public AdsItem setDescription(String description) {
            this.description = description;
            return this;
        }

        public AdsItem setDynamic(boolean dynamic) {
            this.dynamic = dynamic;
            return this;
        }

        public AdsItem setLayoutCell(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
            mCell = cell;
            return this;
        }

        public AdsItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdsItem setUrl(String url) {
            this.url = url;
            return this;
        }

        public AdsSubItem sponsorIcon() {
            return sponsorIcon;
        }

        public String sponsorName() {
            return sponsorName;
        }

        public String subtitle() {
            return subtitle;
        }

        public String title() {
            return title;
        }

        public String topicId() {
            return topicId;
        }

        public String topicTitle() {
            return topicTitle;
        }

        public String url() {
            return url;
        }

        /**
         * Write order must match the Parcel constructor exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(topicTitle);
            dest.writeString(topicId);
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(buttonText);
            dest.writeString(loadingTitle);
            dest.writeString(longTitle);
            dest.writeString(subtitle);
            dest.writeString(description);
            dest.writeString(loadingDescription);
            dest.writeString(url);
            dest.writeString(sponsorName);
            dest.writeString(price);
            dest.writeByte((byte) (dynamic ? 1 : 0));
            dest.writeParcelable(image, flags);
            dest.writeParcelable(mCell, flags);
            dest.writeParcelable(sponsorIcon, flags);
            dest.writeStringList(countries);
            dest.writeTypedList(packingList);
            dest.writeParcelable(action, flags);
            dest.writeString(icon);
            dest.writeParcelable(fallback, flags);
        }
    }

    /**
     * Image links at two densities, under the JSON keys "1X" and "2X", with an optional nested
     * "app" variant of the same shape.
     */
    public static class AdsSubItem implements Parcelable {

        public static final Creator<AdsSubItem> CREATOR = new Creator<AdsSubItem>() {
            @Override
            public AdsSubItem createFromParcel(Parcel in) {
                return new AdsSubItem(in);
            }

            @Override
            public AdsSubItem[] newArray(int size) {
                return new AdsSubItem[size];
            }
        };

        @Expose
        @SerializedName("1X")
        private String _1X;

        @Expose
        @SerializedName("2X")
        private String _2X;

        @Expose
        @SerializedName("app")
        private AdsSubItem app;

        public AdsSubItem(Parcel in) {
            _1X = in.readString();
            _2X = in.readString();
            // The nested app item is read recursively with the same class loader.
            app = in.readParcelable(AdsSubItem.class.getClassLoader());
        }

        public String _1X() {
            return _1X;
        }

        public String _2X() {
            return _2X;
        }

        public AdsSubItem app() {
            return app;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_1X);
            dest.writeString(_2X);
            dest.writeParcelable(app, flags);
        }
    }

    /**
     * Per-slot ad overrides for one country, taken from value.targeting.country. labelOf applies
     * them when the trip's areas include countryId.
     */
    public static class AdsByCountry implements Parcelable {

        public static final Creator<AdsByCountry> CREATOR = new Creator<AdsByCountry>() {
            @Override
            public AdsByCountry createFromParcel(Parcel in) {
                return new AdsByCountry(in);
            }

            @Override
            public AdsByCountry[] newArray(int size) {
                return new AdsByCountry[size];
            }
        };

        String countryId;
        String description;

        AdsItem itinerary;
        AdsItem placeExplore;
        AdsItem discover;
        AdsItem journalBanner;

        List<AdsItem> packingList;

        public AdsByCountry(Parcel in) {
            countryId = in.readString();
            description = in.readString();
            itinerary = in.readParcelable(AdsItem.class.getClassLoader());
            placeExplore = in.readParcelable(AdsItem.class.getClassLoader());
            discover = in.readParcelable(AdsItem.class.getClassLoader());
            journalBanner = in.readParcelable(AdsItem.class.getClassLoader());
            // Uses the AdsItem creator, because writeToParcel stores the list with writeTypedList.
            packingList = in.createTypedArrayList(AdsItem.CREATOR);
        }

        public String countryId() {
            return countryId;
        }

        public String description() {
            return description;
        }

        public AdsItem discover() {
            return discover;
        }

        public AdsItem itinerary() {
            return itinerary;
        }

        public AdsItem journalBanner() {
            return journalBanner;
        }

        public List<AdsItem> packingList() {
            return packingList;
        }

        public AdsItem placeExplore() {
            return placeExplore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(countryId);
            dest.writeString(description);
            dest.writeParcelable(itinerary, flags);
            dest.writeParcelable(placeExplore, flags);
            dest.writeParcelable(discover, flags);
            dest.writeParcelable(journalBanner, flags);
            dest.writeTypedList(packingList);
        }
    }
}
