/*
 * Gson-mapped, Parcelable data holders for filtering SIM and Wi-Fi rentals: a name/value filter
 * option, a rental item with date and day ranges, prices and currency, and a filter response. Each
 * Parcelable writes its fields in one fixed order and reads them back in that same order in its
 * Parcel constructor, so the two must change together. The response carries its real payload in a
 * nested object of its own type under "data", and its accessors read only from that inner object.
 */
package com.talraria.app.rental.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.request.SessionCategory;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Country;

import java.util.List;

public class SimWiFiFilterRequest
{
    /**
     * One selectable filter option parsed from a JSON object with "name" and "value" keys; both
     * are plain strings and either may be null.
     */
    public static class SimWiFiFilterType implements Parcelable
    {
        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("value")
        String value;

        public SimWiFiFilterType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name() {
            return name;
        }
        public String value() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name first and then value; the Parcel constructor must read them in this order,
         * or the two strings come back swapped.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(name);
            dest.writeString(value);
        }

        /**
         * Rebuilds an option from a Parcel by reading the two strings in the order writeToParcel
         * wrote them.
         */
        public SimWiFiFilterType(Parcel in) {
            name = in.readString();
            value = in.readString();
        }

        /**
         * Android uses this CREATOR to rebuild options, and arrays of them, when they come back
         * out of a Parcel or Bundle.
         */
        public static final Parcelable.Creator<SimWiFiFilterType> CREATOR = new Parcelable.Creator<SimWiFiFilterType>() {
            @Override
            public SimWiFiFilterType createFromParcel(Parcel source) {
                return new SimWiFiFilterType(source);
            }

            @Override
            public SimWiFiFilterType[] newArray(int size) {
                return new SimWiFiFilterType[size];
            }
        };
    }

    /**
     * One rental offer: an id, a date range, a day range, a name, an amount range, a list of price
     * entries and a currency code, filled by Gson or by the Parcel constructor.
     */
    public static class SimWiFiRental implements Parcelable {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("date")
        private DatePickerRange date;

        @Expose
        @SerializedName("days")
        private DayPickerRange days;

        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("amount")
        DayPickerRange amount;

        @Expose
        @SerializedName("prices")
        List<SessionCategory> prices;

        @Expose
        @SerializedName("currency")
        String currency;

        /**
         * Reads fields in exactly the order writeToParcel writes them. The nested ranges need
         * their class loaders to be rebuilt, and the price list is read with the element CREATOR
         * that pairs with writeTypedList.
         */
        public SimWiFiRental(Parcel in) {
            id = in.readInt();
            date = in.readParcelable(DatePickerRange.class.getClassLoader());
            days = in.readParcelable(DayPickerRange.class.getClassLoader());
            name = in.readString();
            amount = in.readParcelable(DayPickerRange.class.getClassLoader());
            // A null list written by writeTypedList comes back as null here, not as an empty list.
            prices = in.createTypedArrayList(SessionCategory.CREATOR);
            currency = in.readString();
        }

        public int id() {
            return id;
        }
        public DatePickerRange date() {
            return date;
        }
        public DayPickerRange days() {
            return days;
        }
        public String name() {
            return name;
        }
        public DayPickerRange amount() {
            return amount;
        }
        public List<SessionCategory> prices() {
            return prices;
        }
        public String currency() {
            return currency;
        }

        public static final Creator<SimWiFiRental> CREATOR = new Creator<SimWiFiRental>() {
            @Override
            public SimWiFiRental createFromParcel(Parcel in) {
                return new SimWiFiRental(in);
            }

            @Override
            public SimWiFiRental[] newArray(int size) {
                return new SimWiFiRental[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is id, date, days, name, amount, prices, currency. Any field added here must
         * be read at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(id);
            dest.writeParcelable(date, flags);
            dest.writeParcelable(days, flags);
            dest.writeString(name);
            dest.writeParcelable(amount, flags);
            dest.writeTypedList(prices);
            dest.writeString(currency);
        }
    }

    /**
     * Filter response in which the useful fields sit one level down, inside the "data" object. For
     * example, with {"data":{"countries":[...]}}, countries() returns that inner list and ignores
     * any top-level "countries".
     */
    public static class SimWiFiFilterResult extends PoiBankResult
    {
        @Expose
        @SerializedName("countries")
        List<Country> countries;

        @Expose
        @SerializedName("type")
        List<SimWiFiFilterType> type;

        @Expose
        @SerializedName("days")
        DayPickerRange days;

        @Expose
        @SerializedName("date")
        DatePickerRange date;

        /**
         * Self-typed nesting lets Gson parse the inner object with the same field mappings as the
         * outer one.
         */
        @Expose
        @SerializedName("data")
        SimWiFiFilterResult data;

        // The accessors read from the nested "data" object of the response.
        public List<Country> countries() {
            // Returns null when the response had no "data" object, and never falls back to this
            // object's own countries field.
            return data == null ? null : data.countries;
        }

        public DatePickerRange date() {
            return data == null ? null : data.date;
        }

        public DayPickerRange days() {
            return data == null ? null : data.days;
        }

        public List<SimWiFiFilterType> type() {
            return data == null ? null : data.type;
        }
    }
}
