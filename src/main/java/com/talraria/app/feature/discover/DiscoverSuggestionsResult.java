/*
 * Parses a discover-suggestions response into suggestion rows, each of which can carry an action
 * object (Extra) that turns into an Intent when tapped. Extra.click first picks one action kind by
 * a fixed null-check priority, then routes to a screen for that kind, often using the view and
 * subview strings of an App sub-object. Web links go through createUrlIntent, which can find a
 * Base64 JSON action in the url's "faction" parameter, decode it back into an Extra and call click
 * on it. The trip request and POI location are kept only in memory, so they must be set on an
 * Extra before click. Login state from AccountUtil and config from AppParams also steer the
 * result. Every model type implements Parcelable, and each writeToParcel must keep the same field
 * order as its Parcel constructor.
 */
package com.talraria.app.feature.discover;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.bookings.BookingsImportActivity;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.explore.detail.MoreExperienceV2SpotsActivity;
import com.talraria.app.feature.explore.enter.callback.History;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.onboarding.OnBoardingActivity;
import com.talraria.app.feature.trip.chat.ChatGptTripActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.marketing.MarketingInviteFriendsActivity;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalActivity;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.rental.car.CarRentalResultsActivity;
import com.talraria.app.rental.network.SimWiFiActivity;
import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.rental.network.SimWiFiResultsActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.shop.Product;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.upgrade.ForceUpdateActivity;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.GetHotsHotelRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.talraria.core.poi.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Response wrapper. Gson fills data from the "data" array, while the Parcel constructor passes
 * only to the superclass.
 */
public class DiscoverSuggestionsResult extends PoiBankResult
{
    /**
     * Gson leaves this null when the response has no "data" key, and data() returns it as is.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Suggestions> data;

    /**
     * One suggestion row. Its id, title, action and city record come from JSON. The record flag is
     * local and is set only through the constructor or setRecord.
     */
    public static class Suggestions implements Parcelable
    {
        public static final int CURRENT_VERSION = 3;

        @SerializedName("id")
        @Expose
        String id;

        @SerializedName("title")
        @Expose String title;

        @SerializedName("action")
        @Expose
        Extra action;

        @Expose
        @SerializedName("cityRecord")
        History mCityHistory;

        @SerializedName("version")
        int version;

        /**
         * Has no Gson annotations, so it is never read from JSON. It survives parceling as a
         * single byte, 1 for true and 0 for false.
         */
        private boolean mIsRecord;

        public Suggestions(boolean isRecord)
        {
            setRecord(isRecord);
        }

        /**
         * Setters return this, so calls can chain, e.g. new
         * Suggestions(false).setTitle(t).setVersion(v).
         */
        public Suggestions setRecord(boolean record)
        {
            mIsRecord = record;
            return this;
        }

        public boolean isRecord()
        {
            return mIsRecord;
        }

        public Extra action()
        {
            return action;
        }

        public History cityRecord()
        {
            return mCityHistory;
        }

        public String id()
        {
            return id;
        }

        public Suggestions setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Suggestions setVersion(int version)
        {
            this.version = version;
            return this;
        }

        public String title()
        {
            return title;
        }

        public int version()
        {
            return version;
        }

        public Suggestions setCityRecord(History history)
        {
            mCityHistory = history;
            return this;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The write order (id, title, action, city record, version, flag) must match the reads in
         * Suggestions(Parcel) exactly. Otherwise every later field reads the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeParcelable(this.action, flags);
            dest.writeParcelable(this.mCityHistory, flags);
            dest.writeInt(this.version);
            dest.writeByte(this.mIsRecord ? (byte) 1 : (byte) 0);
        }

        /**
         * Nested parcelables are read with their own class loaders. A null action or city record
         * written as null comes back as null.
         */
        public Suggestions(Parcel in)
        {
            this.id = in.readString();
            this.title = in.readString();
            this.action = in.readParcelable(Extra.class.getClassLoader());
            this.mCityHistory = in.readParcelable(History.class.getClassLoader());
            this.version = in.readInt();
            this.mIsRecord = in.readByte() != 0;
        }

        /**
         * The Android framework looks up this static field to rebuild Suggestions from a Parcel
         * and to allocate typed arrays.
         */
        public static final Creator<Suggestions> CREATOR = new Creator<Suggestions>()
        {
            @Override
            public Suggestions createFromParcel(Parcel source)
            {
                return new Suggestions(source);
            }

            @Override
            public Suggestions[] newArray(int size)
            {
                return new Suggestions[size];
            }
        };
    }

    /**
     * Action payload. Normally one of its sub-objects is set, and extraType decides which one
     * counts when several are present. The two transient fields are excluded from Gson and are
     * also not written to the parcel, so they are lost when an Extra crosses a Parcel.
     */
    public static class Extra implements Parcelable
    {
        /**
         * JSON keys map to these sub-objects. Only search, social, app, info, product, api, poi,
         * article, webpage and city affect extraType.
         */
        @SerializedName("info") @Expose Info info;
        @SerializedName("search") @Expose Search search;
        @SerializedName("social") @Expose Social social;
        @SerializedName("app") @Expose App app;
        @SerializedName("product") @Expose Product product;
        @SerializedName("api") @Expose Api api;
        @SerializedName("poi") @Expose Data poi;
        @SerializedName("city") @Expose Data city;
        @SerializedName("article") @Expose DiscoverLayoutCellRequest.Article article;
        @SerializedName("webpage") @Expose DiscoverLayoutCellRequest.WebPage webpage;
        @SerializedName("criteria_new") @Expose DiscoverLayoutCellRequest.CriteriaNew criteria_new;
        @SerializedName("location") @Expose GeoPoint location;
        @SerializedName("highlight") @Expose DiscoverLayoutCellRequest.HighLight highlight;
        @SerializedName("v2") @Expose GetHotsHotelRequest.ExtrasV2 v2;
        /**
         * Stays 0 when the JSON has no "poi_id". A car-rental action would then carry poi id 0.
         */
        @SerializedName("poi_id") @Expose int poi_id;
        @SerializedName("journal") @Expose com.talraria.app.feature.journals.JournalPublishRequest.Publish journal;

