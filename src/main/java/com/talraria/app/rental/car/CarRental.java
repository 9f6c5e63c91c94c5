/*
 * CarRental is a discover layout cell that adds a purchase count and a fixed public status, and it
 * nests the Parcelable value types a car rental offer is built from: hotel star rating, seat and
 * luggage counts, show/required flags, an agent with its price, a start/end date pair, and a
 * pickup or return place. Each nested type writes its fields to a Parcel in exactly the order its
 * Parcel constructor reads them back, so a field added, removed or reordered on one side must be
 * changed on the other too. ProductCarRentalPoi.targetOpeningHours narrows opening periods to a
 * calendar's weekday and also moves that calendar to the chosen opening time.
 */
package com.talraria.app.rental.car;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.bank.result.Location;
import com.talraria.core.poi.query.result.detail.DayTimeUtils;
import com.talraria.core.poi.query.result.detail.Open;
import com.talraria.core.poi.query.result.detail.Periods;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import filter.ListFilter;

/**
 * Parcels the base cell's fields first and then buy_counts, so the trailing int belongs to this
 * subclass and is read last.
 */
public class CarRental extends DiscoverLayoutCellRequest.DiscoverLayoutCell implements Parcelable {

    /**
     * Filled from the JSON key buy_counts; it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName(value = "buy_counts")
    int buy_counts;

    public CarRental() {
        super();
    }

    /**
     * Runs the superclass's no-arg constructor implicitly and leaves buy_counts at 0; the int
     * argument is not read.
     */
    public CarRental(int ignored) {}

    /**
     * Reads only the base fields; buy_counts is read afterwards by CREATOR, so building an
     * instance straight from a Parcel without CREATOR leaves that trailing int unread.
     */
    public CarRental(Parcel in) {
        super(in);
    }

    @Override
    public final int buyCounts() {
        return buy_counts;
    }

    @Override
    public final int publicStatus() {
        // Parses the constant string on every call, so the result is always 2 whatever the
        // instance holds.
        return Integer.parseInt("2");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Must stay after super.writeToParcel, because createFromParcel reads this int only after
        // the base constructor has consumed the base fields.
        parcel.writeInt(this.buy_counts);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<CarRental> CREATOR = new Creator<CarRental>() {
        @Override
        public CarRental createFromParcel(Parcel in) {
            CarRental object = new CarRental(in);
            // Reads the count here rather than in the Parcel constructor, matching the write order
            // in writeToParcel.
            object.buy_counts = in.readInt();
            return object;
        }

        @Override
        public CarRental[] newArray(int size) {
            return new CarRental[size];
        }
    };

    public static class Hotel implements Parcelable {

        public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {

            @Override
            public Hotel createFromParcel(Parcel source) {
                return new Hotel(source);
            }

            @Override
            public Hotel[] newArray(int size) {
                return new Hotel[size];
            }
        };
        @SerializedName(value = "star")
        private float star;

        public Hotel(Parcel in) {
            star = in.readFloat();
        }

        public float star() {
            return star;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.star);
        }
    }

    /**
     * Seat and luggage counts come from JSON; rentDescription has no annotations and is set
     * through setRentDescription or restored from a Parcel.
     */
    public static class ProductCarRental implements Parcelable, Rent.RentItems {

        public static final Creator<ProductCarRental> CREATOR = new Creator<ProductCarRental>() {
            @Override
            public ProductCarRental createFromParcel(Parcel source) {
                return new ProductCarRental(source);
            }

            @Override
            public ProductCarRental[] newArray(int size) {
                return new ProductCarRental[size];
            }
        };
        @Expose
        @SerializedName(value = "seat")
        int seat;
        @Expose
        @SerializedName(value = "luggage")
        int luggage;
        private String rentDescription;

        public ProductCarRental(Parcel in) {
            seat = in.readInt();
            luggage = in.readInt();
            rentDescription = in.readString();
        }

        @Override
        public int luggage() {
            return luggage;
        }

        @Override
        public String luggageText(Context context) {
            // Formats the luggage count into the localized template, for example luggage 2 puts 2
            // into the template's placeholder; it needs a Context to resolve the string resource.
            return String.format(context.getString(R.string._1s_luggage), luggage());
        }

        @Override
        public String rentDescription() {
            return rentDescription;
        }

        @Override
        public int seat() {
            return seat;
        }

