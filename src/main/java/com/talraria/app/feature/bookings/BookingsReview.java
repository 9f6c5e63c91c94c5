/*
 * Deprecated booking-review model that implements several Goods interfaces so shop helpers and
 * binders can read it like goods. Getters return the stored fields. Members it has no data for
 * return fixed defaults (0, null, false, or true for isShowStockHint), and buyer details change
 * through setters that return this. Box and date-string work is delegated to ShopHelper, and
 * birthday display to ResourceStringBinder.
 */
package com.talraria.app.feature.bookings;

import format.ResourceStringBinder;

import android.content.Context;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.ShopHelper;

import java.util.List;
import java.util.Map;

@Deprecated
public class BookingsReview implements Goods.Info, Goods.Order, Goods.Name, Goods.BuyerEmail, Goods.BuyerPassportNumber, Goods.BuyerBirthday
{
    /**
     * mReviewType is returned by getReviewType, which BookingsReviewAdapter uses as the
     * RecyclerView view type when BookingAdapter creates holders.
     */
    private int id, mReviewType, mSessionIndex, mDateIndex;
    private String mSerialNo, mName, mBirthday, mPassportNumber, mEmail, mContactNo, mTitle;
    /**
     * The status objects may be null; orderStatus, paymentStatus and their message methods then
     * fall back to fixed codes and empty strings.
     */
    private Goods.OrderStatus mOrderStatus;
    private Goods.PaymentStatus mPaymentStatus;
    private List<? extends Goods.Session> mSessions;
    private List<? extends Goods.Category> mCategories, mOptionals;
    private List<? extends Goods.Buyers> mBuyers;
    private List<? extends Goods.Date> mDates;
    private ItineraryAmount amount;
    private float mTotalPrice;

    public int getReviewType() {
        return mReviewType;
    }

    @Override
    public int sessionIndex() {
        return mSessionIndex;
    }

    @Override
    public int dateIndex() {
        return mDateIndex;
    }

    @Override
    public int id()
    {
        throw null;
    }

    @Override
    public int buyMax() {
        return 0;
    }

    @Override
    public int buyMaxOptional() {
        return 0;
    }

    @Override
    public Object initBox() {
        // The initial box comes from ShopHelper.applySessionBox applied to this review. setBox
        // below ignores the selected index and returns this, and box() always reports 0.
        return ShopHelper.applySessionBox(this);
    }

    @Override
    public Object setBox(int selectIndex) {
        return this;
    }

    @Override
    public String makeUpDateString(Object netMarks, String languagesDate) {
        // Date formatting is passed to ShopHelper.stripRangeSuffix with both arguments unchanged.
        return ShopHelper.stripRangeSuffix(netMarks, languagesDate);
    }

    @Override
    public int box() {
        return 0;
    }

    @Override
    public boolean isFree()
    {
        return false;
    }

    @Override
    public Goods.Merchant merchant() {
        return null;
    }

    @Override
    public List dates() {
        return mDates;
    }

    @Override
    public Map allowedDates() {
        return null;
    }

    @Override
    public List sessions() {
        return mSessions;
    }

    @Override
    public List categories() {
        return mCategories;
    }

    @Override
    public List optionals() {
        return mOptionals;
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public int min() {
        return 0;
    }

    @Override
    public int stock() {
        return 0;
    }

    @Override
    public int step() {
        return 0;
    }

    @Override
    public List buyers() {
        return mBuyers;
    }

    @Override
    public Goods.Price priceUnit() {
        return null;
    }

    @Override
    public Goods.Amounts amount() {
        return amount;
    }

    @Override
    public Goods.Note note() {
        return null;
    }

    @Override
    public String title()
    {
        return mTitle;
    }

    @Override
    public int orderStatus() {
        // A null status maps to code 7 here and to an empty message in orderStatusMsg.
        return mOrderStatus == null ? 7 : mOrderStatus.orderStatus();
    }

    @Override
    public String orderStatusMsg(Context context) {
        return mOrderStatus == null ? "" : mOrderStatus.orderStatusMsg(context);
    }

    @Override
    public int paymentStatus() {
        // In the same way, a missing payment status yields 2 and an empty message.
        return mPaymentStatus == null ? 2 : mPaymentStatus.paymentStatus();
    }

    @Override
    public String paymentStatusMsg(Context context) {
        return mPaymentStatus == null ? "" : mPaymentStatus.paymentStatusMsg(context);
    }

    @Override
    public boolean isShowStockHint() {
        return true;
    }

    @Override
    public String serialNo() {
        return mSerialNo;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public Object setName(String Name) {
        // Setters store the raw value with no trimming or validation and return this, typed as
        // Object, so calls can be chained.
        this.mName = Name;
        return this;
    }

    @Override
    public String birthday() {
        return mBirthday;
    }

    @Override
    public String birthdayForShow() {
        // ResourceStringBinder builds the display form from this whole object, while birthday()
        // returns the stored raw string.
        return ResourceStringBinder.formatBirthday(this);
    }

    @Override
    public Object setBirthday(String Birthday) {
        this.mBirthday = Birthday;
        return this;
    }

    @Override
    public String passportNumber() {
        return mPassportNumber;
    }

    @Override
    public Object setPassportNumber(String PassportNumber) {
        this.mPassportNumber = PassportNumber;
        return this;
    }

    @Override
    public String email() {
        return mEmail;
    }

    @Override
    public Object setEmail(String Email) {
        this.mEmail = Email;
        return this;
    }
}
