/*
 * Defines Gson- and Parcel-mapped containers for car rental data and works out which days each
 * pick-up point can be booked. CarRentalPlace wraps a CarRentalPlaceItem holding areas, pois, a
 * date range and options. Calling generated() parses the range and writes per-day allowKeys onto
 * each poi from its opening hours. It then strips excluded dates and groups the pois by area id
 * into poisGroup. filterOutNoSessions can then drop pois left with no allowed days, and
 * PoiMapParser turns the poi_map JSON object into a SparseArray keyed by integer.
 */
package com.talraria.app.rental.car.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult.Extra;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRental.ProductCarRentalDate;
import com.talraria.app.rental.car.CarRental.ProductCarRentalPoi;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Country;
import com.talraria.core.poi.query.result.detail.Close;
import com.talraria.core.poi.query.result.detail.Open;
import com.talraria.core.poi.query.result.detail.Periods;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import filter.ListFilter;

public class CarRentalRequest {

    /**
     * Result listing CarRental items plus an Extra, filled by Gson from the data and extras keys
     * or rebuilt from a Parcel.
     */
    public static class CarRentalResult extends PoiBankResult implements Parcelable {

        @Expose
        @SerializedName("data")
        private List<CarRental> data;

        @Expose
        @SerializedName("extras")
        private Extra                       extras;

        public CarRentalResult(Parcel parcel) {
            super(parcel);
            data = parcel.createTypedArrayList(CarRental.CREATOR);
            extras = parcel.readParcelable(Extra.class.getClassLoader());
        }

        public List<CarRental> data() {
            return data;
        }

        public Extra extras() {
            return extras;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Superclass state goes first, then the typed list, then the Extra; the parcel constructor
         * reads them back in this order, so reordering either side breaks the read.
         */
        @Override public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeTypedList(data);
            parcel.writeParcelable(extras, flags);
        }

        public static final Creator<CarRentalResult> CREATOR
                = new Creator<CarRentalResult>() {
            public CarRentalResult createFromParcel(Parcel parcel) {
                return new CarRentalResult(parcel);
            }

            public CarRentalResult[] newArray(int size) {
                return new CarRentalResult[size];
            }
        };
    }

    /**
     * Reads a JSON object whose keys are decimal integers, e.g. {"12": {...}} puts the parsed poi
     * at key 12; a non-numeric key throws NumberFormatException and a non-object input fails in
     * getAsJsonObject().
     */
    public static class PoiMapParser implements JsonDeserializer<SparseArray<ProductCarRentalPoi>> {

        @Override
        public SparseArray<ProductCarRentalPoi> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final SparseArray<ProductCarRentalPoi> array = new SparseArray<>();

            final Iterator<Map.Entry<String, JsonElement>> iterator = json.getAsJsonObject().entrySet().iterator();

            while (iterator.hasNext()) {
                final Map.Entry<String, JsonElement> entry = iterator.next();

                // Each value is parsed with the shared Result.gson() rather than the passed
                // context, so that instance's configuration applies to ProductCarRentalPoi.
                array.put(Integer.parseInt(entry.getKey()), Result.gson().fromJson(entry.getValue(), ProductCarRentalPoi.class));
            }