        @Override
        public String seatText(Context context) {
            // Same pattern as luggageText, using the seats template and the seat count.
            return String.format(context.getString(R.string._1s_seats), seat());
        }

        /**
         * Returns this so the call can be chained right after construction.
         */
        public ProductCarRental setRentDescription(String rentDescription) {
            this.rentDescription = rentDescription;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.seat);
            dest.writeInt(this.luggage);
            dest.writeString(this.rentDescription);
        }
    }

    /**
     * Holds the show and required flags for a goods option, each parceled as a single byte of 1 or
     * 0.
     */
    public static class HasRequired implements Parcelable, Goods.Required, Goods.Show {

        public static final Creator<HasRequired> CREATOR = new Creator<HasRequired>() {
            @Override
            public HasRequired createFromParcel(Parcel in) {
                return new HasRequired(in);
            }

            @Override
            public HasRequired[] newArray(int size) {
                return new HasRequired[size];
            }
        };
        @Expose
        @SerializedName(value = "show")
        boolean show;
        @Expose
        @SerializedName(value = "required")
        boolean required;

        public HasRequired(Parcel in) {
            // Any nonzero byte reads back as true, and the read order show then required must
            // match writeToParcel.
            show = in.readByte() != 0;
            required = in.readByte() != 0;
        }

        @Override
        public boolean isRequired() {
            return required;
        }

        @Override
        public boolean isShow() {
            return show;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (show ? 1 : 0));
            dest.writeByte((byte) (required ? 1 : 0));
        }
    }

    /**
     * Describes an agent offering the rental: text and image fields, a nested price, and a flag
     * marking the price as on demand.
     */
    public static class HotelAgent implements Parcelable {

        public static final Creator<HotelAgent> CREATOR =
                new Creator<HotelAgent>() {
                    @Override
                    public HotelAgent createFromParcel(Parcel source) {
                        return new HotelAgent(source);
                    }

                    @Override
                    public HotelAgent[] newArray(int size) {
                        return new HotelAgent[size];
                    }
                };
        @Expose
        @SerializedName(value = "name")
        private String name;
        @Expose
        @SerializedName(value = "type")
        private String type;
        @Expose
        @SerializedName(value = "url")
        private String url;
        @Expose
        @SerializedName(value = "description")
        private String description;
        @Expose
        @SerializedName(value = "icon")
        private String icon;
        @Expose
        @SerializedName(value = "photo")
        private String photo;
        @Expose
        @SerializedName(value = "price")
        private ProductRentPrice price;
        @Expose
        @SerializedName(value = "is_on_demand_price")
        private boolean is_on_demand_price;

        public HotelAgent(Parcel in) {
            name = in.readString();
            type = in.readString();
            url = in.readString();
            description = in.readString();
            icon = in.readString();
            photo = in.readString();
            // The price was written with writeParcelable, which stores its class name, so it is
            // read back through ProductRentPrice's class loader.
            price = in.readParcelable(ProductRentPrice.class.getClassLoader());
            is_on_demand_price = in.readByte() != 0;
        }

        public String description() {
            return description;
        }

        public String icon() {
            return icon;
        }

        public boolean isOnDemandPrice() {
            return is_on_demand_price;
        }

        public String name() {
            return name;
        }

        public String photo() {
            return photo;
        }

        public ProductRentPrice price() {
            return price;
        }

        public String type() {
            return type;
        }

        /**
         * Replaces the price in place and returns this; any holder of this same instance sees the
         * new price.
         */
        public HotelAgent update(ProductRentPrice price) {
            this.price = price;
            return this;
        }

        /**
         * Replaces the url in place and returns this for chaining.
         */
        public HotelAgent updateUrl(String url) {
            this.url = url;
            return this;
        }

        public String url() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeString(this.url);
            dest.writeString(this.description);
            dest.writeString(this.icon);
            dest.writeString(this.photo);
            dest.writeParcelable(this.price, flags);
            // The boolean travels as one byte because it is read back as a byte and compared with
            // 0.
            dest.writeByte((byte) (this.is_on_demand_price ? 1 : 0));
        }
    }

    /**
     * Holds a start and end time as long values and builds display strings and date keys from them
     * through ShopHelper and Goods; none of its fields is bound to JSON.
     */
    public static class ProductCarRentalDate implements Parcelable, Goods.Date {

        public static final Creator<ProductCarRentalDate> CREATOR = new Creator<ProductCarRentalDate>() {
            @Override
            public ProductCarRentalDate createFromParcel(Parcel source) {
                return new ProductCarRentalDate(source);
            }

            @Override
            public ProductCarRentalDate[] newArray(int size) {
                return new ProductCarRentalDate[size];
            }
        };
        private long mStartDate;
        private long mEndDate;

        /**
         * Leaves both times at 0 until setDateStart and setDateEnd are called.
         */
        public ProductCarRentalDate() {
            super();
        }

        /**
         * Delegates to keyFormatted, so the key depends on the start time alone; the end time
         * plays no part.
         */
        public String allowedDateKey() {
            return keyFormatted();
        }

        @Override
        public String date() {
            return ShopHelper.formatDateRange(this);
        }

        @Override
        public long endLong() {
            return mEndDate;
        }

        public int[] endYYYYMMdd() {
            return yyyyMMdd(endLong());
        }

        /**
         * Builds the key through ShopHelper.getDateKey from this whole object, a separate path
         * from allowedDateKey.
         */
        public String generatedAllowedDateKey() {
            return ShopHelper.getDateKey(this);
        }

        /**
         * Always returns 0 for this date type; type and value below always return null.
         */
        @Override
        public int id() {
            return 0;
        }

        @Override
        public String keyFormatted() {
            // Formats only the start time, so two ranges with the same start give the same key.
            return Goods.formatDate(startLong());
        }

        @Override
        public String type() {
            return null;
        }

        @Override
        public Goods.DateValue value() {
            return null;
        }

        /**
         * Returns this so start and end can be set in one chained expression.
         */
        public ProductCarRentalDate setDateEnd(long endDate) {
            this.mEndDate = endDate;
            return this;
        }

        public ProductCarRentalDate setDateStart(long startDate) {
            this.mStartDate = startDate;
            return this;
        }

        @Override
        public long startLong() {
            return mStartDate;
        }

        @Override
        public int[] startYYYYMMdd() {
            return yyyyMMdd(startLong());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.mStartDate);
            dest.writeLong(this.mEndDate);
        }

        /**
         * Both startYYYYMMdd and endYYYYMMdd go through here, so changing this conversion changes
         * both.
         */
        @Override
        public int[] yyyyMMdd(long time) {
            return ShopHelper.toYearMonthDay(time);
        }

        public ProductCarRentalDate(Parcel in) {
            mStartDate = in.readLong();
            mEndDate = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Represents a pickup or return place with address, location, opening periods and linked area,
     * arrival and departure ids; it is compared and hashed by id alone.
     */
    public static class ProductCarRentalPoi implements Parcelable, Rent.RentPlace {

        public static final Creator<ProductCarRentalPoi> CREATOR = new Creator<ProductCarRentalPoi>() {
            @Override
            public ProductCarRentalPoi createFromParcel(Parcel source) {
                return new ProductCarRentalPoi(source);
            }

            @Override
            public ProductCarRentalPoi[] newArray(int size) {
                return new ProductCarRentalPoi[size];
            }
        };
        @Expose
        @SerializedName(value = "address")
        String address;
        @Expose
        @SerializedName(value = "id")
        int id;
        @Expose
        @SerializedName(value = "name")
        String name;
        @Expose
        @SerializedName(value = "location")
        private Location location;
        @Expose
        @SerializedName(value = "opening_hours_formatted")
        List<Periods> opening_hours_formatted;
        @Expose
        @SerializedName(value = "area_id")
        private int area_id;
        @Expose
        @SerializedName(value = "arrival_ids")
        private int[] arrival_ids;
        @Expose
        @SerializedName(value = "departure_id")
        private int departure_id;
        /**
         * Transient, so Gson does not fill it and writeToParcel does not write it; after a Parcel
         * round trip it is null until setArrivalPois is called again.
         */
        private transient List<ProductCarRentalPoi> mArrivalPois;
        /**
         * Also transient and not parceled; it has to be restored with setAllowKeys after
         * recreation.
         */
        private transient Map<String, ProductCarRentalDate> mAllowKeys;

        /**
         * Sets only the id; every other field stays null or 0, which is enough for equals and
         * hashCode.
         */
        public ProductCarRentalPoi(int id) {
            this.id = id;
        }

        public static boolean isOpenOnDay(int day, Periods periods) {
            return matchesDay(day, periods);
        }

        private static boolean matchesDay(int day, Periods periods) {
            // A null period never matches; otherwise the weekday number of the period's open time
            // must equal day.
            return periods != null && periods.open().day() == day;
        }

        // Keeps the periods opening on the calendar's weekday and moves the calendar to the first opening time.
        public static List<Periods> targetOpeningHours(Calendar calendar, List<Periods> periods) {
            List<Periods> targetList = new ArrayList<>();
            // For a null or empty list the calendar is left unchanged and a new empty list is
            // returned.
            if (periods != null && !periods.isEmpty()) {
                final int COUNT = periods.size();
                switch (COUNT) {
                    case 0:
                        break;
                    // A single period is returned as the caller's own list without checking its
                    // weekday, and the calendar moves to 00:00 of its current day; seconds and
                    // milliseconds stay as they were.
                    case 1:
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        return periods;
                    default:
                        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
                        // subtracting 1 gives 0 to 6 with Sunday as 0; for a Wednesday, 4 minus 1
                        // gives 3 and only periods opening on day 3 are kept.
                        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                        targetList.addAll(ListFilter.filter(periods, p -> isOpenOnDay(day, p)));
                        if (!targetList.isEmpty()) {
                            // Takes the first match in input order, so the list order decides
                            // which opening time the calendar gets.
                            Open open = targetList.get(0).open();
                            int hour = DayTimeUtils.parseHours(open);
                            int minute = DayTimeUtils.parseMinutes(open);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            return targetList;
                        }
                        // With no period on that weekday it falls through and returns the empty
                        // list, leaving the calendar unchanged.
                        break;
                }
            }
            return targetList;
        }

        @Override
        public String address() {
            return address;
        }

        public Map<String, ProductCarRentalDate> allowKeys() {
            return mAllowKeys;
        }

        public int areaId() {
            return area_id;
        }

        public int[] arrivalIds() {
            return arrival_ids;
        }

        public List<ProductCarRentalPoi> arrivalPois() {
            return mArrivalPois;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int departureId() {
            return departure_id;
        }

        /**
         * Uses getClass, so an instance of a subclass never equals a plain ProductCarRentalPoi
         * even with the same id.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ProductCarRentalPoi poi = (ProductCarRentalPoi) obj;
            // Only id is compared; two places with the same id but different names or addresses
            // count as equal in sets and map keys.
            return id == poi.id;
        }

        @Override
        public int hashCode() {
            // Returns the id itself, consistent with equals comparing only id.
            return id;
        }

        @Override
        public int id() {
            return id;
        }

        @Override
        public Location location() {
            return location;
        }

        @Override
        public String name() {
            return name;
        }

        public List<Periods> openingHoursFormatted() {
            return opening_hours_formatted;
        }

        public ProductCarRentalPoi setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * Stores the caller's map as is; later changes to that map show through allowKeys.
         */
        public ProductCarRentalPoi setAllowKeys(Map<String, ProductCarRentalDate> allowKeys) {
            mAllowKeys = allowKeys;
            return this;
        }

        public ProductCarRentalPoi setArrivalPois(List<ProductCarRentalPoi> arrivalPois) {
            mArrivalPois = arrivalPois;
            return this;
        }

        public ProductCarRentalPoi setId(int id) {
            this.id = id;
            return this;
        }

        public ProductCarRentalPoi setLocation(Location location) {
            this.location = location;
            return this;
        }

        public ProductCarRentalPoi setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            // writeTypedList marks a null list, and createTypedArrayList then reads it back as
            // null, so a missing list stays null after the round trip.
            dest.writeTypedList(this.opening_hours_formatted);
            dest.writeParcelable(this.location, flags);
            dest.writeInt(this.area_id);
            // A null array is written as a marker, and createIntArray reads that back as null.
            dest.writeIntArray(this.arrival_ids);
            dest.writeInt(this.departure_id);
        }

        public ProductCarRentalPoi(Parcel in) {
            address = in.readString();
            id = in.readInt();
            name = in.readString();
            // Periods.CREATOR rebuilds each element; the read order must match writeToParcel
            // exactly.
            opening_hours_formatted = in.createTypedArrayList(Periods.CREATOR);
            location = in.readParcelable(Location.class.getClassLoader());
            area_id = in.readInt();
            arrival_ids = in.createIntArray();
            departure_id = in.readInt();
        }
    }
}