        /**
         * Used by the checklist, trip orders, SIM, POI products and car-rental routes in click.
         * Those routes produce a different intent or none when this is null, so callers set it
         * before click.
         */
        private transient TripRequest mTripRequest;
        /**
         * When set, this is preferred over the app extras' location for the experiences screen.
         */
        private transient GeoPoint mPOILocation;

        public Extra setPOILocation(GeoPoint poiLocation)
        {
            mPOILocation = poiLocation;
            return this;
        }

        public Extra setTripRequest(TripRequest tripRequest)
        {
            mTripRequest = tripRequest;
            return this;
        }

        public GetHotsHotelRequest.ExtrasV2 v2()
        {
            return v2;
        }

        /**
         * Returns the first non-null kind in this order: search, social, app, info, product, api,
         * poi, article, webpage, city. For example, an Extra with both app and info set is APP, so
         * its info url is reached only through the App default route. If only location, highlight,
         * criteria_new, v2, poi_id or journal are set, the result is NONE.
         */
        @ExtraType
        public int extraType()
        {
            if (search() != null)
            {
                return ExtraType.SEARCH;
            }
            if (social() != null)
            {
                return ExtraType.SOCIAL;
            }
            if (app() != null)
            {
                return ExtraType.APP;
            }
            if (url() != null)
            {
                return ExtraType.INFO;
            }
            if (product() != null)
            {
                return ExtraType.PRODUCT;
            }
            if (api() != null)
            {
                return ExtraType.API;
            }
            if (poi() != null)
            {
                return ExtraType.POI;
            }
            if (article() != null)
            {
                return ExtraType.ARTICLE;
            }
            if (webpage() != null)
            {
                return ExtraType.WEBPAGE;
            }
            if (city() != null)
            {
                return ExtraType.CITY;
            }
            return ExtraType.NONE;
        }

        /**
         * Sets only app, so extraType returns APP for such an instance.
         */
        public Extra(App app)
        {
            this.app = app;
        }

        /**
         * Sets only api, so extraType returns API and click yields null.
         */
        public Extra(Api api)
        {
            this.api = api;
        }

        public int poiId()
        {
            return poi_id;
        }

        public Data poi()
        {
            return poi;
        }

        /**
         * Despite the name, this returns the whole Info object, not a url string. extraType treats
         * a non-null value as INFO.
         */
        public  Info url()
        {
            return info;
        }

        public GeoPoint location()
        {
            return location;
        }

        public Search search()
        {
            return search;
        }

        public Social social()
        {
            return social;
        }

        public App app()
        {
            return app;
        }

        /**
         * After this, extraType falls through to the next non-null kind, e.g. INFO if info is set,
         * and click routes accordingly.
         */
        public void clearApp()
        {
            this.app = null;
        }

        public  Api api()
        {
            return api;
        }

        public Data city()
        {
            return city;
        }

        public Product product()
        {
            return product;
        }

        public DiscoverLayoutCellRequest.HighLight highlight()
        {
            return highlight;
        }

        public DiscoverLayoutCellRequest.CriteriaNew criteriaNew()
        {
            return criteria_new;
        }

        public DiscoverLayoutCellRequest.Article article()
        {
            return article;
        }

        /** The journal's publish details (status, title, day count) of a journal cell. */
        public com.talraria.app.feature.journals.JournalPublishRequest.Publish journal()
        {
            return journal;
        }

        public DiscoverLayoutCellRequest.WebPage webpage()
        {
            return webpage;
        }

        /**
         * Without a trip, the intent has no extra and the analytics id stays 0. With a trip, its
         * object id goes under "_TRIP_ID" and the itinerary car-rental click is tracked. The event
         * is tracked in both cases, before the intent is returned.
         */
        public static Intent carRentalIntent(Context context, TripRequest tripRequest, int referenceId)
        {
            Intent intent;
            int id = 0;

            if(tripRequest == null)
            {
                intent = new Intent(context, CarRentalActivity.class);
            }
            else
            {
                id = R.id.Itinerary_D_Click_D_ItineraryCarRentalClick;
                intent = new Intent(context, CarRentalActivity.class).
                        putExtra("_TRIP_ID", tripRequest.objectId());
            }

            Analytics.getInstance().trackResourceEvent(id, null);
            return intent;
        }

        /**
         * Skips the car-rental form and opens results directly, with preset options (1 luggage, 1
         * seat, the deep-link POI id) passed as "_DATA".
         */
        public static Intent carRentalIntent(Context context, int poi_id)
        {
            final CarRentalOptions carRentalOptions = new CarRentalOptions();
            carRentalOptions.setLuggage(1);
            carRentalOptions.setSeats(1);
            carRentalOptions.setFromDeepLinkPoiId(poi_id);

            return new Intent(context, CarRentalResultsActivity.class).
                    putExtra("_DATA", carRentalOptions);
        }

        /**
         * Uses position 0. Only the PRODUCT branch reads position.
         */
        public Intent click(Context context)
        {
            return click(context, 0);
        }

