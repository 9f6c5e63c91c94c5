/*
 * Holds the settings for a car rental pick-up search: places, date range and pick-up time, seat,
 * safe-seat and luggage counts, flight number, countries and flags. Instances travel between
 * components as a Parcelable, and the pickers edit one shared instance in place. Every field
 * except the two transient ones is written to the parcel and read back in one fixed order. The
 * address-query flag and the place item are left out, so after a parcel round trip they are false
 * and null.
 */
package com.talraria.app.rental.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.rental.car.adapter.tag.list.CarRentalPickUpTag;
import com.talraria.app.rental.car.request.CarRentPickUpRequest;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.util.Util;

import java.util.Calendar;
import java.util.List;

public class CarRentalPickUpOptions implements Parcelable, ProductDataProducer, ProductCarRental, Goods.CarTime {

    /**
     * New instances start at 2; the parcel constructor overwrites this with the stored value.
     */
    @CarRentalPickUpTag.Type private int mType = 2;
    private DatePickerRange mDayPickerRange;
    private String mAddress;
    private int mSeat;
    private int mSafeSeats;
    private int mLuggage;
    /**
     * Pick-up instant in epoch milliseconds; 0 means none has been chosen yet, which
     * setDayPickerRange and both pickers treat as unset.
     */
    private long mPickUpTime;
    private List<CarRentPickUpRequest.CarRentPlaceCountry> mCountries;
    private int mPickUpSign;
    private boolean mIsEnabledToSearch;
    private boolean mIsFromDeepLink;
    private String mFlightNumber;
    /**
     * Not parcelled, so it resets to false when the options are rebuilt from a parcel; mItems
     * below likewise comes back null.
     */
    private transient boolean mIsQueryAddress;
    private transient CarRentalRequest.CarRentalPlaceItem mItems;

    private CarRental.ProductCarRentalPoi mDeparture;
    private CarRental.ProductCarRentalPoi mArrival;
    private CarRental.ProductCarRentalPoi mCity;
    private CarRental.ProductCarRentalPoi mAirport;

