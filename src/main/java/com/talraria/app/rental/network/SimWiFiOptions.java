/*
 * Holds one SIM or WiFi rental search: rental days, country, type, and a start date stored as
 * year, zero-based month and day of month. It also carries the countries, types, day range and
 * date range returned by the filter request, plus strings received from a deep link. It travels
 * between screens as a Parcelable, and its constructor reads fields in exactly the order
 * writeToParcel writes them. Date helpers turn the stored date into a UTC calendar, slashless date
 * strings and a summary line, while ShopHelper.getMinRentDays supplies the day count for URLs and
 * summaries.
 */
package com.talraria.app.rental.network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Country;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SimWiFiOptions
implements Parcelable, ProductDataProducer, Goods.RentDuration
{
    private int mRentType;
    private int mRentalCountry;
    private int mRentalDays;

    /**
     * A year of 0 or less counts as unset in toCalendar; the month follows Calendar's zero-based
     * numbering.
     */
    private int mYear;
    private int mMonth;
    /**
     * Day of month; getDay reports 0 as 1.
     */
    private int mDays;

    /**
     * Range exposed through dayPickerRange, kept apart from mSimWiFiDays, which comes from the
     * filter result.
     */
    private DayPickerRange mDayRange;

    private int mProductType;
    private String mRentTypeFromDeep;
    private String mRentCountriesFromDeep;

    private List<SimWiFiFilterRequest.SimWiFiFilterType> mSimWiFiTypes;
    private DatePickerRange mSimWiFiDuration;
    private DayPickerRange mSimWiFiDays;
    private List<Country> mSimWiFiCountries;

    /**
     * Set by markEmpty; only then does applyRangeStart replace the stored date.
     */
    private boolean mIsEmptyOpts;

    /**
     * Formats the calendar's date and the date rentDuration days later, removing slashes from each
     * and turning empty text into "". The calendar passed in is moved forward, so callers must not
     * reuse it as the start date. With rentDuration 3, the second string is three days after the
     * first.
     */
    public static String[] formatDateRange(int rentDuration, Calendar calendar)
    {
        String initText = Goods.formatDateTimePair(Util.getSlashDateFormat(), null, calendar.getTimeInMillis())[0];
        String initDate = TextUtils.isEmpty(initText) ? "" : initText.replaceAll("/", "");

        calendar.add(Calendar.DATE, rentDuration);

        String endText = Goods.formatDateTimePair(Util.getSlashDateFormat(), null, calendar.getTimeInMillis())[0];
        String endDate = TextUtils.isEmpty(endText) ? "" : endText.replaceAll("/", "");

        return new String[] {initDate, endDate};
    }

    public final void setRentType(int type)
    {
        mRentType = type;
    }

    /**
     * Entry points read from the _FROM intent extra; with source retention they exist only as int
     * constants at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Entry
    {
        int LANDING_PAGE = 1;
        int TRIP_DETAIL = 2;
        int SIM_WIFI_SEARCH = 3;
    }

    public final void setRentTypeFromDeep(String rentType)
    {
        mRentTypeFromDeep = rentType;
    }

    /**
     * Always adds a query starting with '?', so the URL passed in must not already hold one. For
     * example, "base" with 5 minimum days gives "base?sim_days=5".
     */
    @Override
    public final String resolve(String urlBuilder)
    {
        return new StringBuilder(urlBuilder).append("?sim_days=").append(ShopHelper.getMinRentDays(this)).toString();
    }

    public final void setRentalCountry(int rentalCountry)
    {
        mRentalCountry = rentalCountry;
    }

    public final void setCountries(List<Country> countries)
    {
        mSimWiFiCountries = countries;
    }

    public final void setDays(DayPickerRange days)
    {
        mSimWiFiDays = days;
    }

    public final void setDuration(DatePickerRange range)
    {
        mSimWiFiDuration = range;
    }

    public final void setTypes(List<SimWiFiFilterRequest.SimWiFiFilterType> types)
    {
        mSimWiFiTypes = types;
    }

    public final void setYear(int year)
    {
        mYear = year;
    }

     public SimWiFiOptions() {
     }

    /**
     * Reads fields in the same order writeToParcel writes them, so adding a field means changing
     * both.
     */
    public SimWiFiOptions(Parcel in)
    {
        mRentalDays = in.readInt();
        mRentalCountry = in.readInt();
        mRentType = in.readInt();
        mYear = in.readInt();
        mMonth = in.readInt();
        mDays = in.readInt();
        mProductType = in.readInt();
        mSimWiFiTypes = in.createTypedArrayList(SimWiFiFilterRequest.SimWiFiFilterType.CREATOR);
        mSimWiFiDuration = in.readParcelable(DatePickerRange.class.getClassLoader());
        mSimWiFiDays = in.readParcelable(DayPickerRange.class.getClassLoader());
        mSimWiFiCountries = in.createTypedArrayList(Country.CREATOR);
        mDayRange = in.readParcelable(DayPickerRange.class.getClassLoader());

        mIsEmptyOpts = (in.readByte() != 0);
        mRentTypeFromDeep = in.readString();
        mRentCountriesFromDeep = in.readString();
    }

    public final List<Country> getCountries()
    {
        return mSimWiFiCountries;
    }

    public final DayPickerRange getDays()
    {
        return mSimWiFiDays;
    }

    public final DatePickerRange getDuration()
    {
        return mSimWiFiDuration;
    }

    public final List<SimWiFiFilterRequest.SimWiFiFilterType> getTypes()
    {
        return mSimWiFiTypes;
    }

    /**
     * Returns the current UTC time when no year is set; otherwise it returns midnight UTC of the
     * stored date. Calendar is lenient, so a day of 0 rolls back: zero-based month 2 with day 0
     * becomes the last day of month 1.
     */
    public final Calendar toCalendar()
    {
        Calendar calendar = Calendar.getInstance(Util.UTC);

        if (mYear > 0)
        {
            calendar.set(Calendar.YEAR, mYear);
            calendar.set(Calendar.MONTH, mMonth);
            calendar.set(Calendar.DAY_OF_MONTH, mDays);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        return calendar;
    }

    public final int getYear()
    {
        return mYear;
    }

    public final int getDay()
    {
        return Math.max(1, mDays);
    }

    /**
     * Leaves the date alone unless markEmpty was called; then it takes year, month and day from
     * the range's calendar.
     */
    public final void applyRangeStart(DatePickerRange range)
    {
        if (mIsEmptyOpts)
        {
            Calendar calendar = range.toCalendar();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDays = calendar.get(Calendar.DATE);
        }
    }

    @Override
    public final DayPickerRange dayPickerRange()
    {
        return mDayRange;
    }

    /**
     * Both strings are built from toCalendar, so with no year set they start from the current UTC
     * date.
     */
    public final String[] getDateStrings()
    {
        return formatDateRange(mRentalDays, toCalendar());
    }

    public final int getMonth()
    {
        return mMonth;
    }

    public final String getRentCountriesFromDeep()
    {
        return mRentCountriesFromDeep;
    }

    public final int getRentType()
    {
        return mRentType;
    }

    public final String getRentTypeFromDeep()
    {
        return mRentTypeFromDeep;
    }

    public final int getRentalCountry()
    {
        return mRentalCountry;
    }

    /**
     * Builds the date, then "  - ", then the day count, using the default time zone rather than
     * toCalendar's UTC. The singular resource is used for 1 day or fewer, and spaces are stripped
     * from the day text.
     */
    public final SpannableStringBuilder buildSummary(Context context)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, getDay());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        String date = dateFormat.format(calendar.getTime());
        SpannableStringBuilder span = new SpannableStringBuilder(date);
        span.append(" ");
        span.append(" - ");

        int day = ShopHelper.getMinRentDays(this);

        String days = String.format(context.getString(1 < day ? R.string.format_days : R.string.format_day), day).replaceAll(" ", "");
        span.append(days);

        return span;
    }

    public final void setDate(Calendar calendar)
    {
        if (null != calendar)
        {
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDays = calendar.get(Calendar.DATE);
        }
    }

    /**
     * Ignores empty or shorter input and parses only the first eight characters. "12340607" gives
     * year 1234, month 5 and day 7, and a month of "00" is clamped to 0. Non-digit characters
     * throw NumberFormatException.
     */
    public final void setDateFromString(String yyyyMMdd)
    {
        if (TextUtils.isEmpty(yyyyMMdd) || !(8 <= yyyyMMdd.length()))
        {
            return;
        }

        mYear = Integer.parseInt(yyyyMMdd.substring(0, 4));
        mMonth = Math.max(0, Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1);
        mDays = Integer.parseInt(yyyyMMdd.substring(6, 8));
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * Unlike rentDuration, which returns the stored days, this asks ShopHelper for the minimum
     * rental days.
     */
    @Override
    public final int rentActualDuration()
    {
        return ShopHelper.getMinRentDays(this);
    }

    @Override
    public final int rentDuration()
    {
        return mRentalDays;
    }

    @Override
    public final String rentDurationHint(Context context)
    {
        // No hint text is given for this rental type.
        return null;
    }

    public final void setDay(int day)
    {
        mDays = day;
    }

    @Override
    public final SimWiFiOptions setRentDuration(int duration)
    {
        // Same effect as setRentalDays, but it returns this so calls can be chained.
        mRentalDays = duration;

        return this;
    }

    public final void setDayRange(DayPickerRange dayRange)
    {
        mDayRange = dayRange;
    }

    public final void markEmpty()
    {
        mIsEmptyOpts = true;
    }

    public final void setMonth(int month)
    {
        mMonth = month;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mRentalDays);
        dest.writeInt(mRentalCountry);
        dest.writeInt(mRentType);
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDays);
        dest.writeInt(mProductType);
        dest.writeTypedList(mSimWiFiTypes);
        dest.writeParcelable(mSimWiFiDuration, flags);
        dest.writeParcelable(mSimWiFiDays, flags);
        dest.writeTypedList(mSimWiFiCountries);
        dest.writeParcelable(mDayRange, flags);

        // The flag travels as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (mIsEmptyOpts ? 1 : 0));
        dest.writeString(mRentTypeFromDeep);
        dest.writeString(mRentCountriesFromDeep);
    }

    public final void setRentCountriesFromDeep(String rentCountriesFromDeep)
    {
        mRentCountriesFromDeep = rentCountriesFromDeep;
    }

    public final void setRentalDays(int rentalDays)
    {
        mRentalDays = rentalDays;
    }

    /**
     * Rebuilds options through the Parcel constructor.
     */
    public static final Creator<SimWiFiOptions> CREATOR = new Creator()
    {
        @Override
        public final SimWiFiOptions createFromParcel(Parcel in) {
            return new SimWiFiOptions(in);
        }

        @Override
        public final SimWiFiOptions[] newArray(int size) {
            return new SimWiFiOptions[size];
        }
    };
}