        /**
         * Returns the Intent to start, or null. Several branches open a custom tab themselves and
         * return null (social external link, product agency, Info in an Activity). Callers must
         * start the returned intent and treat null as already handled or nothing to do.
         */
        public Intent click(Context context, int position)
        {
            Intent intent = null;

            switch (extraType())
            {
                case ExtraType.SEARCH:
                {
                    Search search = search();

                    if (search != null)
                    {
                        // The same query string serves as both the displayed text and the request
                        // text.
                        intent = Search.intent(context, search.q(), search.q(), search.type());
                    }

                    break;
                }
                case ExtraType.INFO:
                {
                    intent = createUrlIntent(context, url());

                    break;
                }
                case ExtraType.SOCIAL:
                {
                    Social social = social();

                    if (social != null)
                    {
                        // Social type codes not listed below (e.g. 6, 7, 10, 13) leave intent
                        // null.
                        switch (social.type())
                        {
                            case 1: // journal
                            {
                                intent = new Intent(context, JournalEditorActivity.class).
                                        putExtra("entry", "readJournalFromDiscover").
                                        putExtra("journalId", social.id()).
                                        putExtra("authId", social.userId());

                                break;
                            }
                            case 3: // profile
                            {
                                // The avatar url is built from the social id, and the profile gets
                                // only a user id and that avatar.
                                Author author = new Author().
                                        setUserId(social.userId()).
                                        setAvatar(SharedTripRequest.imageUrl(social.id()));

                                intent = SocialUtil.profileIntent(context, author);

                                break;
                            }
                            case 4: // article pois
                            {
                                Author author = new Author().setUserId(social.userId());
                                // Builds a minimal layout cell (id, type 4, author) so the
                                // article-POI screen can load the rest by id.
                                DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell =
                                        new DiscoverLayoutCellRequest.DiscoverLayoutCell().
                                                setId(social.id()).
                                                setType(4).
                                                setAuthor(author);

                                intent = new Intent(context, DiscoverArticlePoisActivity.class).
                                        putExtra("_ID", discoverLayoutCell);

                                break;
                            }
                            case 5: // article detail
                            {
                                Author author = new Author().setUserId(social.userId());

                                intent = new Intent(context, DiscoverArticleActivity.class).
                                        putExtra("_ID", social.id()).
                                        putExtra("_AUTHOR", author);

                                break;
                            }
                            case 2: // public itinerary
                            {
                                intent = new Intent(context, TripPlansEditActivity.class).
                                        putExtra("_TRIP_ID", social.id()).
                                        putExtra("_IS_FROM_PUBLIC", true);

                                break;
                            }
                            // Codes 11 and 12 both open spot detail, using a Data that carries
                            // only the id.
                            case 11:
                            case 12: // spot detail
                            {
                                intent = POIInTripRequest.compoundSpotDetailIntent(context,
                                                                                    new Data().
                                        setId(social.id()));
                                break;
                            }
                            // Codes 8, 9, 15 and 16 share the product-sections screen. dayCount is
                            // copied from the launching Activity's intent (0 if absent), and a
                            // non-Activity context passes no dayCount.
                            case 8:
                            case 9:
                            case 15:
                            case 16: // product sections
                            {
                                intent = SocialUtil.productOfSectionsIntent(context,
                                                                            social.id(),
                                                                            social.userId(),
                                                                            null).
                                            putExtra("HAS_APTT", true);

                                if (context instanceof Activity)
                                {
                                    intent = intent.putExtra("dayCount", ((Activity)context).getIntent().getIntExtra("dayCount", 0));
                                }

                                break;
                            }
                            // Opens the link in a custom tab right away and returns null. The
                            // context must be an Activity for the cast, and an empty or null link
                            // does nothing.
                            case 14: // external link
                            {
                                String link = social.url();

                                if(!TextUtils.isEmpty(link))
                                {
                                    Util.openCustomTab((Activity) context, link);
                                }
                                break;
                            }
                        }
                    }

                    break;
                }
                // The String switch on view needs a non-null view. The TRIP, DISCOVER and POI
                // cases also switch on subView, so those need a non-null subView. FOLLOWING and
                // PLACE_EXPLORE only set flags here, and the block after the switch builds their
                // intent.
                case ExtraType.APP:
                {
                    App app = app();
                    String view = app.view();
                    String subView = app.subView();
                    Extra extras;
                    int afr = 0;
                    // An empty Intent goes to the login screen as the backward target for the
                    // trip-create flow.
                    Intent backwardIntent = new Intent();
                    boolean isOffGeneric = false;

                    switch ( view )
                    {
                        // With no trip request, no intent is built. Otherwise the packing items
                        // come from the "packingList" ads config, or null when that config is
                        // missing.
                        case App.AppView.CHECKLIST:
                        {
                            if( mTripRequest != null )
                            {
                                Analytics.getInstance().trackResourceEvent(R.id.Packaging_D_Entry_D_Click, null);

                                Ads.AdsItem adsItem = AppParams.getInstance().getAdsItem("packingList");

                                ArrayList itemList = ( (adsItem == null) ? null : (ArrayList) adsItem.packingList() );

                                intent = NotificationResult.Msg.checklist(context,
                                                                            mTripRequest.objectId(),
                                                                            NotificationResult.Msg.currentTripAdsDuration(),
                                                                            itemList,
                                                                            FilterMyTripRequest.getOverseasFlag());
                            }

                            break;
                        }
                        case App.AppView.TRIP:
                        {
                            switch (subView)
                            {
                                // A user who is not logged in is sent to login with afr 207. A
                                // logged-in member goes to onboarding.
                                case App.AppSubView.CREATE:

                                    if (AccountUtil.getInstance().getMember() == null)
                                    {
                                        intent = LogInActivity.newBackwardIntent(context,
                                                backwardIntent).putExtra("_PUT_AFR",
                                                                207);
                                    }
                                    else
                                    {
                                        intent = new Intent(context, OnBoardingActivity.class);
                                    }

                                    break;

                                // Orders import needs the trip id as "_TARGET_ID". Without a trip
                                // request, intent stays null.
                                case App.AppSubView.ORDERS:

                                    if( mTripRequest != null )
                                    {
                                        intent = new Intent(context, BookingsImportActivity.class).
                                                putExtra("_TARGET_ID", mTripRequest.objectId());
                                    }
                                    break;
                            }

                            break;
                        }
                        // Without a trip, this opens the plain SIM/WiFi screen. With a trip, it
                        // opens results prefilled from the trip and tags them with "_FROM" 2.
                        case App.AppView.SIM:
                        {
                            if(mTripRequest == null)
                            {
                                intent = new Intent(context, SimWiFiActivity.class);
                            }
                            else
                            {
                                Analytics.getInstance().trackResourceEvent(R.id.SIM_D_Click_D_ItinerarySIMClick, null);

                                Calendar calendar = Calendar.getInstance();
                                // startDate is in seconds. Multiplying by 1000L forces long math,
                                // because for example 1,700,000,000 × 1000 does not fit in an int.
                                calendar.setTimeInMillis(mTripRequest.startDate() * 1000L);
                                final String startDate = Util.getCompactDateFormat().format(calendar.getTime());

                                List<Country> tripCountryList = mTripRequest.countries();
                                final int length = (tripCountryList == null ? 0 : tripCountryList.size());
                                String[] rentCountryArray = new String[length];

                                SimWiFiOptions simWiFiOptions = new SimWiFiOptions();
                                // A trip of 5 days gives 4 rental days, one fewer than the trip's
                                // day count.
                                simWiFiOptions.setRentalDays(mTripRequest.days() - 1);
                                simWiFiOptions.setDateFromString(startDate);
                                simWiFiOptions.setRentTypeFromDeep("1,2,3");

                                // Country ids are joined with commas, e.g. ids 81 and 82 give
                                // "81,82". When the trip has no countries, no country filter is
                                // set at all.
                                if(length > 0)
                                {
                                    for(int i = 0; i < tripCountryList.size(); i ++)
                                    {
                                        rentCountryArray[i] = String.valueOf(tripCountryList.get(i).id());
                                    }

                                    simWiFiOptions.setRentCountriesFromDeep(TextUtils.join(",", rentCountryArray));
                                }

                                intent = new Intent(context, SimWiFiResultsActivity.class).
                                        putExtra("_DATA", simWiFiOptions).
                                        putExtra("_FROM", 2);
                            }
                            break;
                        }
                        case App.AppView.AI_CHATROOM:
                        {
                            intent = new Intent(context, ChatGptTripActivity.class);
                            break;
                        }

                        // No intent is built here. isOffGeneric makes the block after the switch
                        // build a login-activity intent with AFR 93.
                        case App.AppView.FOLLOWING:
                        {
                            isOffGeneric = true;
                            afr = 93;
                            break;
                        }

                        case App.AppView.DISCOVER:
                        {
                            switch (subView)
                            {
                                // Any other discover subview leaves intent null.
                                case App.AppSubView.SEARCH:
                                    intent = new Intent(context, DiscoverSearchActivity.class);
                                    break;
                            }
                            break;
                        }

                        // Same pattern as FOLLOWING, but with AFR 94.
                        case App.AppView.PLACE_EXPLORE:
                        {
                            isOffGeneric = true;
                            afr = 94;

                            break;
                        }

                        case App.AppView.EXPERIENCES:
                        {
                            // The POI location set on this Extra wins. Otherwise the location in
                            // the app's nested extras is used, and if both are null the screen
                            // opens without lat/lng.
                            GeoPoint location = mPOILocation;

                            if(location == null)
                            {
                                extras = app.extras();
                                location = ( (extras == null) ? null : extras.location() );
                            }

                            intent = new Intent(context, ExperiencesActivity.class);

                            if(location != null)
                            {
                                // The values are cast to double so the receiver reads them as
                                // double extras.
                                intent = intent.
                                        putExtra("lat", (double) location.getLat()).
                                        putExtra("lng", (double) location.getLng());
                            }

                            break;
                        }

                        case App.AppView.POI:
                        {
                            switch (subView)
                            {
                                // Needs a POI in the app's nested extras. When there is none,
                                // intent stays null. When a trip request is present, its id is
                                // added so the screen knows the itinerary.
                                case App.AppSubView.PRODUCTS:
                                {
                                    extras = app.extras();
                                    Data poi = ((extras == null) ? null : extras.poi());

                                    if (poi != null)
                                    {
                                        intent = new Intent(context, MoreExperienceV2SpotsActivity.class).
                                                putExtra("_DATA_POI_ID", poi.id());

                                        if(mTripRequest != null)
                                        {
                                            intent = intent.putExtra("_DATA_ITINERARY_ID", mTripRequest.objectId());
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }

                        case App.AppView.AIRPORT_TRANSFER:
                        {
                            // Opens the car-rental screen on tab index 1.
                            intent = new Intent(context, CarRentalActivity.class).
                                    putExtra("_TAB_POSITION", 1);
                            break;
                        }

                        case App.AppView.CAR_RENTAL:
                        {
                            // With no nested extras, the trip-based overload is used (possibly
                            // with a null trip). Otherwise the POI-based overload gets
                            // extras.poiId(), which is 0 when the JSON omitted poi_id.
                            extras = app.extras();

                            if(extras == null)
                            {
                                intent = carRentalIntent(context, mTripRequest, 0);
                            }
                            else
                            {
                                int poiId = extras.poiId();
                                intent = carRentalIntent(context, poiId);
                            }
                            break;
                        }
                        case App.AppView.UPGRADE_APP:
                        {
                            intent = ForceUpdateActivity.createMarketIntent();
                            break;
                        }
                        case App.AppView.FRIEND_INVITE:
                        {
                            intent = new Intent(context, MarketingInviteFriendsActivity.class);
                            break;
                        }
                        case App.AppView.PERSONAL_SETTINGS:
                        {
                            intent = new Intent(context, PersonalSettingsActivity.class);
                            break;
                        }
                        // Unrecognised views, including "hotel", fall back to this Extra's Info
                        // url. That gives null when info is absent.
                        default:
                        {
                            intent = createUrlIntent(context, url());
                            break;
                        }
                    }

                    // Overrides any intent chosen above. It clears campaigns, then relaunches the
                    // login activity in this package with CLEAR_TOP and NEW_TASK so the activities
                    // above it are finished. The AFR extra tells it where to go.
                    if(isOffGeneric)
                    {
                        AppParams.getInstance().setCampaigns(null);

                        intent = new Intent().
                                setComponent(new ComponentName(context, LogInActivity.class)).
                                setPackage("com.talraria.app").
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                putExtra("AFR", afr);
                    }

                    break;
                }
                case ExtraType.PRODUCT:
                {
                    Product product = product();

                    // Only products without car-rental data are handled. The agency at position is
                    // opened in a custom tab, and null is returned. position must be within the
                    // list, each element must be a HotelAgent, and the context must be an
                    // Activity.
                    if(product != null && product.carRental() == null)
                    {
                        List<?> hotelAgentList = product.agencies();

                        if(hotelAgentList != null)
                        {
                            CarRental.HotelAgent hotelAgent = (CarRental.HotelAgent) hotelAgentList.get(position);
                            Util.openCustomTab((Activity) context, hotelAgent.url());
                        }
                    }
                    break;
                }
                // API, POI, ARTICLE, WEBPAGE, CITY and NONE produce no intent here, so click
                // returns null for them.
                case ExtraType.API:
                {
                    break;
                }
                case ExtraType.POI:
                {
                    break;
                }
                case ExtraType.ARTICLE:
                {
                    break;
                }
                case ExtraType.WEBPAGE:
                {
                    break;
                }
                case ExtraType.CITY:
                {
                    break;
                }
            }

            return intent;
        }

        /**
         * Steps, in order: fill url placeholders, read a nested action from "faction", then choose
         * between login, the nested action, a custom tab, a browser-only intent, or nothing.
         * Returns null when info or its url is empty.
         */
        private Intent createUrlIntent(Context context, Info info)
        {
            Intent intent = null;

            if(info != null)
            {
                String url = info.url();
                List<String> params = info.params();
                boolean isExternal = info.isExternal();
                boolean isLogin = info.isLogin();
                boolean isOpenedInBrowser = true;

                if(!TextUtils.isEmpty(url))
                {
                    Member member = AccountUtil.getInstance().getMember();

                    // Only the "member_id" param is handled. It replaces ":member_id" with the
                    // member's object id, e.g. ".../u/:member_id" becomes ".../u/abc12", but only
                    // when login is required and a member exists. Other names are ignored, and
                    // each entry must be non-null for the String switch.
                    for (int i = 0; params != null && i < params.size(); i++)
                    {
                        String param = params.get(i);

                        switch (param)
                        {
                            case "member_id":
                            {
                                if (isLogin && member != null)
                                {
                                    url = url.replace(":" + param, member.getObjectId());
                                }

                                break;
                            }
                        }
                    }

                    // getQueryParameter returns null when the parameter is absent, and decode
                    // returns null for empty input. So action is non-null only for a valid encoded
                    // Extra, whose click result is used recursively.
                    String factionString = Uri.parse(url).getQueryParameter("faction");
                    Extra action = Extra.decode(factionString);

                    // When login is required and no member is logged in, the login screen wins
                    // over both the nested action and the page.
                    if(isLogin && member == null)
                    {
                        isOpenedInBrowser = false;

                        intent = LogInActivity.newBackwardIntent(context, new Intent()).
                                putExtra("_PUT_AFR",
                                        207);
                    }
                    else
                    if(action != null)
                    {
                        isOpenedInBrowser = false;
                        intent = action.click(context);
                    }
                    else
                    {
                        // An Activity context with a non-external url gets a custom tab, and
                        // intent stays null. An external url, or a Service context, gets a
                        // browser-only intent. Any other context with a non-external url gets
                        // nothing.
                        if (context instanceof Activity && !isExternal)
                        {
                            Util.openCustomTab((Activity) context, url);
                        }
                        else
                        if (isExternal || context instanceof Service)
                        {
                            intent = nativeBrowser(url);
                        }
                        else
                        {
                            isOpenedInBrowser = false;
                        }
                    }

                    // The click is tracked only when the page was handed to a tab or browser, not
                    // for login or nested actions. The check is a substring match on the url.
                    if(isOpenedInBrowser && url.contains("kioskpartner"))
                    {
                        Analytics.getInstance().trackResourceEvent(R.id.Campaign_D_Click_D_OkinawaVenderMachineEventClick, null);
                    }
                }
            }

            return intent;
        }

        /**
         * Reverses the encoding of a "faction" value: URL-decode, then Base64, then JSON into
         * Extra. For example, the Base64 of {"app":{"view":"sim"}} yields an Extra whose extraType
         * is APP. It returns null for empty input, bytes that are not Base64, an empty decoded
         * string, or invalid JSON.
         */
        public static Extra decode(String action)
        {
            Extra data = null;

            if(!TextUtils.isEmpty(action))
            {
                try
                {
                    // '+' is part of the Base64 alphabet, so it is kept from URLDecoder, which
                    // would turn it into a space. If this step fails, the raw string goes on to
                    // Base64 unchanged.
                    action = URLDecoder.decode(action.replace("+", "%2B"), "UTF-8");     // 解碼

                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                String base64String = null;

                try
                {
                    // Base64.decode throws IllegalArgumentException on bad input. That is caught
                    // here, so base64String stays null and decode returns null.
                    base64String = new String(Base64.decode(action, Base64.DEFAULT));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                if(!TextUtils.isEmpty(base64String))
                {
                    try
                    {
                        data = Result.GSON.fromJson(base64String, Extra.class);
                    }
                    catch(JsonSyntaxException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return data;
        }

        public static Intent nativeBrowser(String url)
        {
            // 只会被浏览器处理
            Intent browserSelector = new Intent(Intent.ACTION_VIEW, Uri.fromParts("https", "", null)).
                    addCategory(Intent.CATEGORY_BROWSABLE);
            // url会被软件处理
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).
                    addCategory(Intent.CATEGORY_BROWSABLE);
            // 把两者设置到一起，这样intent就失去作用，点击后会被认为是只能被浏览器处理！
            intent.setSelector(browserSelector);

            return intent;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Order must match Extra(Parcel): info, search, social, app, product, api, poi, city,
         * article, webpage, criteria_new, location, highlight, v2, poi_id, journal. The transient
         * trip request and POI location are not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(this.info, flags);
            dest.writeParcelable(this.search, flags);
            dest.writeParcelable(this.social, flags);
            dest.writeParcelable(this.app, flags);
            dest.writeParcelable(this.product, flags);
            dest.writeParcelable(this.api, flags);
            dest.writeParcelable(this.poi, flags);
            dest.writeParcelable(this.city, flags);
            dest.writeParcelable(this.article, flags);
            dest.writeParcelable(this.webpage, flags);
            dest.writeParcelable(this.criteria_new, flags);
            dest.writeParcelable(this.location, flags);
            dest.writeParcelable(this.highlight, flags);
            dest.writeParcelable(this.v2, flags);
            dest.writeInt(this.poi_id);
            dest.writeParcelable(this.journal, flags);
        }

        /**
         * Reads in the exact write order. The transient fields start as null after unparceling.
         */
        public Extra(Parcel in)
        {
            this.info = in.readParcelable(Info.class.getClassLoader());
            this.search = in.readParcelable(Search.class.getClassLoader());
            this.social = in.readParcelable(Social.class.getClassLoader());
            this.app = in.readParcelable(App.class.getClassLoader());
            this.product = in.readParcelable(Product.class.getClassLoader());
            this.api = in.readParcelable(Api.class.getClassLoader());
            this.poi = in.readParcelable(Data.class.getClassLoader());
            this.city = in.readParcelable(Data.class.getClassLoader());
            this.article = in.readParcelable(DiscoverLayoutCellRequest.Article.class.getClassLoader());
            this.webpage = in.readParcelable(DiscoverLayoutCellRequest.WebPage.class.getClassLoader());
            this.criteria_new = in.readParcelable(DiscoverLayoutCellRequest.CriteriaNew.class.getClassLoader());
            this.location = in.readParcelable(GeoPoint.class.getClassLoader());
            this.highlight = in.readParcelable(DiscoverLayoutCellRequest.HighLight.class.getClassLoader());
            this.v2 = in.readParcelable(GetHotsHotelRequest.ExtrasV2.class.getClassLoader());
            this.poi_id = in.readInt();
            this.journal = in.readParcelable(com.talraria.app.feature.journals.JournalPublishRequest.Publish.class.getClassLoader());
        }

        public static final Creator<Extra> CREATOR = new Creator<Extra>()
        {
            @Override
            public Extra createFromParcel(Parcel source)
            {
                return new Extra(source);
            }

            @Override
            public Extra[] newArray(int size)
            {
                return new Extra[size];
            }
        };
    }

    /**
     * Names a screen by view and optional subview. Its own nested Extra supplies extra data such
     * as a POI, a location or a poi_id.
     */
    public static class App implements Parcelable
    {
        @SerializedName("view")
        @Expose
        String view;

        @SerializedName("subview")
        @Expose
        String subView;

        @SerializedName("extras")
        @Expose
        Extra extras;

        public Extra extras()
        {
            return extras;
        }

        /**
         * Values that click compares with view. HOTEL has no case there, so it takes the default
         * url route.
         */
        public @interface AppView
        {
            String POI = "poi";
            String HOTEL = "hotel";
            String SIM = "sim";
            String CHECKLIST = "checklist";
            String TRIP = "trip";
            String AI_CHATROOM = "ai_chatroom";
            String FOLLOWING = "following";
            String DISCOVER = "discover";
            String PLACE_EXPLORE = "place_explore";
            String AIRPORT_TRANSFER = "airport_transfer";
            String CAR_RENTAL = "car_rental";
            String EXPERIENCES = "experiences";
            String UPGRADE_APP = "upgrade_app";
            String FRIEND_INVITE = "friend_invite";
            String PERSONAL_SETTINGS = "personal_settings";
        }

        /**
         * Subviews handled under TRIP (create, orders), DISCOVER (search) and POI (products).
         */
        public @interface AppSubView
        {
            String CREATE = "create";
            String SEARCH = "search";
            String PRODUCTS = "products";
            String ORDERS = "orders";
        }

        @AppView
        public String view()
        {
            return view;
        }

        public String subView()
        {
            return subView;
        }

        /**
         * subView stays null here, which suits only views whose click case does not switch on
         * subView.
         */
        public App(String view)
        {
            this.view = view;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.view);
            dest.writeString(this.subView);
            dest.writeParcelable(this.extras, flags);
        }

        public App(Parcel in)
        {
            this.view = in.readString();
            this.subView = in.readString();
            this.extras = in.readParcelable(Extra.class.getClassLoader());
        }

        public static final Creator<App> CREATOR = new Creator<App>()
        {
            @Override
            public App createFromParcel(Parcel source)
            {
                return new App(source);
            }

            @Override
            public App[] newArray(int size)
            {
                return new App[size];
            }
        };
    }

    /**
     * Search action: a query and a type, both passed to the search result screen.
     */
    public static class Search implements Parcelable
    {
        @SerializedName("type")
        @Expose
        String type;

        @SerializedName("q")
        @Expose
        String q;

        /**
         * CLEAR_TOP reuses an existing result activity in the back stack and finishes those above
         * it, rather than stacking a second one.
         */
        public static Intent intent(Context context, String queryForDisplay, String queryForRequest, String queryType)
        {
            return new Intent(context, DiscoverSearchResultActivity.class).
                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    putExtra("_IS_REQUEST_DISCOVER_SEARCH_RESULT", true).
                    putExtra("_DISCOVER_SEARCH_RESULT_QUERY_FOR_DISPLAY", queryForDisplay).
                    putExtra("_DISCOVER_SEARCH_RESULT_QUERY_FOR_REQUEST", queryForRequest).
                    putExtra("_DISCOVER_SEARCH_RESULT_QUERY_TYPE", queryType);
        }

        public String q()
        {
            return q;
        }

        public String type()
        {
            return type;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.type);
            dest.writeString(this.q);
        }

        public Search(Parcel in)
        {
            this.type = in.readString();
            this.q = in.readString();
        }

        public static final Creator<Search> CREATOR = new Creator<Search>()
        {
            @Override
            public Search createFromParcel(Parcel source)
            {
                return new Search(source);
            }

            @Override
            public Search[] newArray(int size)
            {
                return new Search[size];
            }
        };
    }

    /**
     * Social action. type selects the route in click, while id and userId fill the target screen.
     */
    public static class Social implements Parcelable
    {
        @SerializedName("type")
        @Expose
        @SocialUtil.SocialType
        int type;

        @SerializedName("userid")
        @Expose
        String userId;

        @SerializedName("url")
        @Expose
        String url;

        @SerializedName("id")
        @Expose
        String id;

        @SerializedName("product_type")
        @Expose
        int product_type;

        @SocialUtil.SocialType
        public int type()
        {
            return type;
        }

        public String userId()
        {
            return userId;
        }

        public String id()
        {
            return id;
        }

        public String url()
        {
            return url;
        }

        public int productType()
        {
            return product_type;
        }

        public String productTypeText()
        {
            return productTypeText(productType());
        }

        /**
         * Maps 2 to 6 to fixed keys. Any other value, including 1 and the default 0 when JSON
         * omits product_type, gives "localtour".
         */
        public static String productTypeText(int productType)
        {
            String key;

            switch (productType)
            {
                case 2:
                    key = "goods";
                    break;

                case 3:
                    key = "ticket";
                    break;

                case 4:
                    key = "carRental";
                    break;

                case 5:
                    key = "hotel";
                    break;

                case 6:
                    key = "sim";
                    break;

                default:
                    key = "localtour";
                    break;
            }

            return key;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order must match Social(Parcel): type, userId, url, id, product_type.
            dest.writeInt(this.type);
            dest.writeString(this.userId);
            dest.writeString(this.url);
            dest.writeString(this.id);
            dest.writeInt(this.product_type);
        }

        public Social(Parcel in)
        {
            this.type = in.readInt();
            this.userId = in.readString();
            this.url = in.readString();
            this.id = in.readString();
            this.product_type = in.readInt();
        }

        public static final Creator<Social> CREATOR = new Creator<Social>()
        {
            @Override
            public Social createFromParcel(Parcel source)
            {
                return new Social(source);
            }

            @Override
            public Social[] newArray(int size)
            {
                return new Social[size];
            }
        };
    }

    /**
     * Describes a remote call by method, endpoint, one-letter host code and key/value query.
     */
    public static class Api implements Parcelable
    {
        @SerializedName("method")
        @Expose
        String method;

        @SerializedName("endpoint")
        @Expose
        String endpoint;

        @SerializedName("host")
        @Expose
        String host;

        @Expose
        @SerializedName("query")
        List<KeyValue> query;

        public Api()
        {
        }

        public String endpoint()
        {
            return endpoint;
        }

        /**
         * Maps the one-letter Host code to a base url. JOURNAL, EC and POI_BANK each have their
         * own, while TALRARIA and any other code get the default. host must be non-null, because a
         * String switch on null throws NullPointerException.
         */
        public String host()
        {
            String url;

            switch (host)
            {
                case Host.JOURNAL:
                    url = "https://journal.app.example/";
                    break;
                case Host.EC:
                    url = "https://ec.app.example/";
                    break;
                case Host.POI_BANK:
                    url = "https://api.places.example/";
                    break;
                default:
                    url = "https://www.app.example";
                    break;
            }

            return url;
        }

        public String method()
        {
            return method;
        }

        /**
         * Never returns null. It creates and stores an empty list on first use, so values added to
         * the returned list stay on this Api.
         */
        public List<KeyValue> query()
        {
            if (query == null)
            {
                query = new ArrayList<>();
            }
            return query;
        }

        public Api setEndpoint(String endpoint)
        {
            this.endpoint = endpoint;
            return this;
        }

        public Api setHost(String host)
        {
            this.host = host;
            return this;
        }

        public Api setMethod(String method)
        {
            this.method = method;
            return this;
        }

        public Api setQuery(List<KeyValue> query)
        {
            this.query = query;
            return this;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.method);
            dest.writeString(this.endpoint);
            dest.writeString(this.host);
            // writeTypedList writes a null list as a -1 length, and createTypedArrayList reads
            // that back as null, which query() later replaces with an empty list.
            dest.writeTypedList(this.query);
        }

        public Api(Parcel in)
        {
            this.method = in.readString();
            this.endpoint = in.readString();
            this.host = in.readString();
            this.query = in.createTypedArrayList(KeyValue.CREATOR);
        }

        public static final Creator<Api> CREATOR = new Creator<Api>()
        {
            @Override
            public Api createFromParcel(Parcel source)
            {
                return new Api(source);
            }

            @Override
            public Api[] newArray(int size)
            {
                return new Api[size];
            }
        };
    }

    /** Parameters an action's api carries for the screen it opens, e.g. the trip days to focus. */
    public static class ApiParams
    {
        @SerializedName("days")
        int[] days;

        public ApiParams(int[] days)
        {
            this.days = days;
        }

        public int[] days()
        {
            return days;
        }

        /** Reads the "days" query values (comma separated, e.g. "3,5") of an action's api; null without an api. */
        public static ApiParams of(Api api)
        {
            if (api == null) return null;
            List<Integer> days = new ArrayList<>();
            // Values from all "days" keys are concatenated in order, e.g. "3, x,5" and "7" give
            // [3, 5, 7]. Duplicates are kept, and an api with no "days" key gives an empty array.
            for (KeyValue kv : api.query())
            {
                if (kv == null || !"days".equals(kv.key()) || kv.value() == null) continue;
                for (String part : kv.value().split(","))
                {
                    try
                    {
                        days.add(Integer.parseInt(part.trim()));
                    }
                    catch (NumberFormatException ignored)
                    {
                        // a value that is no day number is skipped
                    }
                }
            }
            // Unboxes into a primitive array sized to the parsed count.
            int[] array = new int[days.size()];
            for (int i = 0; i < array.length; i++) array[i] = days.get(i);
            return new ApiParams(array);
        }
    }

    /**
     * Key and value strings for an Api query. Only value can be changed after construction.
     */
    public static class KeyValue implements Parcelable
    {
        @SerializedName("key")
        @Expose
        String key;

        @SerializedName("value")
        @Expose
        String value;

        public String key()
        {
            return key;
        }

        public KeyValue setValue(String value)
        {
            this.value = value;
            return this;
        }

        public String value()
        {
            return value;
        }

        public KeyValue(String key, String value)
        {
            this.key = key;
            this.value = value;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        public KeyValue(Parcel in)
        {
            this.key = in.readString();
            this.value = in.readString();
        }

        public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>()
        {
            @Override
            public KeyValue createFromParcel(Parcel source)
            {
                return new KeyValue(source);
            }

            @Override
            public KeyValue[] newArray(int size)
            {
                return new KeyValue[size];
            }
        };
    }

    /**
     * SOURCE retention keeps this annotation out of the class files. Its string constants are
     * still compiled into Api.host()'s switch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Host
    {
        String POI_BANK = "p";
        String TALRARIA = "f";
        String JOURNAL = "j";
        String EC = "e";
    }

    /**
     * Web-link action. login requires a member, external forces a browser, and params names the
     * url placeholders to fill.
     */
    public static class Info implements Parcelable
    {
        @SerializedName("url")
        @Expose
        String url;

        @SerializedName("external")
        @Expose
        boolean external;

        @SerializedName("params")
        @Expose
        List<String> params;

        @SerializedName("login")
        @Expose
        boolean login;

        public boolean isExternal()
        {
            return external;
        }

        public boolean isLogin()
        {
            return login;
        }

        public List<String> params()
        {
            return params;
        }

        public String url()
        {
            return url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.url);
            dest.writeByte(this.external ? (byte) 1 : (byte) 0);
            // writeStringList and createStringArrayList form a matched pair, and a null params
            // list round-trips as null.
            dest.writeStringList(this.params);
            dest.writeByte(this.login ? (byte) 1 : (byte) 0);
        }

        public Info(Parcel in)
        {
            this.url = in.readString();
            this.external = in.readByte() != 0;
            this.params = in.createStringArrayList();
            this.login = in.readByte() != 0;
        }

        public static final Creator<Info> CREATOR = new Creator<Info>()
        {
            @Override
            public Info createFromParcel(Parcel source)
            {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size)
            {
                return new Info[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }
    }

    /**
     * Display style with an icon string and a text color string.
     */
    public static class Style implements Parcelable
    {
        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("text_color")
        private String text_color;

        public String icon()
        {
            return icon;
        }

        /**
         * Parses text_color, so "#FF0000" gives 0xFFFF0000. A missing or unparseable value returns
         * 0, which is fully transparent.
         */
        public int textColor()
        {
            int color = 0;

            try
            {
                // Color.parseColor also accepts "#AARRGGBB", e.g. "#80FF0000" gives 0x80FF0000. An
                // empty or malformed string throws IllegalArgumentException, which is caught
                // below.
                if (text_color != null) color = Color.parseColor(text_color);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }

            return color;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.icon);
            dest.writeString(this.text_color);
        }

        public Style(Parcel in)
        {
            this.icon = in.readString();
            this.text_color = in.readString();
        }

        public static final Creator<Style> CREATOR = new Creator<Style>()
        {
            @Override
            public Style createFromParcel(Parcel source)
            {
                return new Style(source);
            }

            @Override
            public Style[] newArray(int size)
            {
                return new Style[size];
            }
        };
    }

    /**
     * Return values of extraType, used as the cases of click's outer switch. NONE is -1.
     */
    public @interface ExtraType
    {
        int NONE = -1;
        int SEARCH = 0;
        int INFO = 1;
        int SOCIAL = 2;
        int APP = 3;
        int PRODUCT = 4;
        int API = 5;
        int POI = 6;
        int ARTICLE = 7;
        int WEBPAGE = 8;
        int CITY = 9;
    }

    /**
     * Only the superclass reads from the parcel here.
     */
    public DiscoverSuggestionsResult(Parcel in)
    {
        super(in);
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers affect this result.
     */
    public ArrayList<Suggestions> data()
    {
        return data;
    }
}