            return array;
        }
    }

    /**
     * Place response whose accessors delegate to data and return null while data is null;
     * mPoisGroup is derived and not parcelled, so it is null after unparcelling until generated()
     * runs again.
     */
    public static class CarRentalPlace extends PoiBankResult implements Parcelable {
        @Expose
        @SerializedName("data")
        private CarRentalPlaceItem data;
        private SparseArray<List<ProductCarRentalPoi>> mPoisGroup;

        public CarRentalPlace(Parcel parcel) {
            super(parcel);
            data = parcel.readParcelable(CarRentalPlaceItem.class.getClassLoader());
        }

        public List<Country> areas() { return data == null ? null : data.areas(); }

        public List<ProductCarRentalPoi> pois() {
            return data == null ? null : data.pois();
        }

        public DayPickerRange days() { return data == null ? null : data.days(); }

        public MinMaxRequiredTitle luggage() {
            return data == null ? null : data.luggage();
        }

        public MinMaxRequiredTitle seat() {
            return data == null ? null : data.seat();
        }

        public DatePickerRange date() {
            return data == null ? null : data.date();
        }

        @Override public int describeContents() { return 0; }

        public SparseArray<List<ProductCarRentalPoi>> poisGroup() { return mPoisGroup; }

        /**
         * Removes from the given list, in place, every poi whose allowKeys is null or empty, and a
         * null list returns null. When something was removed a new ArrayList copy is returned,
         * otherwise the same list, so callers should use the return value. Null entries are kept
         * because isWithoutSessions rejects them.
         */
        public static List<ProductCarRentalPoi> filterOutNoSessions(List<ProductCarRentalPoi> pois) {
            final Collection<ProductCarRentalPoi> greater = pois == null ? null : ListFilter.filter(pois, CarRentalPlace::isWithoutSessions);

            if(pois == null){
                return null;
            }

            return pois.removeAll(greater) ? new ArrayList<>(pois) : pois;
        }

        /**
         * A null poi never matches any area.
         */
        private static boolean matchesArea(int countryId, ProductCarRentalPoi poi) {
            return poi!=null && poi.areaId()==countryId;
        }

        /**
         * generated() never stores an empty map, so an empty allowKeys here comes from
         * excluded-date removal or from the source data.
         */
        public static boolean isWithoutSessions(ProductCarRentalPoi poi) {
            return poi != null && (poi.allowKeys() == null || poi.allowKeys().isEmpty());
        }

        /**
         * Builds a one-instant date whose start and end are both the given millis; its
         * allowedDateKey() is the key under which the day is stored.
         */
        private static CarRental.ProductCarRentalDate createDate(long timeInMillis) {
            return new CarRental.ProductCarRentalDate().setDateStart(timeInMillis).setDateEnd(timeInMillis);
        }

        /**
         * Computes bookable days onto the pois themselves and returns the pois grouped by area.
         * Day computation needs both a range and pois, while grouping needs pois and at least one
         * country and runs even when the range is null or unparseable. The pois are mutated in
         * place: allowKeys is replaced, then trimmed by excluded dates.
         */
        public static SparseArray<List<ProductCarRentalPoi>> generated(List<Country> countries, DatePickerRange timeRang, List<ProductCarRentalPoi> pois) {
            final long startMillis;
            final long endMillis;
            boolean include = pois != null;
            if (timeRang != null && include) {
                long startMillis_ = 0;
                long endMillis_ = 0;
                boolean parsed = true;
                final long millisPerDay = 24 * 60 * 60 * 1000L;

                try {
                    // Both bounds are parsed in UTC, matching the UTC calendar used below to read
                    // the weekday of each day.
                    DateFormat format = Util.getCompactDateFormat();
                    format.setTimeZone(Util.UTC);
                    startMillis_ = format.parse(timeRang.getStart()).getTime();

                    format = Util.getCompactDateFormat();
                    format.setTimeZone(Util.UTC);
                    endMillis_ = format.parse(timeRang.getEnd()).getTime();
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                    parsed = false;
                }

                startMillis = startMillis_;
                endMillis = endMillis_;

                // The span includes both ends: a 2-day difference gives daySpan 3. An end before
                // the start is clamped to 0, giving one day. A bound that failed to parse gives
                // no days.
                final long difference = Math.max(0L, endMillis - startMillis);
                final long daySpan = parsed ? (difference / millisPerDay) + 1L : 0L;
                // This is the Calendar field constant passed to calendar.get, not a weekday value.
                final int dayOfWeekIndex = Calendar.DAY_OF_WEEK;
                final Calendar calendar = Calendar.getInstance(Util.UTC);

                // First pass: for each poi with opening periods, groups the Open and Close objects
                // by Open.day(), alternating open and close in the list, so a day with two periods
                // gets four entries; later only whether a day has a list matters.
                Map<ProductCarRentalPoi, Map<Integer, List<Object>>> openingHoursMap = new HashMap<>();

                final int size = pois.size();

                for (int i = 0; i < size; i++) {
                    final ProductCarRentalPoi poi = pois.get(i);
                    final List<Periods> periods = poi.openingHoursFormatted();

                    if (periods == null || periods.isEmpty()) {
                        continue;
                    }

                    final Map<Integer, List<Object>> openingHours = new HashMap<>();

                    final int periodLength = periods.size();

                    for (int j = 0; j < periodLength; j++) {
                        final Periods period = periods.get(j);
                        final Open open = period.open();
                        final Close close = period.close();
                        final int day = open.day();

                        List<Object> openList = openingHours.get(day);

                        if (openList == null) {
                            openList = new ArrayList<>();
                            openingHours.put(day, openList);
                        }

                        openList.add(open);
                        openList.add(close);
                    }

                    openingHoursMap.put(poi, openingHours);
                }

                // Second pass: rebuilds each poi's allowed days over the span, and a poi without
                // periods is skipped and keeps its old allowKeys.
                final int poiSize = pois.size();

                for (int i = 0; i < poiSize; i++) {
                    final ProductCarRentalPoi poi = pois.get(i);
                    final List<Periods> periods = poi.openingHoursFormatted();
                    final int periodSize = periods == null ? 0 : periods.size();
                    final HashMap<String, ProductCarRentalDate> allowKeys = new HashMap<>();

                    if (periodSize == 0) {
                        continue;
                    }

                    // A single period is treated as open every day, whatever weekday it names;
                    // e.g. daySpan 3 gives three keys.
                    if (periodSize == 1) {
                        for (int dayIndex = 0; dayIndex < daySpan; dayIndex++) {
                            // millisPerDay is long, so the offset is computed in long; dayIndex 2
                            // adds 172,800,000 ms.
                            final long timestamp = startMillis + (dayIndex * millisPerDay);
                            final ProductCarRentalDate date = createDate(timestamp);

                            allowKeys.put(date.allowedDateKey(), date);
                        }
                    } else {
                        // With several periods, only days whose weekday has an entry count.
                        // Example: a span starting on a Saturday with daySpan 3 checks days 6, 0
                        // and 1, so a poi with periods for days 1 to 5 gets only the third day.
                        final Map<Integer, List<Object>> openingHours = openingHoursMap.get(poi);

                        for (int dayIndex = 0; dayIndex < daySpan; dayIndex++) {
                            final long timestamp = startMillis + (dayIndex * millisPerDay);

                            calendar.setTimeInMillis(timestamp);

                            // DAY_OF_WEEK starts at 1; shifted to match Open.day()
                            final int day = calendar.get(dayOfWeekIndex) - 1;
                            final List<Object> entries = openingHours == null ? null : openingHours.get(day);

                            if (entries == null) {
                                continue;
                            }

                            final ProductCarRentalDate date = createDate(timestamp);

                            allowKeys.put(date.allowedDateKey(), date);
                        }
                    }

                    // An empty result is not stored, so the poi keeps any allowKeys it already had
                    // instead of being cleared.
                    if(!allowKeys.isEmpty()) {
                        poi.setAllowKeys(allowKeys);
                    }
                }

                // Excluded dates are removed by string key, so an entry takes effect only when it
                // equals the allowedDateKey() of a generated day, and other strings are ignored.
                // The removal edits the map already set on the poi and can leave it empty.
                final ArrayList<String> excludedDate = timeRang.getExcludedDates();
                final boolean needsExcludeDate = excludedDate != null && !excludedDate.isEmpty();

                if (needsExcludeDate) {
                    for (int i = 0; i < poiSize; i++) {
                        final HashMap<String, ProductCarRentalDate> allowKeys = (HashMap<String, ProductCarRentalDate>) pois.get(i).allowKeys();

                        if (allowKeys == null) {
                            continue;
                        }

                        for (int j = 0; j < excludedDate.size(); j++) {
                            allowKeys.remove(excludedDate.get(j));
                        }
                    }
                }
            }

            // Each country gets its own new list, possibly empty, of the pois whose areaId equals
            // its id. A poi matching no country appears in no group, and two countries with the
            // same id leave only the later list.
            final SparseArray<List<ProductCarRentalPoi>> poisGroup = new SparseArray<>();
            // With no countries or null pois the result is an empty SparseArray, not null.
            final int countrySize = countries == null ? 0 : countries.size();

            if (countrySize != 0 && include) {
                for (int i = 0; i < countrySize; i++) {
                    final int areaId = countries.get(i).id();
                    poisGroup.put(areaId, new ArrayList<>(ListFilter.filter(pois, poi -> matchesArea(areaId, poi))));
                }
            }

            return poisGroup;
        }

        /**
         * Recomputes poisGroup from the current data and mutates those pois, returning this so it
         * can be chained after deserialization or unparcelling.
         */
        public CarRentalPlace generated() {
            mPoisGroup = generated(areas(), date(), pois());
            return this;
        }

        /**
         * Writes superclass state then data, matching the read order in the parcel constructor.
         */
        @Override public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeParcelable(data, flags);
        }

        public static final Creator<CarRentalPlace> CREATOR
                = new Creator<CarRentalPlace>() {
            public CarRentalPlace createFromParcel(Parcel parcel) {
                return new CarRentalPlace(parcel);
            }

            public CarRentalPlace[] newArray(int size) {
                return new CarRentalPlace[size];
            }
        };
    }

    /**
     * Raw place payload whose parcel carries eleven fields in a fixed order; poi_map and
     * departurePois are not parcelled and come back null.
     */
    public static class CarRentalPlaceItem implements Parcelable {
        @Expose
        @SerializedName("areas")
        private List<Country> areas;

        @Expose
        @SerializedName("pois")
        private List<ProductCarRentalPoi> pois;

        @Expose
        @SerializedName("days")
        private DayPickerRange             days;

        @Expose
        @SerializedName("luggage")
        private MinMaxRequiredTitle luggage;

        @Expose
        @SerializedName("seat")
        private MinMaxRequiredTitle seat;

        @Expose
        @SerializedName("flight_number")
        private MinMaxRequiredTitle flightNumber;

        @Expose
        @SerializedName("date")
        private DatePickerRange date;

        @Expose
        @SerializedName("safe_seat")
        private AirportTransferOpts safe_seat;

        @Expose
        @SerializedName("pickup_sign")
        private AirportTransferOpts pickup_sign;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("id")
        private int id;

        /**
         * Filled by PoiMapParser from a JSON object keyed by numeric strings.
         */
        @JsonAdapter(PoiMapParser.class)
        @Expose
        @SerializedName("poi_map")
        private SparseArray<ProductCarRentalPoi> poi_map;

        /**
         * Transient, so Gson skips it; only setDeparturePois fills it, and it is lost across a
         * parcel.
         */
        private transient List<ProductCarRentalPoi> departurePois;

        /**
         * Reads fields in exactly the order writeToParcel writes them; safe_seat and pickup_sign
         * come last, after currency and id, not in declaration order.
         */
        public CarRentalPlaceItem(Parcel parcel) {
            areas = parcel.createTypedArrayList(Country.CREATOR);
            pois = parcel.createTypedArrayList(ProductCarRentalPoi.CREATOR);
            days = parcel.readParcelable(DayPickerRange.class.getClassLoader());
            luggage = parcel.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
            seat = parcel.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
            flightNumber = parcel.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
            date = parcel.readParcelable(DatePickerRange.class.getClassLoader());
            currency = parcel.readString();
            id = parcel.readInt();
            safe_seat = parcel.readParcelable(AirportTransferOpts.class.getClassLoader());
            pickup_sign = parcel.readParcelable(AirportTransferOpts.class.getClassLoader());
        }

        public MinMaxRequiredTitle luggage() { return luggage; }

        public MinMaxRequiredTitle seat() { return seat; }

        public MinMaxRequiredTitle flightNumber() { return flightNumber; }

        public List<ProductCarRentalPoi> pois() {
            return pois;
        }

        public List<ProductCarRentalPoi> departurePois() {
            return departurePois;
        }

        public DayPickerRange days() { return days; }

        public List<Country> areas() {
            return areas;
        }

        public DatePickerRange date() {
            return date;
        }

        public String currency() {
            return currency;
        }

        public SparseArray<ProductCarRentalPoi> poiMap() { return poi_map; }

        public AirportTransferOpts safeSeat() { return safe_seat; }

        public AirportTransferOpts pickupSign() { return pickup_sign; }

        public int id() { return id; }

        public CarRentalPlaceItem setDeparturePois(List<ProductCarRentalPoi> departurePois) {
            this.departurePois = departurePois;
            return this;
        }

        /**
         * Builds an item with only the two options set; every list and range is null and id is 0,
         * so CarRentalPlace accessors over it return null.
         */
        public CarRentalPlaceItem(AirportTransferOpts safe_seat, AirportTransferOpts pickup_sign) {
            this.safe_seat = safe_seat;
            this.pickup_sign = pickup_sign;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(areas);
            dest.writeTypedList(pois);
            dest.writeParcelable(days, flags);
            dest.writeParcelable(luggage, flags);
            dest.writeParcelable(seat, flags);
            dest.writeParcelable(flightNumber, flags);
            dest.writeParcelable(date, flags);
            dest.writeString(currency);
            dest.writeInt(id);
            dest.writeParcelable(safe_seat, flags);
            dest.writeParcelable(pickup_sign, flags);
        }

        public static final Creator<CarRentalPlaceItem> CREATOR = new Creator<CarRentalPlaceItem>() {
            @Override public CarRentalPlaceItem createFromParcel(Parcel in) {
                return new CarRentalPlaceItem(in);
            }

            @Override public CarRentalPlaceItem[] newArray(int size) {
                return new CarRentalPlaceItem[size];
            }
        };
    }

    /**
     * Option adding a price to MinMaxRequiredTitle; the parcel holds the superclass state first,
     * then the price.
     */
    public static class AirportTransferOpts extends MinMaxRequiredTitle implements Parcelable {
        @Expose
        @SerializedName("price")
        ProductRentPrice price;

        public AirportTransferOpts(Parcel parcel) {
            super(parcel);
            price = parcel.readParcelable(ProductRentPrice.class.getClassLoader());
        }

        public ProductRentPrice price() { return price; }

        public Object setTitle(String title) {
            return null;
        }

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeParcelable(price, flags);
        }

        public static final Creator<AirportTransferOpts> CREATOR = new Creator<AirportTransferOpts>() {
            @Override public AirportTransferOpts createFromParcel(Parcel parcel) {
                return new AirportTransferOpts(parcel);
            }

            @Override public AirportTransferOpts[] newArray(int size) {
                return new AirportTransferOpts[size];
            }
        };
    }

}
