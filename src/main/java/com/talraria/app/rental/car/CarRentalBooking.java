/*
 * Holds the state of one car-rental booking and builds an ItineraryGoods order from it. Callers
 * fill the state through the setters; the booking screen reads it and changes it back through the
 * Goods interface methods. buildGoods then copies every field into the single mGoods instance. It
 * picks the goods type, payment types and order-get types from the runtime class of the rental
 * options. setNote and setContraction also push their value into mGoods straight away, but every
 * other setter only takes effect on mGoods at the next buildGoods call, so buildGoods must run
 * after the last change and before getGoods is used.
 */
package com.talraria.app.rental.car;

import common.ResourceStringBinder;

import android.content.Context;
import android.util.SparseArray;

import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.categories.itinerary.ItineraryCancellation;
import com.talraria.app.shop.categories.itinerary.ItineraryContraction;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.categories.itinerary.ItineraryRedeem;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.PayRequest;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The Goods methods that change state return this, so the UI can chain calls on the booking and
 * keep reading its values back.
 */
public class CarRentalBooking implements Goods.Step, Goods.Statement, Goods.Title, Goods.GetCarPlace, Goods.ReturnCarPlace, Goods.GetCarTime, Goods.ReturnCarTime, Goods.RentDuration, Goods.CarRentalAmount, Goods.GetNote, Goods.CarRentalPOIs, Goods.GetCarRentalOptions, Goods.GoodsErrorMsg, Goods.InvoiceRule, Goods.VatRule, Goods.CreditCardTypes, Goods.MultiNotes, Goods.BuyerRequired, Goods.PickUpElements
{
    /**
     * Final and reused across buildGoods calls, so each call overwrites the values of the previous
     * one rather than starting a fresh order.
     */
    private final ItineraryGoods mGoods = new ItineraryGoods();
    private boolean mHasContract;
    /**
     * Indices into mCarPlaces for the pick-up and return places, not place ids; the ids are looked
     * up in buildGoods.
     */
    private int mGetCarPlace, mReturnCarPlace;
    private int mStep;
    private ProductCarRental mCarRentalOpts;
    private CarRental.ProductCarRentalDate mDateItem;
    /**
     * May be null or empty; buildGoods then sends 0 as both place ids, but carRentalOptions needs
     * it non-empty.
     */
    private List<CarRental.ProductCarRentalPoi> mCarPlaces;
    private int mDateItemIndex;
    private List<ItineraryNote> mNotes;
    private int[] mCardTypes;
    private String[] mCustomerService;
    private String[] mCautions;
    private ItineraryRedeem mRedeem;
    private int mCarRentalAmount;
    private String mTitle;
    private ItineraryPrice mPriceUnit;
    private ItineraryContraction mContraction;
    private String mUserId;
    private transient SparseArray<List<CarRental.ProductCarRentalPoi>> mGroup;
    private int mProductId;
    private int mItemId;
    private String mCurrency;
    private int mTotalPrice;
    private int mDuration;
    private boolean mHasVatNumber;
    private boolean mHasInvoice;
    private ItineraryNote mNote;
    private ItineraryMerchant mMerchant;
    private ItineraryCancellation mCancellation;
    private Calendar mGetCarTimeCalendar;
    private CarRentalRequest.CarRentalPlaceItem mItems;
    private Calendar mReturnCarTimeCalendar;
    private int mBuyerRequiredType;
    private String[] mPoisTexts;
    private List<String> mSectionIds;

    public final void setSectionIds(List<String> sectionIds) {
        this.mSectionIds = sectionIds;
    }

    public final void setPoisTexts(String[] mPoisTexts) {
        this.mPoisTexts = mPoisTexts;
    }

    public final void setItems(CarRentalRequest.CarRentalPlaceItem items) {
        this.mItems = items;
    }

    public final void setReturnCarTimeCalendar(Calendar returnCarTimeCalendar) {
        this.mReturnCarTimeCalendar = returnCarTimeCalendar;
    }

    public final void setGetCarTimeCalendar(Calendar getCarTimeCalendar) {
        this.mGetCarTimeCalendar = getCarTimeCalendar;
    }

    public final void setMerchant(ItineraryMerchant merchant) {
        this.mMerchant = merchant;
    }

    public final void setCancellation(ItineraryCancellation cancellation) {
        this.mCancellation = cancellation;
    }

    /**
     * Kept in both places so note() and the goods agree even before buildGoods runs.
     */
    public final void setNote(ItineraryNote note) {
        this.mNote = note;
        mGoods.setNote(note);
    }

    public final void setHasInvoice(boolean hasInvoice) {
        this.mHasInvoice = hasInvoice;
    }

    public final void setHasVatNumber(boolean hasVatNumber) {
        this.mHasVatNumber = hasVatNumber;
    }

    public final void setDuration(int duration) {
        this.mDuration = duration;
    }

    public final void setItemId(int itemId) {
        this.mItemId = itemId;
    }

