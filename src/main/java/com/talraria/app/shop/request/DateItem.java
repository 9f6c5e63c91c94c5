/*
 * Models one bookable date for a product. Gson fills id, type, the DateValue range, session
 * sub-items, amount and the price lists. Display price, box, a cached date key and two price flags
 * are set locally. Start and end times, the formatted range, the date key and the box are all
 * derived by ShopHelper from this object. Every field, local ones included, goes through a Parcel
 * in a fixed order that the Parcel constructor mirrors.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.ShopHelper;

import java.util.List;

public class DateItem implements Parcelable, Goods.Date, Goods.Session, Goods.Optional<SessionCategory>, Goods.DisplayPrice {

    public static final Creator<DateItem> CREATOR = new Creator<DateItem>() {
        @Override
        public DateItem createFromParcel(Parcel in) {
            return new DateItem(in);
        }

        @Override
        public DateItem[] newArray(int size) {
            return new DateItem[size];
        }
    };

    private double mDisplayPrice;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    int id;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    String type;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("value")
    DateValue value;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("subitems")
    List<SessionItem> subitems;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("subitem")
    SessionItem subitem;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("amount")
    ItineraryAmount amount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("prices")
    List<SessionCategory> prices;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("optional")
    List<SessionCategory> optional;

    /**
     * These four have no Gson annotations; after a Parcel round trip they keep the values set
     * locally.
     */
    private int box;
    private String mAllowedDateKey;
    private boolean mHasManyPrice;
    private boolean mIsBestPrice;

    public DateItem() {}

    public DateItem setId(int id) {
        this.id = id;
        return this;
    }

    public DateItem setValue(DateValue value) {
        this.value = value;
        return this;
    }

    public DateItem setPrices(List<SessionCategory> prices)
    {
        this.prices = prices;
        return this;
    }

    public DateItem setOptional(List<SessionCategory> optional)
    {
        this.optional = optional;
        return this;
    }

    public List<SessionCategory> prices()
    {
        return prices;
    }

    /**
     * Object-returning form that delegates to setDisplayPrice_2, which returns this as DateItem
     * for chaining; setManyPrice and setBestPrice follow the same pattern.
     */
    public Object setDisplayPrice(double option)
    {
        return setDisplayPrice_2(option);
    }

    public DateItem setDisplayPrice_2(double displayPrice)
    {
        this.mDisplayPrice = displayPrice;
        return this;
    }

    public double displayPrice() {
        return mDisplayPrice;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public List<SessionCategory> optional()
    {
        return optional;
    }

    @Override
    public String name()
    {
        // A date has no name of its own here, so callers always get null.
        return null;
    }

    @Override
    public String keyFormatted() {
        // Formats the instant from startLong, so the key follows whatever ShopHelper.getStartTime
        // derives.
        return Goods.formatDate(startLong());
    }

    public Object setManyPrice(boolean option)
    {
        return setManyPrice_2(option);
    }

    public DateItem setManyPrice_2(boolean option)
    {
        mHasManyPrice = option;
        return this;
    }

    public boolean hasManyPrice() {
        return mHasManyPrice;
    }

    public Object setBestPrice(boolean option)
    {
        return setBestPrice_2(option);
    }

    public DateItem setBestPrice_2(boolean option)
    {
        mIsBestPrice = option;
        return this;
    }

    public boolean isBestPrice() {
        return mIsBestPrice;
    }

    public DateItem setSubItem(SessionItem subitem) {
        this.subitem = subitem;
        return this;
    }

    @Override
    public Object initBox() {
        // Hands this item to ShopHelper.applySessionBox and returns its result unchanged.
        return ShopHelper.applySessionBox(this);
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public DateValue value() {
        return value;
    }

    public List<SessionItem> subItems() {
        return subitems;
    }

    @Override
    public int[] startYYYYMMdd() {
        return yyyyMMdd(startLong());
    }

    @Override
    public long startLong() {
        return ShopHelper.getStartTime(this);
    }

    @Override
    public String date() {
        return ShopHelper.formatDateRange(this);
    }

    /**
     * Computes the key on first use and caches it. Because the check is isEmpty, a key that comes
     * back null or "" is recomputed on every call. The cache is parcelled too, so a restored item
     * keeps its key.
     */
    public String allowedDateKey() {

        if(TextUtils.isEmpty(mAllowedDateKey))
        {
            mAllowedDateKey = generatedAllowedDateKey();
        }

        return mAllowedDateKey;
    }

    public String generatedAllowedDateKey() {
        return ShopHelper.getDateKey(this);
    }

    public SessionItem subItem() {
        return subitem;
    }

    @Override
    public Goods.Amounts amount() {
        return amount;
    }

    public DateItem setAmount(ItineraryAmount amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public int box() {
        return box;
    }

    @Override
    public DateItem setBox(int box) {
        this.box = box;
        return this;
    }

    /**
     * startYYYYMMdd and endYYYYMMdd both go through this method, so a subclass override changes
     * both.
     */
    @Override
    public int[] yyyyMMdd(long longDate) {
        return ShopHelper.toYearMonthDay(longDate);
    }

    public int[] endYYYYMMdd() {
        return yyyyMMdd(endLong());
    }

    @Override
    public long endLong() {
        return ShopHelper.getEndTime(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor: each write must match a read of
     * the same type at the same position, or every later field reads shifted data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        // writeParcelable and writeTypedList accept null and read back as null, so an unset value,
        // amount or list survives the round trip.
        dest.writeParcelable(this.value, flags);
        dest.writeTypedList(this.subitems);
        dest.writeParcelable(this.subitem, flags);
        dest.writeParcelable(this.amount, flags);
        dest.writeTypedList(this.prices);
        dest.writeTypedList(this.optional);
        dest.writeInt(this.box);
        dest.writeString(this.mAllowedDateKey);
        dest.writeDouble(this.mDisplayPrice);
        // Booleans are written as single bytes, 1 for true, and any nonzero byte reads back as
        // true.
        dest.writeByte((byte) (mHasManyPrice ? 1 : 0));
        dest.writeByte((byte) (mIsBestPrice ? 1 : 0));
    }

    public DateItem(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        // Each readParcelable gets the class loader of its concrete type so the matching CREATOR
        // can be found.
        this.value = in.readParcelable(DateValue.class.getClassLoader());
        this.subitems = in.createTypedArrayList(SessionItem.CREATOR);
        this.subitem = in.readParcelable(SessionItem.class.getClassLoader());
        this.amount = in.readParcelable(ItineraryAmount.class.getClassLoader());
        this.prices = in.createTypedArrayList(SessionCategory.CREATOR);
        this.optional = in.createTypedArrayList(SessionCategory.CREATOR);
        this.box = in.readInt();
        this.mAllowedDateKey = in.readString();
        this.mDisplayPrice = in.readDouble();
        this.mHasManyPrice = in.readByte() != 0;
        this.mIsBestPrice = in.readByte() != 0;
    }
}
