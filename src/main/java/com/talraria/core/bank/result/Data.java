/*
 * Holds one place record: the fields read from server JSON through Gson, UI-only transient flags,
 * and a matching Parcel form so the record can move between Android components. Getters add
 * fallbacks: the name falls back to the original name, the data source defaults to "3", the
 * language defaults to the device locale, and the phone is joined from its country code and
 * national number. Opening hours flow from openingHoursFormatted, which sorts the stored list in
 * place, to openingHoursFormatFromToday, which rotates it to start today.
 * openingHoursFormattedText then renders that list as localized lines, and
 * openingHoursFormattedArray splits those lines. writeToParcel and the Parcel constructor must
 * walk the fields in exactly the same order, and poiImprovingLink and toDetailResult turn the
 * record into other forms.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.core.content.ContextCompat;

import android.util.Base64;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.feature.activities.ActivityValue;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Product;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.AddingUtils;
import com.talraria.app.util.TextExpandUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.Geometry;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Data implements Parcelable,
        Const,
        TextExpandUtil.TextExpandCallback,
        AddingUtils.AddingCollectionsAttrs,
        Goods.Name
{
    /**
     * Compared with OpenHours.time(): an open and a close both at this value, on different days,
     * is shown as open all day instead of as a time range.
     */
    static final String _0000 = "0000";
    /**
     * Separator put between a weekday name and the text that follows it, giving lines such as
     * "Monday : " plus a label.
     */
    static final String LEFT_SEMI_COLON = ": ";
    /**
     * Format template for poiImprovingLink: %1$s receives the URL-encoded Base64 JSON of this
     * record and %2$s receives language().
     */
    private static final String LINK = "https://suggestions.example/client/suggestion?poi=%1$s&hl=%2$s";

    /**
     * UI state flags; transient keeps Gson from serializing them, and writeToParcel skips them
     * too, so a copy rebuilt from a Parcel starts with all of them false.
     */
    transient boolean mIsAddingCollections,
            mCanBooking,
            mIsAddingToTripFromGollection,
            mIsDescriptionExpand,
            mIsSpotDetailExpand;

    /**
     * Unlike the transient fields around it, this value is written to and read from the Parcel.
     */
    @SocialUtil.SocialType int mSocialType;

    /**
     * Not parceled, so it resets to 0 on a Parcel copy.
     */
    transient int mSequenceIndex;

    @Deprecated
    transient List<SpotDetailWrapper> mBookingWrappers;

    transient List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mBookingRelation;

    transient DiscoverLayoutCellRequest.DiscoverLayoutCell experiences;

    @Expose
    @SerializedName("city")
    private City city;

    private String custom_id;
    @Expose
    @SerializedName("country")
    private Country country;
    @Expose
    @SerializedName("parent")
    private City parent;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("rating")
    private double rating;
    @Expose
    @SerializedName("photos")
    private List<Photo> photos;
    @Expose
    @SerializedName("photo")
    private Photo photo;
    @Expose
    @SerializedName("cover")
    Photo cover;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("data_source")
    private String data_source;
    @Expose
    @SerializedName("address_approx")
    private boolean address_approx;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("urls")
    private List<Urls> urls;

    /**
     * Gson accepts either "original_name" or "title_original" when reading, and writes the
     * "original_name" key.
     */
    @Expose
    @SerializedName(alternate = "title_original", value = "original_name")
    private String original_name;
    @Expose
    @SerializedName("opening_hours_exception")
    private String opening_hours_exception;
    @Expose
    @SerializedName("opening_hours_formatted")
    private List<OpenDay> opening_hours_formatted;
    @Expose
    @SerializedName("opening_hours")
    private String opening_hours;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("location")
    private Location location;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Read by toDetailResult and copied from a nested poi in the cell constructor; may be null.
     */
    @Expose
    @SerializedName("categories")
    private int[] categories;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("google_id")
    private String google_id;
    @Expose
    @SerializedName("place_id")
    private String place_id;
    @Expose
    @SerializedName("phone_national_number")
    private String phone_national_number;
    @Expose
    @SerializedName("phone_country_code")
    private String phone_country_code;
    @Expose
    @SerializedName("legacy")
    private boolean legacy;
    @Expose
    @SerializedName("time_zone")
    private String timeZone;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("closed")
    private boolean closed;
    @Expose
    @SerializedName("relations")
    private List<DataRelation> relations;
    @Expose
    @SerializedName("activities")
    private List<ActivityValue> activities;

    /**
     * Distinct from the transient mSequenceIndex; this one comes from JSON and is parceled.
     */
    @Expose
    @SerializedName("index")
    private int index;
    @Expose
    @SerializedName("view_count")
    private int view_count;

    @Expose
    @SerializedName("tags")
    private DataTag tags;

    @Expose
    @SerializedName("has_overview")
    private boolean has_overview;

    @Expose
    @SerializedName("author")
    private Author author;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("price")
    private int price;

    @Expose
    @SerializedName("product_type")
    private int product_type;

    @Expose
    @SerializedName("style")
    DiscoverSuggestionsResult.Style style;

    @Expose
    @SerializedName("href")
    private String href;

    @Expose
    @SerializedName("show_on_map")
    boolean show_on_map;

    /**
     * Neither extras nor action is exposed to Gson; the cell constructor fills them, and both are
     * parceled at the end of the field order.
     */
    private DiscoverSuggestionsResult.Extra extras;

    private DiscoverSuggestionsResult.Extra action;

    transient PoiDataWrapper mPoiDataWrapper;

    transient JsonObject mSearchData;

    /**
     * Parceled and returned by both layoutType() and type().
     */
    int layoutType = 0;

    int type = 0;

    /**
     * Leaves every field at its default so a record can be built through the chained setters.
     */
    public Data() {}

    /**
     * Rebuilds instances through Data(Parcel), which reads fields in the order writeToParcel wrote
     * them.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    /**
     * Each formatter factory makes a new SimpleDateFormat per call, so no instance is shared
     * (SimpleDateFormat is not thread-safe). This pattern gives the full weekday name and a
     * 24-hour time.
     */
    public SimpleDateFormat FORMAT_E_HH_MM() {
        return new SimpleDateFormat("EEEE : HH:mm", Locale.getDefault());
    }

    /**
     * The "a" marker puts the am/pm text before a 12-hour "hh:mm".
     */
    public SimpleDateFormat FORMAT_E_HH_MM_A() {
        return new SimpleDateFormat("EEEE : ahh:mm", Locale.getDefault());
    }

    /**
     * The 12-hour time without a weekday, used for the second range on a paired line.
     */
    public SimpleDateFormat FORMAT_E_HH_MM_A_NO_E() {
        return new SimpleDateFormat("ahh:mm", Locale.getDefault());}

    public SimpleDateFormat FORMAT_E_HH_MM_NO_E() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Close-time suffix with an en dash; appended after FORMAT_E_HH_MM it yields lines such as
     * "Monday : 09:00 – 18:00".
     */
    public SimpleDateFormat FORMAT_HH_MM() {
        return new SimpleDateFormat(" – HH:mm", Locale.getDefault());
    }

    public SimpleDateFormat FORMAT_HH_MM_A() {
        return new SimpleDateFormat(" – ahh:mm", Locale.getDefault());
    }

    public SimpleDateFormat FORMAT_WEEK_DAY() {
        return new SimpleDateFormat("EEEE ", Locale.getDefault());
    }

    public DiscoverSuggestionsResult.Extra action() {
        return action;
    }

    public List<ActivityValue> activities() {
        return activities;
    }

    public String address() {
        return address;
    }

    public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> bookingRelation() {
        return mBookingRelation;
    }

    @Deprecated
    public List<SpotDetailWrapper> bookingWrappers() {
        return mBookingWrappers;
    }

    public boolean canBooking() {
        return mCanBooking;
    }

    /**
     * True only when the user is logged in, dataSource() is "3" (which includes an empty source,
     * since dataSource() defaults to "3") and the record is not legacy.
     */
    public boolean canSuggest() {
        return AccountUtil.getInstance().isLogin()
                && "3".equals(dataSource()) && !legacy();
    }

    public int[] categories() {
        return categories;
    }

    public City city() {
        return city;
    }

    /**
     * Returns 0 when no city is set, through rawCitId.
     */
    public int cityId() {
        return rawCitId();
    }

    /**
     * Null-safe: with no photo it returns null instead of throwing.
     */
    public String compoundThumbnail() {
        return photo() == null ? null : photo().compoundThumbnail();
    }

    public Country country() {
        return country;
    }

    public int countryId() {
        return rawCountryId();
    }

    public Photo cover() {
        return cover;
    }

    public String currency() {
        return currency;
    }

    public String customId() {
        return custom_id;
    }

    /**
     * A null or empty data_source is reported as "3", so callers such as canSuggest and
     * toDetailResult never see null here.
     */
    public String dataSource() {
        return TextUtils.isEmpty(data_source) ? "3" : data_source;
    }

    @Override
    public String description() {
        return description;
    }

    /**
     * Appends the original name in parentheses, after two spaces, only when both names exist and
     * differ; "Lisbon Cathedral" and "Sé de Lisboa" give "Lisbon Cathedral  (Sé de Lisboa)".
     */
    public String differentName() {
        String name = name();
        String ori = originalName();
        return isNotTheSameName() ? name + "  (" + ori + ")" : name;
    }

    public String duration() {
        return duration;
    }

    public DiscoverLayoutCellRequest.DiscoverLayoutCell experiences() {
        return experiences;
    }

    public DiscoverSuggestionsResult.Extra extras() {
        return extras;
    }

    public String googleId() {
        return google_id;
    }

    public String href() {
        return href;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String id() {
        return id;
    }

    public int index() {
        return index;
    }

    public boolean isAddingCollections() {
        return mIsAddingCollections;
    }

    public boolean isAddingToTripFromGollection() {
        return mIsAddingToTripFromGollection;
    }

    public boolean isAddressApprox() {
        return address_approx;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean isDescriptionExpand() {
        return mIsDescriptionExpand;
    }

    /**
     * Uses name(), which falls back to originalName(); with an empty name both sides are equal, so
     * the result is false.
     */
    public boolean isNotTheSameName() {
        return !TextUtils.isEmpty(name()) && !TextUtils.isEmpty(originalName()) && !name().equals(originalName());
    }

    public boolean isOverview() {
        return has_overview;
    }

    public boolean isShowOnMap() {
        return show_on_map;
    }

    public boolean isSpotDetailExpand() {
        return mIsSpotDetailExpand;
    }

    /**
     * An empty stored language is replaced by Util.getLocaleWithRegion(), so poiImprovingLink and
     * toDetailResult always receive a language.
     */
    public String language() {
        return TextUtils.isEmpty(language) ? Util.getLocaleWithRegion() : language;
    }

    /**
     * Builds a new LatLng on each call and returns null when no location is set.
     */
    public LatLng latLng() {
        return location() == null ? null : new LatLng(location().lat(), location().lng());
    }

    public int layoutType() {
        return layoutType;
    }

    public boolean legacy() {
        return legacy;
    }

    public Location location() {
        return location;
    }

    @Override
    public String name() {
        // Falls back to the original name when name is empty; the result can still be null if both
        // are missing.
        return TextUtils.isEmpty(name) ? originalName() : name;
    }

    public String openingHours() {
        return opening_hours;
    }

    public String openingHoursException() {
        return opening_hours_exception;
    }

    /**
     * Returns null for missing or empty hours, and returns the stored list itself when it has one
     * entry. For more entries it builds a new list of at least seven days that starts today.
     * Calling openingHoursFormatted() sorts the stored list in place as a side effect.
     */
    public List<OpenDay> openingHoursFormatFromToday() {
        List<OpenDay> hours = openingHoursFormatted();

        if (hours == null || hours.isEmpty()) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        // i is reused below as a loop counter after this subtraction.
        int i = 1;
        // Turns today into the same weekday index that the stored days use. Whatever the first
        // day of the week, DAY_OF_WEEK runs 1..7 for Sunday..Saturday and index runs 0..6.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - i;

        if (hours.size() > 1) {
            final int max = 7;
            // Sized to at least 7; with more entries than 7 the extra slots wrap with % 7, so
            // weekdays repeat after the first week.
            int[] days = new int[Math.max(max, hours.size())];
            SparseArray<OpenDay> openDaySparseArray = new SparseArray<>();

            for (int j = 0; j < hours.size(); j++) {
                OpenDay openDay = hours.get(j);
                // Keyed by open day: when two entries share a day, the later one in the sorted
                // list replaces the earlier one, so each day maps to one OpenDay.
                openDaySparseArray.put(openDay.open().day(), openDay);
            }

            for (i = 0; i < Math.max(max, hours.size()); i++) {
                // Rotates so that today comes first; on a Wednesday DAY_OF_WEEK is 4, index is 3,
                // and days becomes 3, 4, 5, 6, 0, 1, 2.
                days[i] = (i + index) % max;
            }

            List<OpenDay> openDays = new ArrayList<>();

            for (i = 0; i < days.length; i++) {
                int day = days[i];
                OpenDay openDay = openDaySparseArray.get(day);

                // A day without opening hours is filled in with its day negated, meaning closed.
                if (null == openDay) {
                    // The filler has no times set, so the text renderer lists it as a rest day.
                    openDay = new OpenDay().setOpen(new OpenHours().setDay(-day)).setClose(new OpenHours().setDay(-day));
                }

                openDays.add(openDay);
            }

            return openDays;
        } else if (hours.size() == 1) {
            // A single entry is not rotated or padded; openingHoursFormattedText handles that case
            // separately.
            return hours;
        }

        return null;
    }

    public List<OpenDay> openingHoursFormatted() {
        return openingHoursFormatted(true);
    }

    /**
     * Splits the rendered text into one element per line; String.split drops the trailing empty
     * string left by the final "\n".
     */
    public String[] openingHoursFormattedArray(Activity activity, boolean is24) {
        String formattedText = openingHoursFormattedText(activity, is24);
        return TextUtils.isEmpty(formattedText) ? null : formattedText.split("\n") ;
    }

    /**
     * Returns null when there are no opening hours or no context.
     *
     * Parse logic
     *
     *     text = "" (empty)
     *
     *     if hours.size() is 1
     *        1. without a close time, every day is open 24 hours.
     *        2. otherwise the open day is listed and the following days are listed as rest days.
     *
     *     if hours.size() is larger than 7 and even
     *        calc with each 2 elements, one line per pair.
     *
     *     otherwise
     *        each day is listed on its own line.
     *
     * @param context used to load the strings
     * @param is24 is 24 hours setting
     * @return formatted data
     */
    public String openingHoursFormattedText(Context context, boolean is24) {
        // Works from the rotated list, so most branches list today first.
        List<OpenDay> hours = openingHoursFormatFromToday();

        if (hours == null || hours.isEmpty() || context == null) {
            return null;
        }

        String text = "";

        // Reused throughout; every use first resets it to the epoch with setTimeInMillis(0), so
        // fields set for one line never leak into the next.
        final Calendar calendar = Calendar.getInstance();

        if (hours.size() == 1) {
            OpenDay openDay = hours.get(0);

            // With no close time, all seven days are labelled as open 24 hours, listed from
            // DAY_OF_WEEK 1 to 7 rather than from today.
            if (null == openDay.close()) {
                for (int i = 0; i < 7; i++) {
                    calendar.setTimeInMillis(0);
                    // Moving DAY_OF_WEEK inside the epoch week only picks the weekday; only the
                    // weekday name is formatted from this date.
                    calendar.set(Calendar.DAY_OF_WEEK, i + 1);

                    text += FORMAT_WEEK_DAY().format(calendar.getTime()) + LEFT_SEMI_COLON;

                    text += new StringBuilder()
                            .append(context.getString(R.string.store_24hrs_in_the_day)).append("\n").toString();
                }

                return text;
            }

            final OpenHours start = openDay.open();
            final OpenHours end = openDay.close();
            final int startDay = start.day();
            final int endDay = end.day();
            final int max = 7;

            calendar.setTimeInMillis(0);
            calendar.set(Calendar.DAY_OF_WEEK, startDay + 1);
            // The milliseconds-of-day value is put in the MILLISECOND field, and Calendar's
            // lenient mode carries the overflow into hours and minutes for the formatted time.
            calendar.set(Calendar.MILLISECOND, (int) start.millisecond());

            // Different open and close days with both times at "0000" show the day as open 24
            // hours; otherwise the line is weekday, open time, then " – " and the close time.
            if (Math.abs(startDay - endDay) > 0 && (_0000.equals(start.time()) && _0000.equals(end.time()))) {
                text += FORMAT_WEEK_DAY().format(calendar.getTime()) + LEFT_SEMI_COLON;
                text += new StringBuilder().append(context.getString(R.string.store_24hrs_in_the_day)).append("\n").toString();
            } else {
                text += (is24 ? FORMAT_E_HH_MM() : FORMAT_E_HH_MM_A()).format(calendar.getTime());

                calendar.setTimeInMillis(0);
                calendar.set(Calendar.MILLISECOND, (int) end.millisecond());

                text += (is24 ? FORMAT_HH_MM() : FORMAT_HH_MM_A()).format(calendar.getTime());
                text += "\n";
            }

            // The other six days, wrapping mod 7, are listed as rest days; a startDay of 5 gives
            // the days 6, 0, 1, 2, 3, 4.
            for (int i = 1; i < max; i++) {
                int index = (startDay + i) % max;
                calendar.setTimeInMillis(0);
                calendar.set(Calendar.DAY_OF_WEEK, index + 1);
                text += FORMAT_WEEK_DAY().format(calendar.getTime()) + LEFT_SEMI_COLON;
                text += new StringBuilder().append(context.getString(R.string.store_take_rest)).append("\n").toString();
            }

            return text;
        }

        // More than seven entries with an even count are rendered two per line from the sorted
        // stored list, not the rotated one, so this listing starts with the lowest open day.
        if (hours.size() > 7 && hours.size() % 2 == 0) {
            // Re-reads the sorted stored list in place of the rotated copy.
            hours = openingHoursFormatted();

            if (hours != null) {
                for (int i = 0; i < hours.size(); i++) {
                    // Even positions start a line with weekday and range; odd positions add ", "
                    // and a second range, then end the line.
                    boolean isStart = i % 2 == 0;
                    OpenDay openDay = hours.get(i);
                    OpenHours mStart, mEnd;
                    mStart = openDay.open();
                    mEnd = openDay.close();

                    // Skips entries that are missing a time, that close on an earlier day than
                    // they open, or that have a negative day.
                    if (mStart != null && mEnd != null && mStart.day() <= mEnd.day() && mStart.day() > -1) {

                        calendar.setTimeInMillis(0);

                        // Shifts the stored day by one when the calendar's week starts on Sunday,
                        // and by none otherwise, before using it as DAY_OF_WEEK.
                        int padding = calendar.getFirstDayOfWeek() == Calendar.SUNDAY ? 1 : 0;

                        calendar.set(Calendar.DAY_OF_WEEK, mStart.day() + padding);
                        calendar.set(Calendar.MILLISECOND, (int) mStart.millisecond());

                        if (isStart) {
                            text += (is24 ? FORMAT_E_HH_MM() : FORMAT_E_HH_MM_A()).format(calendar.getTime());
                        } else {
                            text += ", " + (is24 ? FORMAT_E_HH_MM_NO_E() : FORMAT_E_HH_MM_A_NO_E()).format(calendar.getTime());
                        }

                        calendar.setTimeInMillis(0);
                        // Only the time is formatted from this date, so the close day is set
                        // without the padding.
                        calendar.set(Calendar.DAY_OF_WEEK, mEnd.day());
                        calendar.set(Calendar.MILLISECOND, (int) mEnd.millisecond());

                        text += (is24 ? FORMAT_HH_MM() : FORMAT_HH_MM_A()).format(calendar.getTime());
                        text += isStart ? "" : "\n";
                    }
                }
            }
        } else {
            // Every other case gives one line per entry, in the rotated order that starts today.
            for (int i = 0; i < hours.size(); i++) {
                OpenDay openDay = hours.get(i);
                if (openDay == null) continue;

                OpenHours mStart = openDay.open();
                OpenHours mEnd = openDay.close();

                int index = mStart.day();
                // A missing close makes the close day equal the open day, and further down the
                // open time is reused as the close time.
                int nextIndex = mEnd == null ? index : mEnd.day();

                // A negative day (the closed filler) or a missing open time becomes a rest-day
                // line; Math.abs(index) + 1 recovers DAY_OF_WEEK, so a filler day of -2 prints
                // Tuesday.
                if (index < 0 || mStart.time() == null) {
                    calendar.setTimeInMillis(0);
                    calendar.set(Calendar.DAY_OF_WEEK, Math.abs(index) + 1);

                    text += FORMAT_WEEK_DAY().format(calendar.getTime()) + LEFT_SEMI_COLON;
                    text += new StringBuilder().append(context.getString(R.string.store_take_rest)).append("\n").toString();

                } else {

                    calendar.setTimeInMillis(0);
                    calendar.set(Calendar.DAY_OF_WEEK, index + 1);
                    calendar.set(Calendar.MILLISECOND, (int) mStart.millisecond());

                    // mEnd is null only when nextIndex equals index, and then the first test fails
                    // first, so mEnd.time() is never read on a null.
                    if (Math.abs(index - nextIndex) > 0 && (_0000.equals(mStart.time()) && _0000.equals(mEnd.time()))) {
                        text += FORMAT_WEEK_DAY().format(calendar.getTime()) + LEFT_SEMI_COLON;

                        text += new StringBuilder().append(context.getString(R.string.store_24hrs_in_the_day)).append("\n").toString();
                    } else {
                        text += (is24 ? FORMAT_E_HH_MM() : FORMAT_E_HH_MM_A()).format(calendar.getTime());

                        calendar.setTimeInMillis(0);
                        // Uses the open time as the close time when there is no close entry,
                        // giving a range such as "10:00 – 10:00".
                        calendar.set(Calendar.MILLISECOND, (int) (mEnd == null ? mStart.millisecond() : mEnd.millisecond()));

                        text += (is24 ? FORMAT_HH_MM() : FORMAT_HH_MM_A()).format(calendar.getTime());
                        text += "\n";
                    }
                }
            }
        }

        return text;
    }

    public String originalName() {
        return original_name;
    }

    public City parent() {
        return parent;
    }

    public String phone() {
        // Prefers the split parts when both exist and joins them with no separator or plus sign:
        // "33" and "123456789" give "33123456789". Otherwise it returns the raw phone field.
        return !TextUtils.isEmpty(phoneNationalNumber()) && !TextUtils.isEmpty(phoneCountryCode()) ? phoneCountryCode() + phoneNationalNumber() : phone;
    }

    public String phoneCountryCode() {
        return phone_country_code;
    }

    public String phoneNationalNumber() {
        return phone_national_number;
    }

    public Photo photo() {
        return photo;
    }

    public List<Photo> photos() {
        return photos;
    }

    /**
     * Maps this record's product type to a pin color through the static overload.
     */
    public int pinColorOnPoiExplorer() {
        return pinColorOnPoiExplorer(productType());
    }

    public PoiDataWrapper poiDataWrapper() {
        return mPoiDataWrapper;
    }

    /**
     * Builds the suggestion link from this record's JSON with activities and relations removed.
     * The JSON is encoded as UTF-8 bytes, then Base64 without line breaks, then URL-encoded,
     * because Base64's '+', '/' and '=' would otherwise break the query string.
     */
    public String poiImprovingLink() {
        // Works on the object returned by Util.copyViaParcel, so the fields nulled next are
        // cleared on that object and not on this.
        Data data = (Data) Util.copyViaParcel(this);
        data.activities = null;
        data.relations = null;

        // Transient fields are skipped by Gson, so UI flags never appear in the link.
        String json = Result.GSON.toJson(data);

        try {
            json = URLEncoder.encode(Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return String.format(LINK, json, language());
    }


    public int price() {
        return price;
    }

    public int productType() {
        return product_type;
    }

    public double rating() {
        return rating;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with Data(Parcel): a new field must be written and read at
        // the same position in both, or every later field reads the wrong bytes. Transient fields
        // are not written.
        dest.writeParcelable(country, flags);
        dest.writeString(language);
        dest.writeString(address);
        dest.writeParcelable(city, flags);
        dest.writeParcelable(parent, flags);
        dest.writeDouble(rating);
        dest.writeTypedList(photos);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(cover, flags);
        dest.writeString(title);
        dest.writeString(data_source);
        dest.writeByte((byte) (address_approx ? 1 : 0));
        dest.writeString(duration);
        dest.writeTypedList(urls);
        dest.writeString(original_name);
        dest.writeString(opening_hours_exception);
        dest.writeTypedList(opening_hours_formatted);
        dest.writeString(opening_hours);
        dest.writeString(name);
        dest.writeParcelable(location, flags);
        dest.writeString(id);
        dest.writeIntArray(categories);
        dest.writeString(phone);
        dest.writeString(google_id);
        dest.writeString(place_id);
        dest.writeString(phone_national_number);
        dest.writeString(phone_country_code);
        dest.writeByte((byte) (legacy ? 1 : 0));
        dest.writeString(timeZone);
        dest.writeString(description);
        dest.writeByte((byte) (closed ? 1 : 0));
        dest.writeTypedList(relations);
        dest.writeTypedList(activities);
        dest.writeInt(index);
        dest.writeInt(view_count);
        dest.writeParcelable(tags, flags);
        dest.writeByte((byte) (has_overview ? 1 : 0));
        dest.writeParcelable(author, flags);
        dest.writeString(currency);
        dest.writeInt(price);
        dest.writeInt(product_type);
        dest.writeParcelable(style, flags);
        dest.writeString(custom_id);
        dest.writeInt(layoutType);
        dest.writeInt(mSocialType);
        dest.writeString(href);
        dest.writeByte((byte) (show_on_map ? 1 : 0));
        dest.writeInt(type);
        dest.writeParcelable(extras, flags);
        dest.writeParcelable(action, flags);
    }

    /**
     * Returns 0 when no city is set; cityId() delegates here.
     */
    public int rawCitId() {
        return city == null ? 0 : city.id();
    }

    /**
     * Returns 0 when no country is set.
     */
    public int rawCountryId() {
        return country == null ? 0 : country.id();
    }

    /**
     * Returns 0 when no parent is set.
     */
    public int rawParentId() {
        return parent == null ? 0 : parent.id();
    }

    public List<DataRelation> relations() {
        return relations;
    }

    public JsonObject searchData() {
        return mSearchData;
    }

    public Data setAddingToTripFromGollection(boolean addingToTripFromGollection) {
        mIsAddingToTripFromGollection = addingToTripFromGollection;
        return this;
    }

    public Data setAddress(String address) {
        this.address = address;
        return this;
    }

    public Data setAddressApprox(boolean address_approx) {
        this.address_approx = address_approx;
        return this;
    }

    public Data setAuthor(Author author) {
        this.author = author;
        return this;
    }

    public Data setBookingRelation(List<DiscoverLayoutCellRequest.DiscoverLayoutCell> bookingRelation) {
        mBookingRelation = bookingRelation;
        return this;
    }

    @Deprecated
    public Data setBookingWrappers(List<SpotDetailWrapper> bookingWrappers) {
        mBookingWrappers = bookingWrappers;
        return this;
    }

    public Data setCanBooking(boolean canBooking) {
        mCanBooking = canBooking;
        return this;
    }

    public Data setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public Data setCity(City city) {
        this.city = city;
        return this;
    }

    public Data setClosed(boolean closed) {
        this.closed = closed;
        return this;
    }

    public Data setCountry(Country country) {
        this.country = country;
        return this;
    }

    public Data setDataSource(String data_source) {
        this.data_source = data_source;
        return this;
    }

    public Data setDescription(String description) {
        this.description = description;
        return this;
    }

    public Data setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public Data setExperiences(DiscoverLayoutCellRequest.DiscoverLayoutCell experiences) {
        this.experiences = experiences;
        return this;
    }

    public Data setId(String id) {
        this.id = id;
        return this;
    }

    public Data setLanguage(String language) {
        this.language = language;
        return this;
    }

    public Data setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public Data setLegacy(boolean legacy) {
        this.legacy = legacy;
        return this;
    }

    /**
     * A null point is ignored and keeps the current location; otherwise it is converted to a
     * Location and passed to the Location overload.
     */
    public Data setLocation(GeoPoint point) {
        if (null == point) {
            return this;
        }

        return setLocation(new Location(point.getLat(), point.getLng()));
    }

    public Data setOpeningHours(String opening_hours) {
        this.opening_hours = opening_hours;
        return this;
    }

    public Data setOpeningHoursException(String openException) {
        this.opening_hours_exception = openException;
        return this;
    }

    public Data setOpeningHoursFormatted(List<OpenDay> openDays) {
        this.opening_hours_formatted = openDays;
        return this;
    }

    public Data setOriginalName(String original_name) {
        this.original_name = original_name;
        return this;
    }

    public Data setOverview(boolean overview) {
        has_overview = overview;
        return this;
    }

    public Data setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public Data setPhoto(Photo photo) {
        this.photo = photo;
        return this;
    }

    public Data setPhotos(List<Photo> photos) {
        this.photos = photos;
        return this;
    }

    public Data setPoiDataWrapper(PoiDataWrapper poiDataWrapper) {
        mPoiDataWrapper = poiDataWrapper;
        return this;
    }

    public Data setRelations(List<DataRelation> relations) {
        this.relations = relations;
        return this;
    }

    public Data setSearchData(JsonObject searchData) {
        mSearchData = searchData;
        return this;
    }

    public Data setSequenceIndex(int sequenceIndex) {
        mSequenceIndex = sequenceIndex;
        return this;
    }

    public Data setSocialType(@SocialUtil.SocialType int socialType) {
        mSocialType = socialType;
        return this;
    }

    public Data setSpotDetailExpand(boolean spotDetailExpand) {
        this.mIsSpotDetailExpand = spotDetailExpand;
        return this;
    }

    public Data setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public Data setUrls(List<Urls> urls) {
        this.urls = urls;
        return this;
    }

    @SocialUtil.SocialType
    public int socialType() {
        return mSocialType;
    }

    public DiscoverSuggestionsResult.Style style() {
        return style;
    }

    /**
     * Never returns null. It returns the address when present; otherwise, when the city has a
     * name, it returns "city, country", for example "Kyoto, Japan"; with neither it returns "".
     */
    public String substituteAddress() {
        String address = address();

        if (TextUtils.isEmpty(address)) {
            address = "";
        }

        if (TextUtils.isEmpty(address)) {
            String city = city() == null ? "" : city().name();

            String country = country() == null ? "" : country().name();

            if (!TextUtils.isEmpty(city)) {
                address = city;
            }

            if (!TextUtils.isEmpty(address)) {
                address = address + ", " + country;
            }
        }

        return address;
    }

    public DataTag tags() {
        return tags;
    }

    public String timeZone() {
        return timeZone;
    }

    public String title() {
        return title;
    }

    /**
     * A data source of "4" leaves out InfoForPoiBank and the next bank id; other sources pass id()
     * to both. location() must be non-null because its coordinates are read directly and narrowed
     * to float. The website is the first URL, or null when there are none.
     */
    public DetailResult toDetailResult() {
        boolean isGPoi = "4".equals(dataSource());
        List<Urls> urlList = urls();
        String url = urlList == null || urlList.isEmpty() ? null : urlList.get(0).url();

        return new DetailResult()
                .setAddress(address())
                .setName(name())
                .setGeometry(new Geometry().setLocation(new com.talraria.core.poi.Location((float) location().lat(), (float) location().lng())))
                .setDataSource(dataSource())
                .setInfoForPoiBank(isGPoi ? null : new InfoForPoiBank(id()))
                .setCategories(categories())
                .setThumbnailUrl(compoundThumbnail())
                .setDuration(duration())
                .setPoiBankNextId(!isGPoi ? id() : null)
                .setLanguage(language())
                .setTimeZone(timeZone())
                .setFormatted_phone_number(phone())
                .setWebsite(url);
    }

    public int type() {
        return layoutType;
    }

    public List<Urls> urls() {
        return urls;
    }

    public int viewCount() {
        return view_count;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; nested Parcelables use their own
     * class loaders so they can be rebuilt.
     */
    public Data(Parcel in) {
        country = in.readParcelable(Country.class.getClassLoader());
        language = in.readString();
        address = in.readString();
        city = in.readParcelable(City.class.getClassLoader());
        parent = in.readParcelable(City.class.getClassLoader());
        rating = in.readDouble();
        photos = in.createTypedArrayList(Photo.CREATOR);
        photo = in.readParcelable(Photo.class.getClassLoader());
        cover = in.readParcelable(Photo.class.getClassLoader());
        title = in.readString();
        data_source = in.readString();
        address_approx = in.readByte() != 0;
        duration = in.readString();
        urls = in.createTypedArrayList(Urls.CREATOR);
        original_name = in.readString();
        opening_hours_exception = in.readString();
        opening_hours_formatted = in.createTypedArrayList(OpenDay.CREATOR);
        opening_hours = in.readString();
        name = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        id = in.readString();
        categories = in.createIntArray();
        phone = in.readString();
        google_id = in.readString();
        place_id = in.readString();
        phone_national_number = in.readString();
        phone_country_code = in.readString();
        legacy = in.readByte() != 0;
        timeZone = in.readString();
        description = in.readString();
        closed = in.readByte() != 0;
        relations = in.createTypedArrayList(DataRelation.CREATOR);
        activities = in.createTypedArrayList(ActivityValue.CREATOR);
        index = in.readInt();
        view_count = in.readInt();
        tags = in.readParcelable(DataTag.class.getClassLoader());
        has_overview = in.readByte() != 0;
        author = in.readParcelable(Author.class.getClassLoader());
        currency = in.readString();
        price = in.readInt();
        product_type = in.readInt();
        style = in.readParcelable(DiscoverSuggestionsResult.Style.class.getClassLoader());
        custom_id = in.readString();
        layoutType = in.readInt();
        mSocialType = in.readInt();
        href = in.readString();
        show_on_map = in.readByte() != 0;
        type = in.readInt();
        extras = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
    }

    /**
     * Product types 1 and 3 share one color resource, 5 gets another, and every other value,
     * including 0 for no product, gets the primary color. The color is resolved through the
     * application instance from AppParams.
     */
    public static int pinColorOnPoiExplorer(int productType) {
        return ContextCompat.getColor(AppParams.getInstance()
                , productType == 1
                    || productType == 3
                    ? R.color.c01a281 : productType == 5
                        ? R.color.c117cfd : R.color.primary);
    }

    /**
     * With forceSort the stored list is sorted in place by open day, so later reads, including
     * openingHoursFormatted(false), see the sorted order. Each entry must have an open time,
     * because the comparator reads it. A null list is returned unchanged.
     */
    public List<OpenDay> openingHoursFormatted(boolean forceSort) {
        if (opening_hours_formatted != null && forceSort) {
            Collections.sort(opening_hours_formatted, (o1, o2) -> Integer.compare(o1.open().day(), o2.open().day()));
        }

        return opening_hours_formatted;
    }

    @Override
    public Data setAddingCollections(boolean addingCollections) {
        mIsAddingCollections = addingCollections;
        return this;
    }

    @Override
    public Data setDescriptionExpand(boolean descriptionExpand) {
        mIsDescriptionExpand = descriptionExpand;
        return this;
    }

    public Data setLocation(Location location) {
        this.location = location;
        return this;
    }

    @Override
    public Data setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Builds a record from a discover layout cell. The name falls back to the original title, and
     * the categories, address and approximate-address flag come from the nested poi in the extras
     * when there is one. product_type is 0 without a product, and the action and extras are kept
     * for parceling.
     */
    public Data(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
        DiscoverSuggestionsResult.Extra extras = cell.extras();
        String title = cell.title();
        String originTitle = cell.titleOriginal();


        setId(cell.idAsString())
                .setSocialType(cell.type())
                .setName(TextUtils.isEmpty(title) ? originTitle : title)
                .setOriginalName(originTitle);

        setPhoto(cell.cover());

        Data poi = extras == null ? null : extras.poi();
        boolean isPoiNull =  poi == null;

        setCategories(isPoiNull ? null : poi.categories());
        setAddress(isPoiNull ? null : poi.address());
        // Same as !isPoiNull && poi.isAddressApprox(): false when there is no nested poi.
        setAddressApprox(isPoiNull || !poi.isAddressApprox() ? false : true);

        Location location = cell.location();
        if (location != null) {
            // Goes through the GeoPoint overload, which ignores a null point.
            setLocation(location.toGeoPoint());
        }

        setAuthor(cell.author());

        Product product = extras == null ? null : extras.product();
        // Written straight to the field because no setter for it is shown.
        product_type = product != null ? product.type() : 0;

        view_count = cell.pageView();

        setDescription(cell.description());

        action = cell.action();
        this.extras = extras;
    }

    public int sequenceIndex() {
        return mSequenceIndex;
    }

    /**
     * Source retention means these constants exist only for compile-time int annotation checks and
     * leave no annotation at runtime.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Type {
        int DATA_NEXT_LOADING = -1;
        @Deprecated int NORMAL = 0;
        int NORMAL_V2 = 1;
        int NORMAL_ACCURACY = 2;
        int NORMAL_PRODUCT = 3;
        int AD = 4;
        int E_PRODUCT_LIST = 5;
        int NORMAL_ACCURACY_COLLECTION = 6;
        int MSG = 100;
        int GUIDE = 1000;
    }
}