    public CarRentalPickUpOptions(){
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field and corrupts the rest of the object.
     */
    public CarRentalPickUpOptions(Parcel in) {
        mType = in.readInt();
        mDeparture = in.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
        mArrival = in.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
        mCity = in.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
        mAirport = in.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
        mDayPickerRange = in.readParcelable(DatePickerRange.class.getClassLoader());
        mAddress = in.readString();
        mFlightNumber = in.readString();
        mSeat = in.readInt();
        mPickUpTime = in.readLong();
        mLuggage = in.readInt();
        mSafeSeats = in.readInt();
        mPickUpSign = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false.
        mIsEnabledToSearch = in.readByte() != 0;
        // A null country list is written as a negative length and read back as null.
        mCountries = in.createTypedArrayList(CarRentPickUpRequest.CarRentPlaceCountry.CREATOR);
        mIsFromDeepLink = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The first value written is the type and the last is the deep-link flag; any new field
        // must be added at the same point here and in the parcel constructor.
        dest.writeInt(mType);
        dest.writeParcelable(mDeparture, flags);
        dest.writeParcelable(mArrival, flags);
        dest.writeParcelable(mCity, flags);
        dest.writeParcelable(mAirport, flags);
        dest.writeParcelable(mDayPickerRange, flags);
        dest.writeString(mAddress);
        dest.writeString(mFlightNumber);
        dest.writeInt(mSeat);
        dest.writeLong(mPickUpTime);
        dest.writeInt(mLuggage);
        dest.writeInt(mSafeSeats);
        dest.writeInt(mPickUpSign);
        dest.writeByte((byte) (mIsEnabledToSearch ? 1 : 0));
        dest.writeTypedList(mCountries);
        dest.writeByte((byte) (mIsFromDeepLink ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Needed by the Parcelable contract to rebuild instances, for example when another class reads
     * this one with readParcelable.
     */
    public static final Creator<CarRentalPickUpOptions> CREATOR = new Creator<CarRentalPickUpOptions>() {
        @Override
        public CarRentalPickUpOptions createFromParcel(Parcel in) {
            return new CarRentalPickUpOptions(in);
        }

        @Override
        public CarRentalPickUpOptions[] newArray(int size) {
            return new CarRentalPickUpOptions[size];
        }
    };

    public final CarRental.ProductCarRentalPoi getArrival() {
        return mArrival;
    }

    public final void setArrival(CarRental.ProductCarRentalPoi mArrival) {
        this.mArrival = mArrival;
    }

    public final CarRental.ProductCarRentalPoi getCity() {
        return mCity;
    }

    public final void setCity(CarRental.ProductCarRentalPoi mCity) {
        this.mCity = mCity;
    }

    public final void setCountries(List countries) {
        mCountries = countries;
    }

    public final List getCountries() {
        return mCountries;
    }

    public final DatePickerRange getDayPickerRange() {
        return mDayPickerRange;
    }

    public final void setDayPickerRange(DatePickerRange dayPickerRange) {
        mDayPickerRange = dayPickerRange;
        // The pick-up time is taken from the range only while it is still 0, so a time already
        // picked survives a new range.
        if (mPickUpTime==0){
            mPickUpTime = dayPickerRange.toCalendar().getTimeInMillis();
        }
    }

    public final CarRental.ProductCarRentalPoi getDeparture() {
        return mDeparture;
    }

    public final void setDeparture(CarRental.ProductCarRentalPoi mDeparture) {
        this.mDeparture = mDeparture;
    }

    public final boolean isEnabledToSearch() {
        return mIsEnabledToSearch;
    }

    public final void enableSearch() {
        // One-way switch: nothing here clears it, and it is kept across parcelling.
        this.mIsEnabledToSearch = true;
    }

    public final String getFlightNumber() {
        return mFlightNumber;
    }

    public final void setFlightNumber(String flightNumber) {
        mFlightNumber = flightNumber;
    }

    public final boolean isFromDeepLink() {
        return mIsFromDeepLink;
    }

    public final void markFromDeepLink() {
        // One-way switch like enableSearch; it is kept across parcelling too.
        mIsFromDeepLink = true;
    }

    public final boolean isQueryAddress() {
        return mIsQueryAddress;
    }

    public final void setQueryAddress(boolean queryAddress) {
        mIsQueryAddress = queryAddress;
    }

    public final CarRentalRequest.CarRentalPlaceItem getItems() {
        return mItems;
    }

    public final void setItems(CarRentalRequest.CarRentalPlaceItem items) {
        mItems = items;
    }

    public final int getLuggage() {
        return mLuggage;
    }

    public final void setLuggage(int luggage) {
        mLuggage = luggage;
    }

    public final int getPickUpSign() {
        return mPickUpSign;
    }

    public final void setPickUpSign(int pickUpSign) {
        mPickUpSign = pickUpSign;
    }

    public final long getPickUpTime() {
        return mPickUpTime;
    }

    public final void setPickUpTime(long pickUpTime) {
        mPickUpTime = pickUpTime;
    }

    public final String getPickUpDateString(){
        // The UTC calendar matches the zone the pickers use when they build the pick-up time.
        Calendar cal = Calendar.getInstance(Util.UTC);
        cal.setTimeInMillis(mPickUpTime);
        return ShopHelper.formatCalendarRange(cal);
    }

    @Override
    public final String carTimeString(Calendar c) {
        throw null;
    }

    public final int type() {
        return mType;
    }

    public final void setType(int type) {
        this.mType = type;
    }

    public final void setSeat(int seat) {
        this.mSeat = seat;
    }

    public final int getSafeSeats() {
        return mSafeSeats;
    }

    public final void setSafeSeats(int safeSeats) {
        this.mSafeSeats = safeSeats;
    }

    public final int getSeat() {
        return mSeat;
    }

    @Override
    public final String resolve(String name) {
        // Returns the name unchanged.
        return name;
    }

    public final CarRental.ProductCarRentalPoi getAirport() {
        return mAirport;
    }

    public final void setAirport(CarRental.ProductCarRentalPoi airport) {
        this.mAirport = airport;
    }

    public final String address() {
        return mAddress;
    }

    public final void setAddress(String address) {
        this.mAddress = address;
    }

}