    public final void setProductId(int productId) {
        this.mProductId = productId;
    }

    public final void setGroup(SparseArray<List<CarRental.ProductCarRentalPoi>> group) {
        this.mGroup = group;
    }

    public final void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * Forwarded to mGoods right away, like setNote, and again in buildGoods.
     */
    public final void setContraction(ItineraryContraction contraction) {
        this.mContraction = contraction;
        mGoods.setContractContent(contraction);
    }

    public final void setPriceUnit(ItineraryPrice priceUnit) {
        this.mPriceUnit = priceUnit;
    }

    public final void setTitle(String title) {
        this.mTitle = title;
    }

    public final void setCautions(String[] cautions) {
        this.mCautions = cautions;
    }

    public final void setCustomerService(String[] customerService) {
        this.mCustomerService = customerService;
    }

    public final void setNotes(List notes) {
        this.mNotes = notes;
    }

    public final void setCardTypes(int[] cardTypes) {
        this.mCardTypes = cardTypes;
    }

    public final void setDateItem(CarRental.ProductCarRentalDate dateItem) {
        this.mDateItem = dateItem;
    }

    public final void setCarRentalOpts(ProductCarRental carRentalOpts) {
        this.mCarRentalOpts = carRentalOpts;
    }

    public final void setReturnCarPlace(int returnCarPlace) {
        this.mReturnCarPlace = returnCarPlace;
    }

    public final void setGetCarPlace(int getCarPlace) {
        this.mGetCarPlace = getCarPlace;
    }

    public final void setBuyerRequiredType(int buyerRequiredType) {
        this.mBuyerRequiredType = buyerRequiredType;
    }

    /**
     * mStep is only ever written here, so step() reports 0 after this call and before it.
     */
    public final void resetStep() {
        mStep = 0;
    }

    /**
     * Restores the default of one car; getCarRentalBooking is the only other writer.
     */
    public final void resetCarRentalAmount() {
        mCarRentalAmount = 1;
    }

    @Override
    public final String msg(Context ctx, int resId, String... replaces) {
        return mGoods.msg(ctx, resId, replaces);
    }

    @Override
    public final CarRentalBooking getCarRentalBooking(int carRentalAmount) {
        this.mCarRentalAmount = carRentalAmount;
        return this;
    }

    @Override
    public final int rentalAmount() {
        return mCarRentalAmount;
    }

    @Override
    public final int buyerRequiredType() {
        return mBuyerRequiredType;
    }

    @Override
    public final DayPickerRange dayPickerRange() {
        return null;
    }

    @Override
    public final List carRentalPOIs() {
        return mCarPlaces;
    }

    @Override
    public final Object setCarRentalPOIsText(String[] poisTexts) {
        mPoisTexts = poisTexts;
        return this;
    }

    @Override
    public final CharSequence bullet(String[] texts) {
        return ResourceStringBinder.bulletText(texts);
    }

    @Override
    public final CharSequence bulletCautions() {
        return bullet(mCautions);
    }

    @Override
    public final CharSequence bulletCustomerService() {
        return bullet(mCustomerService);
    }

    @Override
    public final ProductCarRental productCarRental() {
        return mCarRentalOpts;
    }

    @Override
    public final Object setPlaceGetCar(int getCarIndex) {
        this.mGetCarPlace = getCarIndex;
        return this;
    }

    @Override
    public final int placeGetCar() {
        return mGetCarPlace;
    }

    @Override
    public final CarRentalRequest.CarRentalPlaceItem pickUpElements() {
        return mItems;
    }

    @Override
    public final Object setPlaceReturnCar(int returnCarIndex) {
        this.mReturnCarPlace = returnCarIndex;
        return this;
    }

    @Override
    public final int placeReturnCar() {
        return mReturnCarPlace;
    }

    @Override
    public final String[] carRentalPOIsText() {
        return mPoisTexts;
    }

    @Override
    public final Goods.Cancellation cancellation() {
        return mCancellation;
    }

    @Override
    public final String carTimeString(Calendar calendar) {
        return ShopHelper.formatCalendarRange(calendar);
    }

    @Override
    public final String returnCarTime() {
        return carTimeString(mReturnCarTimeCalendar);
    }

    @Override
    public final Calendar returnCarTimeCalendar() {
        return mReturnCarTimeCalendar;
    }

    @Override
    public final int[] cardTypes() {
        return mCardTypes;
    }

    @Override
    public final String unsupportedText(Context ctx) {
        return ShopHelper.getCreditCardWarning(this, ctx);
    }

    @Override
    public final int rentDuration() {
        return mDuration;
    }

    /**
     * Unlike rentDuration, which returns the stored mDuration, this asks ShopHelper for a minimum
     * day count computed from this booking.
     */
    @Override
    public final int rentActualDuration() {
        return ShopHelper.getMinRentDays(this);
    }

    @Override
    public final String rentDurationHint(Context ctx) {
        return "";
    }

