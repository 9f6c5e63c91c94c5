/*
 * Holds the state of a car rental search: pickup and return dates, seat and luggage counts, area
 * and POI selection indices, and the picker ranges and price that bound them. Dates are kept as
 * CarRentalDate objects and converted to UTC Calendars through toCalendar for arithmetic and
 * opening-hours alignment, and to display text through appendDateTime. writeToParcel and the
 * Parcel constructor move the fields in one fixed order; the POI grouping is not written, so it is
 * null after unparceling until setPoiGroup or generatePoiGroup runs. Several inherited product
 * methods return fixed values.
 */
package com.talraria.app.rental.car;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;

import com.talraria.app.rental.car.CarRental.ProductCarRentalPoi;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Country;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarRentalOptions implements Parcelable, Goods.RentDuration, ProductDataProducer, ProductCarRental {

    private boolean mIsDifferentPlace;
    private int mCarRentalSeats;
    private int mCarRentalLuggage;
    private CarRentalDate mFromDate;
    private CarRentalDate mToDate;

    /**
     * Indices into POI lists: applyOpeningHours and getEndPoi index the flat mAllPois, while
     * getSelectedPoi indexes the list for the pickup area.
     */
    private int mStartIndex;
    private int mEndIndex;
    private boolean mHasMoreButton;
    private int mFocusIndex;

    private DatePickerRange mDuration;
    private DayPickerRange mDaysRange;
    private MinMaxRequiredTitle mSeatPickerRange;
    private MinMaxRequiredTitle mLuggagePickerRange;

    private ProductRentPrice mPrice;

    private List<Country> mAreas;
    private int mReturnAreaIdx;
    private int mGetAreaIdx;
    private List<CarRental.ProductCarRentalPoi> mAllPois;
    /**
     * Only when this is set does resetDefaultDates replace the dates.
     */
    private boolean mIsEmptyOpts;
    /**
     * Not written by writeToParcel, so it is lost on a parcel round trip.
     */
    private transient SparseArray<List<CarRental.ProductCarRentalPoi>> mPoiGroup;
    private int mFromDeepLinkPoiId;

    public static final Creator<CarRentalOptions> CREATOR = new Creator<CarRentalOptions>() {
        @Override
        public CarRentalOptions createFromParcel(Parcel parcel) {
            return new CarRentalOptions(parcel);
        }

        @Override
        public CarRentalOptions[] newArray(int count) {
            return new CarRentalOptions[count];
        }
    };

    /**
     * Starts from the current instant in UTC and overwrites year through minute, so seconds and
     * milliseconds keep their current values; a null date yields the current time. The month goes
     * to Calendar.MONTH unchanged, so it is read in Calendar's zero-based form.
     */
    public static Calendar toCalendar(CarRentalDate carRentalDate) {
        Calendar calendar = Calendar.getInstance(Util.UTC);

        if (carRentalDate != null) {
            calendar.set(Calendar.YEAR, carRentalDate.year());
            calendar.set(Calendar.MONTH, carRentalDate.month());
            calendar.set(Calendar.DATE, carRentalDate.day());
            calendar.set(Calendar.HOUR_OF_DAY, carRentalDate.hour());
            calendar.set(Calendar.MINUTE, carRentalDate.minute());
        }

        return calendar;
    }

    /**
     * Uses the device's default time zone, unlike toCalendar, and keeps the current year. For
     * month 2, day 5, 9:30 in a US locale it appends "03/05 9:30 AM", with only the time part
     * resized.
     */
    public static void appendDateTime(SpannableStringBuilder stringBuilder, CarRentalDate carRentalDate) {
        Calendar calendar = Calendar.getInstance();

        if (carRentalDate != null) calendar.set(Calendar.MONTH, carRentalDate.month());

        if (carRentalDate != null) calendar.set(Calendar.DATE, carRentalDate.day());

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        stringBuilder.append(dateFormat.format(calendar.getTime()));
        stringBuilder.append(" ");

        if (carRentalDate != null) calendar.set(Calendar.HOUR_OF_DAY, carRentalDate.hour());

        if (carRentalDate != null) calendar.set(Calendar.MINUTE, carRentalDate.minute());

        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        String time = timeFormat.format(calendar.getTime());
        int startLen = stringBuilder.length();
        stringBuilder.append(time);
        int endLen = stringBuilder.length();
        // AbsoluteSizeSpan's int constructor takes pixels, hence the conversion from 14dp.
        int textSize = (int) Util.dpToPx(14.0F);
        stringBuilder.setSpan(new AbsoluteSizeSpan(textSize), startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Defaults to today at 00:00 UTC for pickup and the same time one day later for return; add()
     * moves the same Calendar after it has been copied into the from date.
     */
    public CarRentalOptions() {
        Calendar calendar = Calendar.getInstance(Util.UTC);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        setFromDate(calendar);
        calendar.add(Calendar.DATE, 1);
        setToDate(calendar);
    }

    /**
     * Both dates are aligned to the opening hours of the POI at mStartIndex in mAllPois, and the
     * existing CarRentalDate objects are updated in place through refresh rather than replaced.
     */
    public final void applyOpeningHours() {
        if (mAllPois != null && !mAllPois.isEmpty()) {
            final CarRental.ProductCarRentalPoi endPoi = mAllPois.get(mStartIndex);
            CarRentalDate fromDate = mFromDate;
            Calendar calendar = toCalendar(fromDate);
            if (calendar != null) {
                CarRental.ProductCarRentalPoi.targetOpeningHours(calendar, endPoi.openingHoursFormatted());
                fromDate.refresh(calendar);
            }
            CarRentalDate toDate = mToDate;
            calendar = toCalendar(toDate);
            if (calendar != null) {
                CarRental.ProductCarRentalPoi.targetOpeningHours(calendar, endPoi.openingHoursFormatted());
                toDate.refresh(calendar);
            }
        }
    }

    public final boolean isDifferentPlace() {
        return mIsDifferentPlace;
    }

    public final MinMaxRequiredTitle getLuggagePickerRange() {
        return mLuggagePickerRange;
    }

    /**
     * Null until setPoiGroup or generatePoiGroup is called.
     */
    public final SparseArray getPoiGroup() {
        return mPoiGroup;
    }

    /**
     * Yields text such as "03/05 9:30 AM - 03/06 9:30 AM", with both time parts at 14dp.
     */
    public final SpannableStringBuilder getDateRangeText(Context context) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        appendDateTime(stringBuilder, mFromDate);
        stringBuilder.append(" - ");
        appendDateTime(stringBuilder, mToDate);

        return stringBuilder;
    }

    public final int getReturnAreaIdx() {
        return mReturnAreaIdx;
    }

    public final MinMaxRequiredTitle getSeatPickerRange() {
        return mSeatPickerRange;
    }

    public final void setAllPois(List list) {
        mAllPois = list;
    }

    public final void setAreas(List list) {
        mAreas = list;
    }

    public final void setLuggage(int number) {
        mCarRentalLuggage = number;
    }

    public final void setSeats(int number) {
        mCarRentalSeats = number;
    }

    public final List getAllPois() {
        return mAllPois;
    }

    public final void setDaysRange(DayPickerRange pickerRange) {
        mDaysRange = pickerRange;
    }

    public final List getAreas() {
        return mAreas;
    }

    public final void setDifferentPlace(boolean check) {
        mIsDifferentPlace = check;
    }

    public final void setDuration(DatePickerRange range) {
        mDuration = range;
    }

    public final int getLuggage() {
        return mCarRentalLuggage;
    }

    public final void markEmpty() {
        mIsEmptyOpts = true;
    }

    public final int getSeats() {
        return mCarRentalSeats;
    }

    public final void setEndIndex(int index) {
        mEndIndex = index;
    }

    public final void setFocusIndex(int index) {
        mFocusIndex = index;
    }

    public final void setFromDate(Calendar calendar) {
        mFromDate = new CarRentalDate(calendar);
    }

    public final void setFromDeepLinkPoiId(int value) {
        mFromDeepLinkPoiId = value;
    }

    /**
     * A missing from date is formatted as epoch millisecond 0.
     */
    public final String[] getFromDateStrings() {
        CarRentalDate startDate = mFromDate;
        return Goods.formatDateAndTime(startDate == null ? 0 : startDate.timeInMillis());
    }

    public final void setPickupAreaIdx(int index) {
        mGetAreaIdx = index;
    }

    public final void enableMoreButton() {
        mHasMoreButton = true;
    }

    public final String[] getToDateStrings() {
        CarRentalDate endDate = mToDate;
        return Goods.formatDateAndTime(endDate == null ? 0 : endDate.timeInMillis());
    }

    public final void setLuggagePickerRange(MinMaxRequiredTitle pickerRange) {
        mLuggagePickerRange = pickerRange;
    }

    public final void setPoiGroup(SparseArray group) {
        mPoiGroup = group;
    }

    public final DayPickerRange getDaysRange() {
        return mDaysRange;
    }

    public final void setPrice(ProductRentPrice price) {
        mPrice = price;
    }

    /**
     * Has an effect only when the options were marked empty and a date range is given;
     * dayPickerRange must then be non-null. With defaults() of 3 and a start on the 10th, the
     * return date becomes the 13th at the same time.
     */
    public final void resetDefaultDates(DatePickerRange datePickerRange, DayPickerRange dayPickerRange) {
        if (datePickerRange != null) {
            if (mIsEmptyOpts) {
                Calendar calendar = datePickerRange.toCalendar();
                setFromDate(calendar);
                calendar.add(Calendar.DATE, dayPickerRange.defaults());
                setToDate(calendar);
            }
        }
    }

    public final void setReturnAreaIdx(int idx) {
        mReturnAreaIdx = idx;
    }

    public final DatePickerRange getDuration() {
        return mDuration;
    }

    public final void setSeatPickerRange(MinMaxRequiredTitle pickerRange) {
        mSeatPickerRange = pickerRange;
    }

    public final int getEndIndex() {
        return mEndIndex;
    }

    public final void setStartIndex(int index) {
        mStartIndex = index;
    }

    public final CarRentalDate getFromDate() {
        return mFromDate;
    }

    public final void setToDate(Calendar calendar) {
        mToDate = new CarRentalDate(calendar);
    }

    public final int getStartIndex() {
        return mStartIndex;
    }

    public final Calendar getFromCalendar() {
        return toCalendar(mFromDate);
    }

    /**
     * Order is pickup area, return area, start POI, end POI.
     */
    public final int[] getIndexes() {
        return new int[]{
                mGetAreaIdx,
                mReturnAreaIdx,
                mStartIndex,
                mEndIndex
        };
    }

    public final int getFromDeepLinkPoiId() {
        return mFromDeepLinkPoiId;
    }

    public final CarRentalDate getToDate() {
        return mToDate;
    }

    /**
     * Groups mAllPois by area using mAreas and mDuration; call again after unparceling, since the
     * group is not parceled.
     */
    public final void generatePoiGroup() {
        mPoiGroup = CarRentalRequest.CarRentalPlace.generated(mAreas, mDuration, mAllPois);
    }

    public final Calendar getToCalendar() {
        return toCalendar(mToDate);
    }

    public final int getPickupAreaIdx() {
        return mGetAreaIdx;
    }

    /**
     * mEndIndex must be inside mAllPois when the list is non-empty; only a null or empty list
     * yields null.
     */
    public final ProductCarRentalPoi getEndPoi() {
        return mAllPois == null || mAllPois.isEmpty() ? null : mAllPois.get(mEndIndex);
    }

    @Override
    public final int rentDuration() {
        CarRentalDate carRentalDate = mFromDate;
        return carRentalDate == null ? 0 : carRentalDate.duration(mToDate);
    }

    /**
     * The argument is ignored; the duration comes only from the two dates.
     */
    @Override
    public final Object setRentDuration(final int DAYS_) {
        return CarRentalOptions.this;
    }

    /**
     * Delegates to ShopHelper.getMinRentDays with this object.
     */
    @Override
    public final int rentActualDuration() {
        return ShopHelper.getMinRentDays(this);
    }

    @Override
    public final String rentDurationHint(Context context) {
        return null;
    }

    @Override
    public final DayPickerRange dayPickerRange() {
        return null;
    }

    @Override
    public final String resolve(String string) {
        return string;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field; mPoiGroup is left out.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsDifferentPlace ? 1 : 0));
        dest.writeInt(mCarRentalSeats);
        dest.writeInt(mCarRentalLuggage);
        dest.writeParcelable(mFromDate, flags);
        dest.writeParcelable(mToDate, flags);
        dest.writeInt(mStartIndex);
        dest.writeInt(mEndIndex);
        dest.writeByte((byte) (mHasMoreButton ? 1 : 0));
        dest.writeInt(mFocusIndex);
        dest.writeParcelable(mDuration, flags);
        dest.writeParcelable(mDaysRange, flags);
        dest.writeParcelable(mSeatPickerRange, flags);
        dest.writeParcelable(mLuggagePickerRange, flags);
        dest.writeParcelable(mPrice, flags);
        dest.writeTypedList(mAreas);
        dest.writeInt(mReturnAreaIdx);
        dest.writeInt(mGetAreaIdx);
        dest.writeTypedList(mAllPois);
        dest.writeByte((byte) (mIsEmptyOpts ? 1 : 0));
        dest.writeInt(mFromDeepLinkPoiId);
    }

    /**
     * Looks up the pickup area's id in mPoiGroup, then takes mStartIndex from that area's list.
     * With areas of ids 7 and 9 and mGetAreaIdx 1, group 9 is used; if it holds 2 POIs and
     * mStartIndex is 2, the result is null. mGetAreaIdx must be a valid index into mAreas, or get
     * throws.
     */
    public final ProductCarRentalPoi getSelectedPoi() {
        SparseArray<List<ProductCarRentalPoi>> mPoiGroup = this.mPoiGroup;
        List<Country> mAreas = this.mAreas;
        List<ProductCarRentalPoi> mAllPois = null;

        if (mAreas != null && mPoiGroup != null)
            mAllPois = mPoiGroup.get(mAreas.get(mGetAreaIdx).id());

        // Returns null when areas or groups are absent, when the area has no group, or when the
        // start index is past the list's end.
        if (mAllPois == null || mAllPois.size() <= mStartIndex)
            return null;
        else
            return mAllPois.get(mStartIndex);
    }

    public final boolean hasMoreButton() {
        return mHasMoreButton;
    }

    /**
     * Reads in exactly the order writeToParcel writes; mPoiGroup stays null here.
     */
    public CarRentalOptions(Parcel in) {
        mIsDifferentPlace = in.readByte() != 0;
        mCarRentalSeats = in.readInt();
        mCarRentalLuggage = in.readInt();
        mFromDate = in.readParcelable(CarRentalDate.class.getClassLoader());
        mToDate = in.readParcelable(CarRentalDate.class.getClassLoader());
        mStartIndex = in.readInt();
        mEndIndex = in.readInt();
        mHasMoreButton = in.readByte() != 0;
        mFocusIndex = in.readInt();
        mDuration = in.readParcelable(DatePickerRange.class.getClassLoader());
        mDaysRange = in.readParcelable(DayPickerRange.class.getClassLoader());
        mSeatPickerRange = in.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
        mLuggagePickerRange = in.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
        mPrice = in.readParcelable(ProductRentPrice.class.getClassLoader());
        mAreas = in.createTypedArrayList(Country.CREATOR);
        mReturnAreaIdx = in.readInt();
        mGetAreaIdx = in.readInt();
        mAllPois = in.createTypedArrayList(ProductCarRentalPoi.CREATOR);
        mIsEmptyOpts = in.readByte() != 0;
        mFromDeepLinkPoiId = in.readInt();
    }
}
