/*
 * Holds the state of one itinerary purchase: product data such as title, cautions, categories,
 * dates and sessions; the buyer's input such as contact, payment, car rental and delivery; and the
 * resulting order and payment state. Callers fill it through chained setters that return this, and
 * read it back through the Goods interfaces it implements. Date selection needs setDates followed
 * by generatedAllowKeys, which builds the allowed-date map, the min/max range and each date's
 * display and best-price flags. msg, paymentStatusMsg and orderStatusMsg turn numeric codes into
 * localized strings. The object crosses screens as a Parcelable, so the write and read steps must
 * keep the same field order.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import text.ResourceStringBinder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalDate;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MobileDataPlan;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.Partner;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.SessionCategory;
import com.talraria.app.shop.request.SessionItem;
import com.talraria.app.shop.request.Voucher;
import com.talraria.app.util.IntegerExt;
import com.talraria.app.util.Util;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A single mutable object that serves every Goods role at once. Most setters return this so a
 * caller can chain them, and most getters hand back the stored reference itself, so a change a
 * caller makes to a returned list or array is seen here too.
 */
public class ItineraryGoods implements Parcelable,
        Goods.Admission,
        Goods.VouchersSet,
        Goods.DateRange,
        Goods.Supported,
        Goods.SessionSelector<DateItem, SessionItem>,
        Goods.ContractEvent,
        Goods.Amounts,
        Goods.BuyerCardAllowedSave,
        Goods.Info,
        Goods.Statement,
        Goods.Name,
        Goods.BuyerEmail,
        Goods.BuyerPhone,
        Goods.Gender,
        Goods.BuyerBirthday,
        Goods.BuyerPayWay,
        Goods.BuyerCardCCV,
        Goods.Order,
        Goods.GoodsErrorMsg,
        Goods.GoodsSeriesTypes,
        Goods.CarRentalPOIs,
        Goods.GetCarPlace,
        Goods.ReturnCarPlace,
        Goods.GetCarTime,
        Goods.ReturnCarTime,
        Goods.RentDuration,
        Goods.InvoiceRule,
        Goods.VatRule,
        Goods.CreditCardTypes,
        Goods.BuyerPassportNumber,
        Goods.OrderConfirmHeader,
        Goods.BuyerDelivery,
        Goods.MultiNotes,
        Goods.BuyerSimWiFi,
        Goods.MobileDataPlan,
        Goods.BuyerForeigner,
        Goods.BuyerRequired,
        Goods.BuyerMarketing,
        Goods.CarRentalPickUpOpts,
        Goods.PickUpElements {
    @Expose
    @SerializedName("")
    private String mTitle;
    /** The product category the booking was started from (set by the journal product screen). */
    public String category, journalCategory;

    @Expose
    @SerializedName("")
    private int mMinimum;

    @Expose
    @SerializedName("")
    private int mStocks;
    @Expose
    @SerializedName("")
    private String[] mCautions;
    @Expose
    @SerializedName("")
    private ItineraryCancellation mCancellation;
    @Expose
    @SerializedName("")
    private String[] mCustomerService;
    @Expose
    @SerializedName("")
    private ItineraryContraction mContractContent;

    @Expose
    @SerializedName("")
    private List<SessionCategory> mCategories;
    @Expose
    @SerializedName("")
    private List<SessionCategory> mOptionals;

    /**
     * Upper bound reported by buyMax(); it is filled only through setBuyMax and never derived from
     * mStocks.
     */
    private int mBuyMax;
    private ItineraryPrice mPriceUnit;
    private ProductRentPrice mPrice;
    /**
     * Position of the chosen date, held as a plain int through setDateIndex and dateIndex();
     * nothing in this class checks it against mDates.
     */
    private int mDateIndex;
    private int mSessionIndex;
    private String mSerialNo;
    private int mStep;
    private boolean mCategoryContract;
    private List<ItineraryPartner> mBuyers;
    /**
     * Starts at -1 instead of 0, so a new instance reports -1 from payWay() until setPayWay stores
     * a value.
     */
    private int mPayWay = -1;
    private String mName, mPhone, mEmail, mContactNo, mUserId, mProductionId;
    private List<SessionItem> mSessions;
    private List<SessionCategory> mSessionPrices;
    private boolean mIsAllowedSaveCard;
    private int mPaymentStatus;
    private String mPaymentStatusMsg;
    private int mOrderStatus;
    private String mAuthId, mTargetId;
    private boolean mShowContract;
    private DateItem mTargetDate;
    private SessionItem mTargetSession;
    private int type;
    private int itemType;
    private ItineraryNote mNote;
    private String[] admission;
    private List<Voucher> mVouchers;
    private int[] mPaymentTypes;
    private int[] mOrderGetTypes;
    private List<CarRental.ProductCarRentalPoi> mCarPois;
    private int mGetCarIndex, mReturnCarIndex;
    private String mInvoice;
    /**
     * Wrapped in CarRentalDate by the calendar setters so the times can be written to a Parcel;
     * the calendar getters unwrap them and return null when unset.
     */
    private CarRentalDate mGetCarTime, mReturnCarTime;
    private int mRentDuration;
    private int[] mCardTypes;
    private boolean hasInvoice, hasVatNumber;
    private int mGender;
    private String mBirthday;
    private String mPassportNumber, mOrderConfirmSubtext;
    private CarRental.HasRequired mPaymentBirthday, mPaymentIdOfficial;
    private PayRequest.PayCarRental mPayCarRental;
    private ItineraryMerchant merchant;
    private Delivery delivery;
    private List<IntegerExt> mDeliverySelected;
    private String mDeliveryAddress;
    private Delivery.DeliveryValue mDeliveryValue;
    private List<ItineraryNote> mNotes;
    private boolean mIsFree;
    private SimWiFiOptions mSimWiFiOpts;
    private boolean mIsShowStockHint;
    private List<String> mSectionIds;
    private DayPickerRange mDayPickerRange;
    private MobileDataPlan mMobileDataPlan;
    private boolean mIsForeigner;
    private int mBuyerRequiredType;
    private ItineraryMarketingSupply mMarketingSupply;
    private CarRentalPickUpOptions mPickupOpts;
    private CarRentalRequest.CarRentalPlaceItem mPickupElements;

    /**
     * These fields are never written in writeToParcel, so an instance rebuilt from a Parcel has no
     * dates, no allowed-date map, no price group and no CCV, and both range bounds are 0 until
     * they are set again.
     */
    private transient boolean mIsSupportedGooglePay;
    private transient long mMaxDate, mMinDate;
    /**
     * Keyed by a number of rental days. replaceSimPrice looks it up with rentActualDuration().
     */
    private transient SparseArray<SessionCategory> mPriceGroup;
    private transient String mCCV;
    @Expose
    @SerializedName("")
    private transient List<DateItem> mDates;
    /**
     * Filled by generatedAllowKeys, which maps each date's generatedAllowedDateKey() to that date.
     * It stays null until that method runs with a non-null date list.
     */
    private transient Map<String, DateItem> mAllowedDateKeys;

    public ItineraryGoods() {
    }

    public ItineraryGoods(ItineraryNote note) {
        setNote(note);
    }

    public ItineraryGoods setType(int type) {
        this.type = type;
        return this;
    }

    public ItineraryGoods setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public ItineraryGoods setContractContent(ItineraryContraction contraction) {
        mContractContent = contraction;
        return this;
    }

    public ItineraryGoods setSectionIds(List<String> mSectionIds) {
        this.mSectionIds = mSectionIds;
        return this;
    }

    /**
     * Converts the stored string ids to integers. It returns null when no ids were set. An entry
     * that Integer.parseInt rejects, including a null entry, is logged and skipped, so
     * ["12","x","7"] gives [12, 7] and the result can be shorter than the input.
     */
    public List<Integer> sectionIdsInt() {
        List<Integer> ret = null;

        if (mSectionIds != null) {
            ret = new ArrayList<>();

            for (int i = 0; i < mSectionIds.size(); ++i) {
                try {
                    ret.add(Integer.parseInt(mSectionIds.get(i)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    public int itemType() {
        return itemType;
    }

    @Override
    public int type() {
        return type;
    }

    public ItineraryGoods setAuthId(String s) {
        mAuthId = s;

        return this;
    }

    public String authId() {
        return mAuthId;
    }

    public ItineraryGoods setTargetId(String s) {
        mTargetId = s;

        return this;
    }

    /**
     * Creates the list on first use and keeps it in the field, so the result is never null and
     * items a caller adds to it stay with this goods.
     */
    @Override
    public List<ItineraryPartner> buyers() {
        return mBuyers == null ? mBuyers = new ArrayList<>() : mBuyers;
    }

    /**
     * Builds the "please input" prompt from the element's title, or returns null when the element
     * is absent, so msg gives null for a pick-up field that is not configured.
     */
    private static String pickUpElementMsg(Context c, Goods.Title t) {
        if (t == null) {
            return null;
        }

        return String.format(c.getString(R.string.prod_please_input_note), t.title());
    }

    /**
     * Maps a validation or error flag to a localized message. Most flags pick a string resource
     * id; a few build a formatted msg instead. The result is the resource text when an id was
     * chosen, otherwise msg, which stays null for any flag not listed and for a flag whose guard
     * breaks early.
     */
    @Override
    public String msg(Context c, int flag, String... objs) {
        // isForeground is true only when pick-up options exist and their getItems() is non-null.
        // The pick-up cases from 1005 on return null otherwise. They read the options' items, not
        // mPickupElements.
        CarRentalPickUpOptions opt = mPickupOpts;
        CarRentalRequest.CarRentalPlaceItem item = (opt == null
                ? null : opt.getItems());
        boolean isForeground = item != null;
        int id = 0;
        String msg = null;

        switch (flag) {
            case 100:
                id = R.string._please_choose_a_payment_method;
                break;
            case 101:
                id = R.string._please_fill_in_phone_number;
                break;
            case 102:
                id = R.string._please_fill_in_name;
                break;
            case 103:
                id = R.string._please_fill_in_email;
                break;
            case 104:
                id = R.string._incorrect_email_format;
                break;
            case 105:
                id = R.string._please_choose_count;
                break;
            case 106:
                id = R.string._please_choose_a_date;
                break;
            case 107:
                id = R.string._please_choose_a_session;
                break;
            case 108:
                // With no contract content there is no name to put into the "agree with" text, so
                // the method returns null.
                if (contractContent() == null) {
                    break;
                }

                msg = String.format(c.getString(R.string._please_agree_with_the_1s), contractContent().name());
                break;
            case 109:
                id = R.string.prod_please_fill_in_credit_card_number;
                break;
            case 110:
                id = R.string.prod_please_fill_in_credit_card_date;
                break;
            case 111:
                id = R.string.prod_please_fill_in_ccv;
                break;
            case 112:
                id = R.string.prod_credit_card_invalid_format;
                break;
            case 113:
                id = R.string.prod_credit_card_invalid_date;
                break;
            case 114:
                id = R.string.prod_invalid_ccv;
                break;
            case 115:
                id = R.string.prod_invalid_credit_card;
                break;
            case 116:
                id = R.string._please_choose_a_credit_card;
                break;
            case 117:
                // Payment failures are keyed by the stored payment status rather than by the flag.
                // Any status not listed here, for example 0, 1 or 14, falls to the generic
                // cancel-trade message.
                switch (paymentStatus()) {
                    case 3:
                        id = R.string._card_error;
                        break;
                    case 4:
                        id = R.string._bank_system_error;
                        break;
                    case 5:
                        id = R.string._duplicate_transaction;
                        break;
                    case 6:
                        id = R.string._bank_merchant_account_data_error;
                        break;
                    case 7:
                        id = R.string._amount_error;
                        break;
                    case 8:
                        id = R.string._order_number_duplicate;
                        break;
                    case 9:
                        id = R.string._redeem_failed;
                        break;
                    case 10:
                        id = R.string._bank_error;
                        break;
                    case 11:
                        id = R.string._refunding;
                        break;
                    case 12:
                        id = R.string._refunded;
                        break;
                    case 13:
                        id = R.string._payment_processing;
                        break;
                    default:
                        id = R.string.prod_err_access_fail_cancel_trade;
                        break;
                }
                break;
            case 118:
                id = R.string.prod_fail_remove_legacy_credit_card;
                break;
            case 119:
                id = R.string.prod_invalidated_birth;
                break;
            case 120:
                id = R.string.prod_error_tw_id_or_ppn;
                break;
            case 121:
                // Needs mNote to be set; it reads the note's title without a null check.
                msg = String.format(c.getString(R.string.prod_please_input_note), note().title());
                break;
            case 122:
                id = R.string.prod_error_locked_30s;
                break;
            case 124:
                id = R.string._invalid_tax_id_number;
                break;
            case 125:
                id = R.string._pleaser_enter_the_recipient_address;
                break;
            case 1005:
                if (!isForeground) {
                    break;
                }

                // A pick-up option type of 2 names the pick-up location in the prompt, and any
                // other type names the drop-off location.
                int pickOrDrop = mPickupOpts.type() == 2 ? R.string._pick_up_location : R.string._drop_off_location;

                msg = String.format(c.getString(R.string.prod_please_input_note), c.getString(pickOrDrop));
                break;
            case 1008:
                if (!isForeground) {
                    break;
                }

                // Reads flightNumber() without a null check, unlike seat, luggage and safe seat,
                // which go through pickUpElementMsg.
                msg = String.format(c.getString(R.string.prod_please_input_note), item.flightNumber().title());
                break;
            case 1009:
                if (!isForeground) {
                    break;
                }

                msg = pickUpElementMsg(c, item.seat());
                break;
            case 1010:
                if (!isForeground) {
                    break;
                }

                msg = pickUpElementMsg(c, item.luggage());
                break;
            case 1011:
                if (!isForeground) {
                    break;
                }

                msg = pickUpElementMsg(c, item.safeSeat());
                break;
            case 1013:
                if (!isForeground) {
                    break;
                }

                // Needs the pick-up items to be present, but the message itself is fixed and does
                // not use them.
                id = R.string._unable_to_estimate_the_cost_for_this_address;
                break;
            case 135:
                id = R.string._this_product_is_only_available_for_foreign_traveler;
                break;
        }

        return id != 0 ? c.getString(id) : msg;
    }

    @Override
    public int buyMax() {
        return mBuyMax;
    }

    @Override
    public int buyMaxOptional() {
        return 0;
    }

    public String productionId() {
        return this.mProductionId;
    }

    public ItineraryGoods setProductionId(String productionId) {
        this.mProductionId = productionId;
        return this;
    }

    @Override
    public List<? extends Goods.Session> sessions() {
        return this.mSessions;
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public String[] cautions() {
        return mCautions;
    }

    @Override
    public ItineraryCancellation cancellation() {
        return mCancellation;
    }

    @Override
    public int min() {
        return mMinimum;
    }

    @Override
    public ItineraryMerchant merchant() {
        return merchant;
    }

    @Override
    @Deprecated
    public Goods.Amounts amount() {
        return null;
    }

    @Override
    public String[] customerService() {
        return mCustomerService;
    }

    @Override
    public ItineraryContraction contractContent() {
        return mContractContent;
    }

    @Override
    public List<? extends Goods.Category> categories() {
        return mCategories;
    }

    @Override
    public List<SessionCategory> optionals() {
        return mOptionals;
    }

    @Override
    public Goods.Note note() {
        return mNote;
    }

    @Override
    public int step() {
        return mStep;
    }

    /**
     * Returns 0 when no price unit has been set, otherwise the unit's subtotal.
     */
    public float totalPrice() {
        return mPriceUnit == null ? 0 : mPriceUnit.priceSubtotal();
    }

    @Override
    public List<ItineraryNote> notes() {
        return this.mNotes;
    }

    public ItineraryGoods setNotes(List<ItineraryNote> n) {
        this.mNotes = n;
        return this;
    }

    public ItineraryGoods setNote(ItineraryNote n) {
        mNote = n;
        return this;
    }

    public ItineraryGoods setMobileDataPlan(MobileDataPlan m) {
        mMobileDataPlan = m;
        return this;
    }

    @Override
    public Goods.DataPlan mobileDataPlan() {
        return mMobileDataPlan;
    }

    @Override
    public String[] admission() {
        return this.admission;
    }

    public ItineraryGoods setAdmission(String[] admission) {
        this.admission = admission;
        return this;
    }

    @Override
    public List<Voucher> vouchers() {
        return this.mVouchers;
    }

    public ItineraryGoods setVouchers(List<Voucher> mVouchers) {
        this.mVouchers = mVouchers;
        return this;
    }

    @Override
    public String phone() {
        return this.mPhone;
    }

    @Override
    public ItineraryGoods setPhone(String phone) {
        mPhone = phone;
        return this;
    }

    @Override
    public ItineraryPrice priceUnit() {
        return mPriceUnit;
    }

    public ProductRentPrice price() {
        return mPrice;
    }

    public ItineraryGoods setPriceUnit(ItineraryPrice unit) {
        mPriceUnit = unit;
        return this;
    }

    public ItineraryGoods setCategories(List<SessionCategory> categories) {
        mCategories = categories;
        return this;
    }

    @Override
    public ItineraryGoods setTargetSession(SessionItem targetSession) {
        mTargetSession = targetSession;
        return this;
    }

    @Override
    public ItineraryGoods setDateIndex(int i) {
        mDateIndex = i;
        return this;
    }

    @Override
    public ItineraryGoods setSessionIndex(int i) {
        mSessionIndex = i;
        return this;
    }

    public ItineraryGoods setSessions(List<SessionItem> list) {
        this.mSessions = list;
        return this;
    }

    public ItineraryGoods setBuyers(List<ItineraryPartner> buyers) {
        mBuyers = buyers;
        return this;
    }

    public ItineraryGoods setOptionals(List<SessionCategory> optionals) {
        mOptionals = optionals;
        return this;
    }

    public ItineraryGoods setPrice(ProductRentPrice price) {
        mPrice = price;
        return this;
    }

    public ItineraryGoods setPriceGroup(SparseArray<SessionCategory> pg) {
        this.mPriceGroup = pg;
        return this;
    }

    public ItineraryGoods setStocks(int s) {
        mStocks = s;
        return this;
    }

    public ItineraryGoods setSerialNo(String s) {
        mSerialNo = s;
        return this;
    }

    public ItineraryGoods setCardTypes(int[] types) {
        mCardTypes = types;
        return this;
    }

    public ItineraryGoods setPayCarRental(PayRequest.PayCarRental carRental) {
        mPayCarRental = carRental;
        return this;
    }

    public PayRequest.PayCarRental carRental() {
        return mPayCarRental;
    }

    @Override
    public String serialNo() {
        return mSerialNo;
    }

    public ItineraryGoods setContactNo(String c) {
        mContactNo = c;
        return this;
    }

    public String contactNo() {
        return mContactNo;
    }

    public ItineraryGoods setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public String userId() {
        return this.mUserId;
    }

    public ItineraryGoods setCancel(ItineraryCancellation cancellation) {
        mCancellation = cancellation;
        return this;
    }

    public ItineraryGoods setMinimum(int minimum) {
        mMinimum = minimum;
        return this;
    }

    public ItineraryGoods setHasInvoice(boolean hasInvoice) {
        this.hasInvoice = hasInvoice;
        return this;
    }

    public ItineraryGoods setHasVatNumber(boolean hasVat) {
        hasVatNumber = hasVat;
        return this;
    }

    public boolean hasVatNumber() {
        return hasVatNumber;
    }

    public boolean hasInvoice() {
        return hasInvoice;
    }

    public ItineraryGoods setShowContract(boolean v) {
        mShowContract = v;
        return this;
    }

    @Override
    public boolean isShowContract() {
        return mShowContract;
    }

    public ItineraryGoods setPaymentStatus(int status) {
        mPaymentStatus = status;
        return this;
    }

    @Override
    public int paymentStatus() {
        return mPaymentStatus;
    }

    /**
     * Turns the stored payment status into display text. Statuses 2 to 10 and 15 share one
     * "failed" text. Status 0, 14, 16 and any unlisted value return the empty string that msg
     * starts with, never null.
     */
    @Override
    public String paymentStatusMsg(Context context) {
        int id = 0;
        String msg = "";

        switch (paymentStatus()) {
            case 1:
                id = R.string._paid;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 15:
                msg = context.getString(R.string._payment_failed);

                // Append the detail from the payment service when there is one
                if (!TextUtils.isEmpty(mPaymentStatusMsg)) {
                    List<Object> parts = new ArrayList<>();
                    parts.add(msg);
                    parts.add(mPaymentStatusMsg);
                    msg = TextUtils.join(", ", parts.toArray());
                }
                break;
            case 11:
                id = R.string._refunding;
                break;
            case 12:
                id = R.string._refunded;
                break;
            case 13:
                id = R.string._payment_processing;
                break;
            case 17:
                id = R.string._payment_unpaid;
                break;
            default:
                break;
        }

        // The shared failure text is kept in msg and leaves id at 0, so it is returned as is;
        // every other listed status resolves its own resource here.
        return id != 0 ? context.getString(id) : msg;
    }

    public ItineraryGoods setCautions(String[] cautions) {
        mCautions = cautions;
        return this;
    }

    public ItineraryGoods setCustomerService(String[] customers) {
        mCustomerService = customers;
        return this;
    }

    @Override
    public ItineraryGoods setName(String mName) {
        this.mName = mName;
        return this;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public ItineraryGoods setEmail(String email) {
        mEmail = email;
        return this;
    }

    @Override
    public String email() {
        return mEmail;
    }

    @Override
    public ItineraryGoods setGender(int gender) {
        mGender = gender;
        return this;
    }

    @Override
    public int gender() {
        return mGender;
    }

    @Override
    public CharSequence bulletAdmission() {
        return bullet(admission());
    }

    @Override
    public CharSequence bulletCautions() {
        return bullet(cautions());
    }

    @Override
    public CharSequence bulletCustomerService() {
        return bullet(customerService());
    }

    /**
     * The three bullet methods above all format through this one, so changing it changes all three
     * lists.
     */
    @Override
    public CharSequence bullet(String[] strings) {
        return ResourceStringBinder.bullet(strings);
    }

    public boolean hasContract() {
        return mCategoryContract;
    }

    @Override
    public ItineraryGoods setContract(boolean b) {
        mCategoryContract = b;
        return this;
    }

    @Override
    public boolean isShowStockHint() {
        return mIsShowStockHint;
    }

    @Override
    public int stock() {
        return mStocks;
    }

    public ItineraryGoods setShowStockHint(boolean v) {
        mIsShowStockHint = v;
        return this;
    }

    @Override
    public boolean isBuyerForeigner() {
        return mIsForeigner;
    }

    @Override
    public ItineraryGoods setBuyerForeigner(boolean isForeigner) {
        mIsForeigner = isForeigner;
        return this;
    }

    public ItineraryGoods setBuyerRequiredType(int type) {
        mBuyerRequiredType = type;
        return this;
    }

    @Override
    public int buyerRequiredType() {
        return mBuyerRequiredType;
    }

    public ItineraryGoods setMarketingSupply(ItineraryMarketingSupply marketingSupply) {
        mMarketingSupply = marketingSupply;
        return this;
    }

    @Override
    public Goods.BuyerMarketingSupply buyerMarketingSupply() {
        return mMarketingSupply;
    }

    public ItineraryGoods setCarRentalPickUPOpts(CarRentalPickUpOptions pickupOpts) {
        mPickupOpts = pickupOpts;
        return this;
    }

    @Override
    public CarRentalPickUpOptions carRentalPickUpOpts() {
        return mPickupOpts;
    }

    @Override
    public boolean isFree() {
        return mIsFree;
    }

    public ItineraryGoods setOrderFree(boolean free) {
        mIsFree = free;
        return this;
    }

    /**
     * Creates empty options on first access and stores them, so callers always get a non-null
     * object that this goods keeps.
     */
    public SimWiFiOptions simWiFiOpts() {
        SimWiFiOptions o = mSimWiFiOpts;
        if (o == null) {
            mSimWiFiOpts = o = new SimWiFiOptions();
        }
        return o;
    }

    public ItineraryGoods setSimWiFiOptions(SimWiFiOptions o) {
        mSimWiFiOpts = o;
        return this;
    }

    @Override
    public String[] carRentalPOIsText() {
        return null;
    }

    @Override
    public ItineraryGoods setCarRentalPOIsText(String[] texts) {
        return this;
    }

    /**
     * The generic return type lets the caller receive this under whatever type it expects. The
     * cast is unchecked, so a wrong target type fails only where the result is used.
     */
    public <T> T setCarRentalPOIs(List<CarRental.ProductCarRentalPoi> pois) {
        mCarPois = pois;
        return (T) this;
    }

    @Override
    public List<CarRental.ProductCarRentalPoi> carRentalPOIs() {
        return mCarPois;
    }

    @Override
    public ItineraryGoods setPlaceGetCar(int i) {
        mGetCarIndex = i;
        return this;
    }

    @Override
    public int placeGetCar() {
        return mGetCarIndex;
    }

    @Override
    public ItineraryGoods setPlaceReturnCar(int i) {
        mReturnCarIndex = i;
        return this;
    }

    @Override
    public int placeReturnCar() {
        return mReturnCarIndex;
    }

    @Override
    public ItineraryGoods setVatNumber(String i) {
        mInvoice = i;
        return this;
    }

    @Override
    public String vatNumber() {
        return mInvoice;
    }

    /**
     * The calendar is wrapped in a new CarRentalDate, so the getter returns whatever calendar that
     * wrapper gives back.
     */
    public ItineraryGoods setGetCarTimeCalendar(Calendar calendar) {
        mGetCarTime = new CarRentalDate(calendar);
        return this;
    }

    @Override
    public Calendar getCarTimeCalendar() {
        CarRentalDate d = mGetCarTime;
        return d == null ? null : d.calendar();
    }

    public ItineraryGoods setReturnCarTimeCalendar(Calendar calendar) {
        mReturnCarTime = new CarRentalDate(calendar);
        return this;
    }

    @Override
    public Calendar returnCarTimeCalendar() {
        CarRentalDate d = mReturnCarTime;
        return d == null ? null : d.calendar();
    }

    @Override
    public ItineraryGoods setRentDuration(int rentDuration) {
        mRentDuration = rentDuration;
        return this;
    }

    @Override
    public int rentDuration() {
        return mRentDuration;
    }

    /**
     * Only type 6 gets a hint; every other type returns null. For type 6 a target date must be
     * set, since its start time is read without a null check.
     */
    @Override
    public String rentDurationHint(Context context) {
        if (type() != 6) {
            return null;
        }

        Format format = Util.getDateFormat(java.text.DateFormat.MEDIUM);
        // Drop-off is the start date plus the rented days, in milliseconds
        long dropOff = rentDuration() * 86400000L + targetDate().startLong();

        return String.format(context.getString(R.string._drop_off_time), format.format(dropOff));
    }

    /**
     * Unlike rentDuration(), which returns the stored value, this derives the day count through
     * ShopHelper from the current state of this goods.
     */
    @Override
    public int rentActualDuration() {
        return ShopHelper.getMinRentDays(this);
    }

    @Override
    public DateItem targetDate() {
        return mTargetDate;
    }

    @Override
    public SessionItem targetSession() {
        return mTargetSession;
    }

    @Override
    public String makeUpDateString(Object min, String max) {
        return ShopHelper.stripRangeSuffix(min, max);
    }

    @Override
    public String getCarTime() {
        return carTimeString(getCarTimeCalendar());
    }

    @Override
    public String returnCarTime() {
        return carTimeString(returnCarTimeCalendar());
    }

    @Override
    public String carTimeString(Calendar calendar) {
        return ShopHelper.formatCalendarRange(calendar);
    }

    @Override
    public ItineraryGoods setTargetDate(DateItem targetDate) {
        mTargetDate = targetDate;
        return this;
    }

    @Override
    public int payWay() {
        return this.mPayWay;
    }

    @Override
    public ItineraryGoods setPayWay(@Goods.PaymentWay int i) {
        this.mPayWay = i;
        return this;
    }

    @Override
    public int[] paymentTypes() {
        return this.mPaymentTypes;
    }

    public ItineraryGoods setPaymentTypes(int... ints) {
        this.mPaymentTypes = ints;
        return this;
    }

    public int[] orderGetTypes() {
        return this.mOrderGetTypes;
    }

    public ItineraryGoods setOrderGetTypes(int... ints) {
        this.mOrderGetTypes = ints;
        return this;
    }

    @Override
    public DayPickerRange dayPickerRange() {
        return mDayPickerRange;
    }

    public ItineraryGoods setDaysPickerRange(DayPickerRange range) {
        mDayPickerRange = range;
        return this;
    }

    @Override
    public int[] cardTypes() {
        return this.mCardTypes;
    }

    @Override
    public Object setBox(int box) {
        return this;
    }

    @Override
    public int box() {
        return 0;
    }

    @Override
    public Object initBox() {
        return ShopHelper.applySessionBox(this);
    }

    /**
     * With no partner the existing buyers list is kept, and created empty if needed. Otherwise the
     * list is replaced by one built for this goods' type, so setType must run first.
     */
    public ItineraryGoods create(Context context, Partner partner) {
        mBuyers = partner == null ? buyers() : Partner.create(context, type(), partner);

        return this;
    }

    @Override
    public List<? extends Goods.Date> dates() {
        return mDates;
    }

    @Override
    public int dateIndex() {
        return mDateIndex;
    }

    @Override
    public int sessionIndex() {
        return mSessionIndex;
    }

    @Override
    @Deprecated
    public int id() {
        return 0;
    }

    public ItineraryGoods setBuyMax(int max) {
        mBuyMax = max;
        return this;
    }

    public ItineraryGoods setPaymentStatusMsg(String msg) {
        mPaymentStatusMsg = msg;
        return this;
    }

    @Override
    public ItineraryGoods setAllowedSaved(boolean allowedSave) {
        mIsAllowedSaveCard = allowedSave;
        return this;
    }

    @Override
    public boolean isAllowedSaved() {
        return mIsAllowedSaveCard;
    }

    @Override
    public Map<String, ? extends Goods.Date> allowedDates() {
        return mAllowedDateKeys;
    }

    @Override
    public ItineraryGoods setCCV(String number) {
        mCCV = number;
        return this;
    }

    @Override
    public String ccv() {
        return mCCV;
    }

    @Override
    public String subText() {
        return mOrderConfirmSubtext;
    }

    public ItineraryGoods setStep(int step) {
        mStep = step;
        return this;
    }

    public ItineraryGoods setTitle(String s) {
        mTitle = s;
        return this;
    }

    public ItineraryGoods setSubText(String s) {
        mOrderConfirmSubtext = s;
        return this;
    }

    @Override
    public ItineraryGoods setBirthday(String birthday) {

        mBirthday = birthday;
        return this;
    }

    @Override
    public String birthday() {
        return mBirthday;
    }

    @Override
    public String birthdayForShow() {
        return ResourceStringBinder.formatBirthday(this);
    }

    @Override
    public String passportNumber() {
        return mPassportNumber;
    }

    @Override
    public ItineraryGoods setPassportNumber(String passport) {
        mPassportNumber = passport;
        return this;
    }

    public ItineraryGoods setHasBirthday(CarRental.HasRequired required) {
        mPaymentBirthday = required;
        return this;
    }

    /**
     * Negative genders are clamped to index 0. Values at or past the length of GenderText are not
     * clamped, so gender must stay within that array.
     */
    @Override
    public String genderText(Context context) {
        int check = Math.max(0, gender());

        return context.getString(Goods.Gender.GenderText[check]);
    }

    public ItineraryGoods setOrderStatus(int orderStatus) {
        mOrderStatus = orderStatus;
        return this;
    }

    @Override
    public int orderStatus() {
        return mOrderStatus;
    }

    /**
     * Statuses 2 to 4 read as confirmed and 5 to 7 as cancelled. Any other value, 0 included,
     * gives an empty string, not null.
     */
    @Override
    public String orderStatusMsg(Context context) {
        int id;

        switch (orderStatus()) {
            case 1:
                id = R.string._booking_pending;
                break;
            case 2:
            case 3:
            case 4:
                id = R.string._booking_confirmed;
                break;
            case 5:
            case 6:
            case 7:
                id = R.string._booking_cancelled;
                break;
            default:
                id = 0;
                break;
        }

        return id == 0 ? "" : context.getString(id);
    }

    public ItineraryGoods setMerchant(ItineraryMerchant i) {
        merchant = i;
        return this;
    }

    public ItineraryGoods setDelivery(Delivery i) {
        delivery = i;
        return this;
    }

    @Override
    public Delivery delivery() {
        return this.delivery;
    }

    public String targetId() {
        return mTargetId;
    }

    /**
     * Replaces the first date's first price category with the entry of mPriceGroup for the actual
     * rental days, then shows that price on every date. For example, if rentActualDuration() gives
     * 3 and the group holds a category priced 1200 under key 3, that category's id and original
     * money 1200 go into the first date's first category, and all dates display 1200. It does
     * nothing when the group, the dates or that date's prices are missing, or when no entry
     * matches.
     */
    public ItineraryGoods replaceSimPrice() {
        if (mPriceGroup != null && mDates != null && !mDates.isEmpty()) {
            DateItem dateItem = mDates.get(0);
            SessionCategory c = mPriceGroup.get(rentActualDuration());
            List<SessionCategory> sessionCategories = dateItem.prices();

            if (sessionCategories != null && !sessionCategories.isEmpty()) {
                if (c != null) {
                    float mvp = c.categoryPrice();
                    // Only the first category of the first date is rewritten; the other dates keep
                    // their price lists and get just the new display price.
                    sessionCategories.get(0).setId(c.categoryId()).setMoneyOriginal(mvp);

                    for (int i = 0; i < mDates.size(); ++i) {
                        mDates.get(i).setDisplayPrice(mvp);
                    }
                }
            }
        }
        return this;
    }

    @Override
    public Delivery.DeliveryValue deliveryValue() {
        return mDeliveryValue;
    }

    @Override
    public ItineraryGoods setDeliveryValue(Delivery.DeliveryValue deliveryValue) {
        mDeliveryValue = deliveryValue;
        return this;
    }

    @Override
    public String deliveryAddress() {
        return mDeliveryAddress;
    }

    @Override
    public ItineraryGoods setDeliveryAddress(String address) {
        mDeliveryAddress = address;
        return this;
    }

    @Override
    public List<IntegerExt> deliverySelected() {
        return mDeliverySelected;
    }

    @Override
    public ItineraryGoods setDeliverySelected(List<IntegerExt> deliverySelected) {
        mDeliverySelected = deliverySelected;
        return this;
    }

    @Override
    public String unsupportedText(Context context) {
        return ShopHelper.getCreditCardWarning(this, context);
    }

    public ItineraryGoods setSupportedGooglePay(boolean b) {
        mIsSupportedGooglePay = b;
        return this;
    }

    @Override
    public boolean isSupportGooglePay() {
        return mIsSupportedGooglePay;
    }

    public ItineraryGoods setDates(List<DateItem> mDates) {
        this.mDates = mDates;
        return this;
    }

    @Override
    public long rangeMaxDate() {
        return mMaxDate;
    }

    @Override
    public long rangeMinDate() {
        return mMinDate;
    }

    /**
     * Takes min first and max second. generatedAllowKeys overwrites both values whenever it runs.
     */
    public ItineraryGoods setRange(long minDate, long maxDate) {
        mMaxDate = maxDate;
        mMinDate = minDate;

        return this;
    }

    public ItineraryGoods setPickUpElements(CarRentalRequest.CarRentalPlaceItem carRentalPlaceItem) {
        mPickupElements = carRentalPlaceItem;
        return this;
    }

    @Override
    public CarRentalRequest.CarRentalPlaceItem pickUpElements() {
        return mPickupElements;
    }

    /**
     * Walks every date once. It builds the allowed-date map keyed by generatedAllowedDateKey,
     * takes the earliest and latest start times as the range, and sets each date's lowest price
     * and whether it has more than one distinct price. A second pass then flags best-price dates.
     * When mDates is null the range becomes 0..0 and the map is left as it was.
     */
    public ItineraryGoods generatedAllowKeys() {
        Set<Double> pricesCount = new HashSet<>();

        long max, min;
        double minPrice = Double.MAX_VALUE, lowestPrice;

        if (mDates != null) {
            // A new map is built on each run, so dates from an earlier run do not stay in it. When
            // two dates share a key, the later date replaces the earlier one.
            mAllowedDateKeys = new HashMap<>();
            // These sentinels stay in place for an empty list, which leaves max at Long.MIN_VALUE
            // and min at Long.MAX_VALUE.
            max = Long.MIN_VALUE;
            min = Long.MAX_VALUE;

            for (DateItem d : mDates) {
                String key = d.generatedAllowedDateKey();
                long startLong = d.startLong();

                max = Math.max(max, startLong);
                min = Math.min(min, startLong);

                List<SessionItem> sessionItems = d.subItems();
                Set<Double> prices = new HashSet<>();

                lowestPrice = Integer.MAX_VALUE;

                // Sessions take precedence. The date's own price list is read only when the
                // session list is null. A non-null but empty session list reads no prices, so the
                // date ends up with a display price of 0.
                if (sessionItems != null && !sessionItems.isEmpty()) {
                    for (int i = 0; i < sessionItems.size(); ++i) {
                        List<SessionCategory> categories = sessionItems.get(i).prices();
                        // Each pass lowers lowestPrice to the cheapest price seen so far. The prices
                        // set still collects every category price of every session on this date.
                        lowestPrice = Math.min(lowestPrice, filterMinPrice(categories, prices));
                    }
                } else if (sessionItems == null) {
                    List<SessionCategory> categories = d.prices();
                    lowestPrice = filterMinPrice(categories, prices);
                }

                // minPrice is the running minimum over all dates seen so far. Because pricesCount
                // collects that running value rather than each date's own price, it grows only
                // when a later date is cheaper than every earlier one. With date prices 500, 300,
                // 400 the running values are 500, 300, 300, so the set is {500, 300}.
                minPrice = Math.min(lowestPrice, minPrice);

                if (minPrice != Double.MAX_VALUE) {
                    pricesCount.add(minPrice);
                }

                // No price found for this date
                if (lowestPrice == Integer.MAX_VALUE) {
                    lowestPrice = 0;
                }

                // Each date shows its own lowest price. It is flagged as having many prices when
                // its prices set holds two distinct values or more: two categories at 100 give
                // false, while 100 and 150 give true.
                d.setDisplayPrice_2(lowestPrice).setManyPrice(prices.size() > 1);

                mAllowedDateKeys.put(key, d);
            }

            // Best-price flags are set only when the running minimum dropped at least once. With
            // prices 300 then 500 the set holds only 300, so no flags are touched. With 500, 300,
            // 400 each date whose displayPrice() equals 300 is marked best and the others are
            // cleared.
            if (minPrice != Double.MAX_VALUE && pricesCount.size() > 1) {
                for (DateItem d : mDates) {
                    d.setBestPrice(d.displayPrice() == minPrice);
                }
            }
        } else {
            max = 0L;
            min = 0L;
        }

        mMaxDate = max;
        mMinDate = min;

        return this;
    }

    /**
     * Returns the cheapest price in the list and, as a side effect, adds every price it sees to
     * the caller's set. A null or empty list adds nothing and returns Integer.MAX_VALUE, which
     * callers read as "no price".
     */
    private double filterMinPrice(List<SessionCategory> categories, Set<Double> prices) {
        double lowestPrice = Integer.MAX_VALUE;

        if (categories != null && !categories.isEmpty()) {
            for (int i = 0; i < categories.size(); ++i) {
                SessionCategory c = categories.get(i);
                double categoryPrice = c.categoryPrice();

                lowestPrice = Math.min(lowestPrice, categoryPrice);
                prices.add(categoryPrice);
            }
        }

        return lowestPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back in exactly the
     * same order. A field added, removed or moved here must change in the same place there, or
     * every later value is read into the wrong field. Booleans are written as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeInt(this.mMinimum);
        dest.writeInt(this.mStocks);
        dest.writeStringArray(this.mCautions);
        dest.writeParcelable(this.mCancellation, flags);
        dest.writeStringArray(this.mCustomerService);
        dest.writeParcelable(this.mContractContent, flags);
        dest.writeTypedList(this.mCategories);
        dest.writeTypedList(this.mOptionals);
        dest.writeInt(this.mBuyMax);
        dest.writeParcelable(this.mPriceUnit, flags);
        dest.writeParcelable(this.mPrice, flags);
        dest.writeInt(this.mDateIndex);
        dest.writeInt(this.mSessionIndex);
        dest.writeString(this.mSerialNo);
        dest.writeInt(this.mStep);
        dest.writeByte(this.mCategoryContract ? (byte) 1 : (byte) 0);
        // Writes the field directly and not buyers(), so a list that was never created travels as
        // null and comes back null.
        dest.writeTypedList(this.mBuyers);
        dest.writeInt(this.mPayWay);
        dest.writeString(this.mName);
        dest.writeString(this.mPhone);
        dest.writeString(this.mEmail);
        dest.writeString(this.mContactNo);
        dest.writeString(this.mUserId);
        dest.writeString(this.mProductionId);
        dest.writeTypedList(this.mSessions);
        dest.writeTypedList(this.mSessionPrices);
        dest.writeByte(this.mIsAllowedSaveCard ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPaymentStatus);
        dest.writeString(this.mPaymentStatusMsg);
        dest.writeInt(this.mOrderStatus);
        dest.writeString(this.mAuthId);
        dest.writeString(this.mTargetId);
        dest.writeByte(this.mShowContract ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mTargetDate, flags);
        dest.writeParcelable(this.mTargetSession, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.itemType);
        dest.writeParcelable(this.mNote, flags);
        dest.writeStringArray(this.admission);
        dest.writeTypedList(this.mVouchers);
        dest.writeIntArray(this.mPaymentTypes);
        dest.writeIntArray(this.mOrderGetTypes);
        dest.writeTypedList(this.mCarPois);
        dest.writeInt(this.mGetCarIndex);
        dest.writeInt(this.mReturnCarIndex);
        dest.writeString(this.mInvoice);
        dest.writeParcelable(this.mGetCarTime, flags);
        dest.writeParcelable(this.mReturnCarTime, flags);
        dest.writeInt(this.mRentDuration);
        dest.writeIntArray(this.mCardTypes);
        dest.writeByte(this.hasInvoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasVatNumber ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mGender);
        dest.writeString(this.mBirthday);
        dest.writeString(this.mPassportNumber);
        dest.writeString(this.mOrderConfirmSubtext);
        dest.writeParcelable(this.mPaymentBirthday, flags);
        dest.writeParcelable(this.mPaymentIdOfficial, flags);
        dest.writeParcelable(this.mPayCarRental, flags);
        dest.writeParcelable(this.merchant, flags);
        dest.writeParcelable(this.delivery, flags);
        dest.writeTypedList(this.mDeliverySelected);
        dest.writeString(this.mDeliveryAddress);
        dest.writeParcelable(this.mDeliveryValue, flags);
        dest.writeTypedList(this.mNotes);
        dest.writeByte(this.mIsFree ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mSimWiFiOpts, flags);
        dest.writeByte(this.mIsShowStockHint ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.mSectionIds);
        dest.writeParcelable(this.mDayPickerRange, flags);
        dest.writeParcelable(this.mMobileDataPlan, flags);
        dest.writeByte(this.mIsForeigner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mBuyerRequiredType);
        dest.writeParcelable(this.mMarketingSupply, flags);
        dest.writeParcelable(this.mPickupOpts, flags);
        dest.writeParcelable(this.mPickupElements, flags);
    }

    /**
     * Mirrors writeToParcel field for field. Typed lists are rebuilt with each item type's
     * CREATOR, single objects with that class's loader, and bytes become booleans by testing for
     * non-zero. Fields that writeToParcel does not write keep their Java defaults, so mPayWay gets
     * the written value, not -1.
     */
    public ItineraryGoods(Parcel in) {
        this.mTitle = in.readString();
        this.mMinimum = in.readInt();
        this.mStocks = in.readInt();
        this.mCautions = in.createStringArray();
        this.mCancellation = in.readParcelable(ItineraryCancellation.class.getClassLoader());
        this.mCustomerService = in.createStringArray();
        this.mContractContent = in.readParcelable(ItineraryContraction.class.getClassLoader());
        this.mCategories = in.createTypedArrayList(SessionCategory.CREATOR);
        this.mOptionals = in.createTypedArrayList(SessionCategory.CREATOR);
        this.mBuyMax = in.readInt();
        this.mPriceUnit = in.readParcelable(ItineraryPrice.class.getClassLoader());
        this.mPrice = in.readParcelable(ProductRentPrice.class.getClassLoader());
        this.mDateIndex = in.readInt();
        this.mSessionIndex = in.readInt();
        this.mSerialNo = in.readString();
        this.mStep = in.readInt();
        this.mCategoryContract = in.readByte() != 0;
        this.mBuyers = in.createTypedArrayList(ItineraryPartner.CREATOR);
        this.mPayWay = in.readInt();
        this.mName = in.readString();
        this.mPhone = in.readString();
        this.mEmail = in.readString();
        this.mContactNo = in.readString();
        this.mUserId = in.readString();
        this.mProductionId = in.readString();
        this.mSessions = in.createTypedArrayList(SessionItem.CREATOR);
        this.mSessionPrices = in.createTypedArrayList(SessionCategory.CREATOR);
        this.mIsAllowedSaveCard = in.readByte() != 0;
        this.mPaymentStatus = in.readInt();
        this.mPaymentStatusMsg = in.readString();
        this.mOrderStatus = in.readInt();
        this.mAuthId = in.readString();
        this.mTargetId = in.readString();
        this.mShowContract = in.readByte() != 0;
        this.mTargetDate = in.readParcelable(DateItem.class.getClassLoader());
        this.mTargetSession = in.readParcelable(SessionItem.class.getClassLoader());
        this.type = in.readInt();
        this.itemType = in.readInt();
        this.mNote = in.readParcelable(ItineraryNote.class.getClassLoader());
        this.admission = in.createStringArray();
        this.mVouchers = in.createTypedArrayList(Voucher.CREATOR);
        this.mPaymentTypes = in.createIntArray();
        this.mOrderGetTypes = in.createIntArray();
        this.mCarPois = in.createTypedArrayList(CarRental.ProductCarRentalPoi.CREATOR);
        this.mGetCarIndex = in.readInt();
        this.mReturnCarIndex = in.readInt();
        this.mInvoice = in.readString();
        this.mGetCarTime = in.readParcelable(CarRentalDate.class.getClassLoader());
        this.mReturnCarTime = in.readParcelable(CarRentalDate.class.getClassLoader());
        this.mRentDuration = in.readInt();
        this.mCardTypes = in.createIntArray();
        this.hasInvoice = in.readByte() != 0;
        this.hasVatNumber = in.readByte() != 0;
        this.mGender = in.readInt();
        this.mBirthday = in.readString();
        this.mPassportNumber = in.readString();
        this.mOrderConfirmSubtext = in.readString();
        this.mPaymentBirthday = in.readParcelable(CarRental.HasRequired.class.getClassLoader());
        this.mPaymentIdOfficial = in.readParcelable(CarRental.HasRequired.class.getClassLoader());
        this.mPayCarRental = in.readParcelable(PayRequest.PayCarRental.class.getClassLoader());
        this.merchant = in.readParcelable(ItineraryMerchant.class.getClassLoader());
        this.delivery = in.readParcelable(Delivery.class.getClassLoader());
        this.mDeliverySelected = in.createTypedArrayList(IntegerExt.CREATOR);
        this.mDeliveryAddress = in.readString();
        this.mDeliveryValue = in.readParcelable(Delivery.DeliveryValue.class.getClassLoader());
        this.mNotes = in.createTypedArrayList(ItineraryNote.CREATOR);
        this.mIsFree = in.readByte() != 0;
        this.mSimWiFiOpts = in.readParcelable(SimWiFiOptions.class.getClassLoader());
        this.mIsShowStockHint = in.readByte() != 0;
        this.mSectionIds = in.createStringArrayList();
        this.mDayPickerRange = in.readParcelable(DayPickerRange.class.getClassLoader());
        this.mMobileDataPlan = in.readParcelable(MobileDataPlan.class.getClassLoader());
        this.mIsForeigner = in.readByte() != 0;
        this.mBuyerRequiredType = in.readInt();
        this.mMarketingSupply = in.readParcelable(ItineraryMarketingSupply.class.getClassLoader());
        this.mPickupOpts = in.readParcelable(CarRentalPickUpOptions.class.getClassLoader());
        this.mPickupElements = in.readParcelable(CarRentalRequest.CarRentalPlaceItem.class.getClassLoader());
    }

    /**
     * The Android Parcelable contract requires this static field. It rebuilds an instance through
     * the Parcel constructor and sizes arrays for batches.
     */
    public static final Creator<ItineraryGoods> CREATOR = new Creator<ItineraryGoods>() {
        @Override
        public ItineraryGoods createFromParcel(Parcel source) {
            return new ItineraryGoods(source);
        }

        @Override
        public ItineraryGoods[] newArray(int size) {
            return new ItineraryGoods[size];
        }
    };
}