    @Override
    public final Object setRentDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    @Override
    public final String vatNumber() {
        return "";
    }

    @Override
    public final Goods.Note note() {
        return mNote;
    }

    @Override
    public final List notes() {
        return mNotes;
    }

    @Override
    public final String[] cautions() {
        return mCautions;
    }

    @Override
    public final String[] customerService() {
        return mCustomerService;
    }

    @Override
    public final Goods.Contraction contractContent() {
        return mContraction;
    }

    @Override
    public final Object setVatNumber(String vatNumber) {
        return this;
    }

    public final ItineraryPrice getPriceUnit() {
        return mPriceUnit;
    }

    public final ItineraryNote getNote() {
        return mNote;
    }

    public final ItineraryContraction getContraction() {
        return mContraction;
    }

    @Override
    public final String getCarTime() {
        return carTimeString(mGetCarTimeCalendar);
    }

    @Override
    public final Calendar getCarTimeCalendar() {
        return mGetCarTimeCalendar;
    }

    @Override
    public final Goods.Statement setContract(boolean hasContract) {
        this.mHasContract = hasContract;
        return this;
    }

    @Override
    public final String title() {
        return mTitle;
    }

    @Override
    public final int step() {
        return mStep;
    }

    public final boolean hasContract() {
        return mHasContract;
    }

    /**
     * Must run after the setters; fields changed afterwards reach mGoods only on the next call.
     */
    public final void buildGoods() {
        final ProductCarRental carRentalOpts = mCarRentalOpts;

        // Shared fields come first. Both target id and production id are the product id as text,
        // while the target date carries only mItemId. The buyer-foreigner flag is true only when
        // mBuyerRequiredType is 2.
        mGoods
                .setSectionIds(mSectionIds)
                .setBuyerForeigner(mBuyerRequiredType == 2)
                .setBuyerRequiredType(mBuyerRequiredType)
                .setNotes(mNotes)
                .setNote(mNote)
                .setMerchant(mMerchant)
                .setUserId(mUserId)
                .setTargetId(String.valueOf(mProductId))
                .setTargetDate(new DateItem().setId(mItemId))
                .setProductionId(String.valueOf(mProductId))
                .setContractContent(mContraction)
                .setPriceUnit(mPriceUnit)
                .setCancel(mCancellation)
                .setCautions(mCautions)
                .setRentDuration(mDuration)
                .setCustomerService(mCustomerService)
                .setTitle(mTitle)
                .setPlaceGetCar(mGetCarPlace)
                .setPlaceReturnCar(mReturnCarPlace)
                .setCardTypes(mCardTypes)
                .setHasVatNumber(mHasVatNumber)
                .setHasInvoice(mHasInvoice)
                .setSubText("")
                .setCarRentalPOIs(mCarPlaces);

        // The class of the options chooses the order shape. If it is neither class, the type,
        // payment and order-get lists keep whatever mGoods held before.
        if (carRentalOpts instanceof CarRentalOptions) {
            CarRentalOptions options = (CarRentalOptions) carRentalOpts;

            // In this branch the pick-up and return times come from the options' from and to
            // calendars, not from mGetCarTimeCalendar or mReturnCarTimeCalendar. PayCarRental gets
            // the return place id before the pick-up place id. For example, with places [A(id 7),
            // B(id 9)], a pick-up index of 0 and a return index of 1, it receives 9 and then 7.
            mGoods
                    .setType(4)
                    .setPaymentTypes(9, 43, 42, 51, 10, 12, 11, 14)
                    .setOrderGetTypes(18, 46)
                    .setGetCarTimeCalendar(options.getFromCalendar())
                    .setReturnCarTimeCalendar(options.getToCalendar())
                    .setPayCarRental(new PayRequest.PayCarRental(
                            options,
                            mCarPlaces == null || mCarPlaces.isEmpty() ? 0 : mCarPlaces.get(mReturnCarPlace).id(),
                            mCarPlaces == null || mCarPlaces.isEmpty() ? 0 : mCarPlaces.get(mGetCarPlace).id()
                        )
                    );
        } else if (carRentalOpts instanceof CarRentalPickUpOptions) {
            CarRentalPickUpOptions options = (CarRentalPickUpOptions) carRentalOpts;

            // The pick-up branch sends the mItems elements and the options object, and sets no
            // times or PayCarRental.
            mGoods
                    .setType(8)
                    .setPickUpElements(mItems)
                    .setCarRentalPickUPOpts(options)
                    .setPaymentTypes(9, 75, 42, 51, 10, 12, 11, 14)
                    .setOrderGetTypes(18, 76);
        }
    }

    public final ItineraryGoods getGoods() {
        return mGoods;
    }

    public final Object setCarPlaces(List items) {
        this.mCarPlaces = items;
        return this;
    }

    @Override
    public final Map carRentalOptions() {
        return mCarPlaces.get(mGetCarPlace).allowKeys();
    }
}
