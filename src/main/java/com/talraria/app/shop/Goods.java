/*
 * Holds shared shop helpers and the small contracts that shop models implement: interfaces for
 * goods, buyers, cards, car rentals, orders, sessions and prices, plus int and string constant
 * sets checked by lint annotations. Two formatters are built once in the static block, set to the
 * same zone, and reused by the date and time helpers. buildBulletedText turns string arrays into
 * one styled CharSequence for display. Setters marked @CheckResult return an object the caller is
 * expected to keep and use, rather than assuming the receiver was changed in place.
 */
package com.talraria.app.shop;

import android.content.Context;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import androidx.annotation.CheckResult;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRentalBooking;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.shop.categories.itinerary.ItineraryRedeem;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.tag.card.CardData;
import com.talraria.app.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Goods {

    static final SimpleDateFormat FORMAT;
    static final DateFormat DATE_FORMAT;

    static {
        // Medium-style date in the default locale. Both formatters get Util.UTC, so the date and
        // the time of one timestamp are read in the same zone, whatever the device's own zone is.
        DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DATE_FORMAT.setTimeZone(Util.UTC);

        FORMAT = new SimpleDateFormat("a hh:mm", Locale.getDefault());
        FORMAT.setTimeZone(Util.UTC);
    }

    /**
     * Returns {date, time} for a timestamp in epoch milliseconds, using the two shared formatters.
     */
    public static String[] formatDateAndTime(long timestamp) {
        return formatDateTimePair(DATE_FORMAT, FORMAT, timestamp);
    }

    /**
     * Always returns two elements, and a null formatter leaves "" in its slot. The long is boxed
     * to a Number, which DateFormat.format(Object) reads as epoch milliseconds. For example, 0
     * with an English locale gives {"Jan 1, 1970", "AM 12:00"} in UTC.
     */
    public static String[] formatDateTimePair(DateFormat dateFormat, SimpleDateFormat formatter, long timestamp) {
        return new String[]{
                dateFormat == null ? "" : dateFormat.format(timestamp),
                formatter == null ? "" : formatter.format(timestamp)};
    }

    /**
     * Fetches Util's slash-style format on each call and formats the epoch-millisecond timestamp
     * with it.
     */
    public static String formatDate(long timestamp) {
        return Util.getSlashDateFormat().format(timestamp);
    }

    /**
     * Joins the strings line by line, optionally putting a bullet in front of each non-empty one.
     */
    public static CharSequence buildBulletedText(String[] strings, boolean bullet) {
        // BulletSpan takes this value as the gap between the bullet and the text, so 8dp is
        // converted to pixels for the current screen density.
        final int leadingMargin = (int) Util.dpToPx(8F);

        List<CharSequence> charSequenceList = new ArrayList<>();

        // A null or empty array leaves the list empty, and TextUtils.concat of zero sequences
        // returns an empty string.
        if (strings != null && strings.length > 0) {
            final int count = strings.length;

            for (int i = 0; i < count; i++) {
                // Each line but the last gets a newline, so lines join without a trailing break.
                // For {"a", "b", "c"} the pieces are "a\n", "b\n" and "c".
                String suffix = (i + 1) == count ? "" : "\n";

                String text = strings[i];

                // The newline goes inside the same spannable, so the bullet span below covers the
                // whole paragraph, including its line break.
                SpannableString spannableString = new SpannableString(text + suffix);

                // An empty entry still adds its newline, which gives an unbulleted blank line, so
                // the line count matches the array length.
                if (bullet && !TextUtils.isEmpty(text)) {
                    spannableString.setSpan(new BulletSpan(leadingMargin), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                charSequenceList.add(spannableString);
            }
        }

        // TextUtils.concat keeps each piece's spans, so the bullets survive the join.
        CharSequence[] charSequenceArray = new CharSequence[charSequenceList.size()];
        charSequenceList.toArray(charSequenceArray);

        return TextUtils.concat(charSequenceArray);
    }

    /**
     * Callback carrying an action code and any number of payload objects. The receiver must know
     * which objects each action sends.
     */
    public interface ItemModifiedListener {
        void onItemModified(int action, Object... obj);
    }

    /**
     * Values run 1, 2, 3, so 0 is not a valid type. SOURCE retention means lint checks these
     * constants and they are not kept at runtime.
     */
    @IntDef({BuyerRequiredType.Local, BuyerRequiredType.ForeignOnly, BuyerRequiredType.Both})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuyerRequiredType {
        int Local = 1;
        int ForeignOnly = Local + 1;
        int Both = ForeignOnly + 1;
    }

    public interface BuyerMarketingElementBanner {
    }

    public interface BuyerMarketingElementDesc {
    }

    public interface BuyerMarketingElement {
        ItineraryMarketingSupply.ItineraryMarketingTMNEWAMore moreMarketing();

        ItineraryMarketingSupply.ItineraryMarketingTMNEWA marketingTMNEWA(boolean buy);
    }

    public interface BuyerMarketingSupply {
        ItineraryMarketingSupply.ItineraryMarketingTMNEWA supplyMarketing();
    }

    public interface BuyerMarketing {
        BuyerMarketingSupply buyerMarketingSupply();
    }

    public interface BuyerRequired {
        @BuyerRequiredType
        int buyerRequiredType();
    }

    /**
     * Master is 0 and Slave is 1.
     */
    @IntDef({BuyType.Master, BuyType.Slave})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuyType {
        int Master = 0;
        int Slave = Master + 1;
    }

    @IntDef({PaymentWay.None, PaymentWay.GooglePay, PaymentWay.CreditCard, PaymentWay.NewCreditCard, PaymentWay.LegacyCreditCard})
    public @interface PaymentWay {
        int None = -1;
        int GooglePay = None + 1;
        int CreditCard = GooglePay + 1;
        int NewCreditCard = CreditCard + 1;
        int LegacyCreditCard = NewCreditCard + 1;
    }

    /**
     * Reading and writing nationality. The writer returns an ItineraryPartner that the caller must
     * keep.
     */
    public interface BuyNationality {
        String nationality();

        @CheckResult
        ItineraryPartner withNationality(String nationality);
    }

    public interface BuyerForeigner {
        boolean isBuyerForeigner();

        @CheckResult
        Object setBuyerForeigner(boolean foreigner);
    }

    public interface BuyerSimWiFi {
    }

    public interface MultiNotes {
        List notes();
    }

    /**
     * Delivery choice plus the address, selected entries and value the buyer picked. Each setter
     * returns an object to use in place of the receiver.
     */
    public interface BuyerDelivery {
        Delivery delivery();

        String deliveryAddress();

        @CheckResult
        Object setDeliveryAddress(String address);

        List deliverySelected();

        @CheckResult
        Object setDeliverySelected(List<com.talraria.app.util.IntegerExt> deliverySelected);

        Delivery.DeliveryValue deliveryValue();

        @CheckResult
        Object setDeliveryValue(Delivery.DeliveryValue deliveryValue);
    }

    public interface GoodsDataUpdate {
        int updateStatus();

        boolean isDataUpdated();
    }

    /**
     * NONE is 0, so an int field that was never set reads as NONE. UPDATING, FAILED and LOCKED
     * follow as 1, 2 and 3.
     */
    @IntDef({GoodsDataUpdateStatus.NONE, GoodsDataUpdateStatus.UPDATING, GoodsDataUpdateStatus.FAILED, GoodsDataUpdateStatus.LOCKED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GoodsDataUpdateStatus {
        int NONE = 0;
        int UPDATING = NONE + 1;
        int FAILED = UPDATING + 1;
        int LOCKED = FAILED + 1;
    }

    /**
     * Starts at 1, so an unset int field of 0 matches none of E_SIM, SIM or WIFI.
     */
    @IntDef({DataPlanType.E_SIM, DataPlanType.SIM, DataPlanType.WIFI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataPlanType {
        int E_SIM = 1;
        int SIM = E_SIM + 1;
        int WIFI = SIM + 1;
    }

    public interface DataPlan {
        @DataPlanType
        int type();
    }

    public interface MobileDataPlan {
        DataPlan mobileDataPlan();
    }

    public interface GoodsSeriesTypes {
        @PaymentWay
        int[] paymentTypes();
    }

    /**
     * Builds a message for the given type, with content values supplied by the caller.
     */
    public interface GoodsErrorMsg {
        String msg(Context context, int type, String... content);
    }

    public interface OrderStatus {
        int orderStatus();

        String orderStatusMsg(@NonNull Context context);

        boolean isFree();
    }

    public interface PaymentStatus {
        int paymentStatus();

        String paymentStatusMsg(@NonNull Context context);
    }

    /**
     * Extends Parcelable, so every category can be put in a Parcel, for example inside a Bundle.
     * setCategoryOrders returns the Category to keep.
     */
    public interface Category extends Parcelable {
        int categoryId();

        String categoryName();

        int categoryOrders();

        String categoryCurrency();

        float categoryPrice();

        int amountRequired();

        @CheckResult
        Category setCategoryOrders(int count);
    }

    public interface CarRentalPickUpOpts {
        CarRentalPickUpOptions carRentalPickUpOpts();
    }

    public interface PickUpElements {
        @Nullable
        CarRentalRequest.CarRentalPlaceItem pickUpElements();
    }

    public interface BuyerMutable {
        boolean isConfirmed();
    }

    public interface BuyerType {
        int buyerType();
    }

    public interface BuyerCardAllowedSave {
        @CheckResult
        Object setAllowedSaved(boolean allowed);

        boolean isAllowedSaved();
    }

    public interface BuyerCardChecked {
        @CheckResult
        CardData setChecked(boolean checked);

        boolean isChecked();
    }

    public interface BuyerCardCCV {
        @CheckResult
        Object setCCV(String ccv);

        String ccv();
    }

    public interface BuyerCardYear {
        @CheckResult
        CardData withYear(String year);

        String year();
    }

    public interface BuyerCardMonth {
        @CheckResult
        CardData withMonth(String month);

        String month();
    }

    public interface BuyerCardNumber {
        @CheckResult
        CardData withNumber(String number);

        String number();
    }

    public interface BuyerCardType {
        int cardType();
    }

    public interface BuyerPartner {
        List cells();

        List cellsOfForeigner();

        List errorTypes();

        @CheckResult
        Object clearErrorTypes();

        boolean checkPartnerTypes();

        boolean checkPassportNumberError(String passportNumber);
    }

    public interface BuyerCardId {
        int cardId();
    }

    /**
     * Joins all eight card slices, from id to save permission, into one card contract.
     */
    public interface BuyerCard
            extends BuyerCardId, BuyerCardType, BuyerCardNumber, BuyerCardMonth, BuyerCardYear, BuyerCardCCV, BuyerCardChecked, BuyerCardAllowedSave {
    }

    public interface BuyerPayWay {
        @PaymentWay
        int payWay();

        @CheckResult
        Object setPayWay(@PaymentWay int payWay);
    }

    public interface BuyerIdNumber {
        String idNumber();

        @CheckResult
        ItineraryPartner withIdNumber(String idNumber);
    }

    public interface BuyerPassportNumber {
        String passportNumber();

        @CheckResult
        Object setPassportNumber(String text);
    }

    public interface BuyerBirthday {
        String birthdayForShow();

        String birthday();

        @CheckResult
        Object setBirthday(String birthday);
    }

    public interface BuyerPhone {
        String phone();

        @CheckResult
        Object setPhone(String phone);
    }

    public interface BuyerEmail {
        String email();

        @CheckResult
        Object setEmail(String email);
    }

    public interface GiveName {
        String givenName();

        @CheckResult
        ItineraryPartner withGivenName(String givenName);
    }

    public interface Surname {
        String surname();

        @CheckResult
        ItineraryPartner withSurname(String surname);
    }

    public interface Name {
        String name();

        @CheckResult
        Object setName(String name);
    }

    /**
     * Joins the personal-detail slices with requiredCount and optionalCount.
     */
    public interface Buyers<T extends Category> extends Title, Name, BuyerEmail, BuyerPhone, BuyerBirthday, BuyerPassportNumber, BuyerIdNumber, BuyerType, BuyerMutable {
        int requiredCount();

        int optionalCount();
    }

    public interface VatRule {
        String vatNumber();

        @CheckResult
        Object setVatNumber(String vatNumber);
    }

    public interface InvoiceRule {
    }

    public interface CreditCardTypes {

        int[] cardTypes();

        String unsupportedText(Context context);

        /**
         * ALLOWED is 0. DISALLOWED is a string resource id rather than a running counter; Android
         * resource ids are never 0, so it always differs from ALLOWED.
         */
        @IntDef({CreditCardTypes.Type.ALLOWED, CreditCardTypes.Type.DISALLOWED})
        @interface Type {
            int ALLOWED = 0;
            int DISALLOWED = R.string._all_payment_have_to_be_made_by_credit_card_valid_for_more_than_six_months_debit_cards_will_not_be_accepted;
        }
    }

    public interface Note extends Required, Show {
        int noteType();

        String text();

        String title();

        String description();

        ItineraryNote noteFor(String url);
    }

    public interface Show {
        boolean isShow();
    }

    public interface Required {
        boolean isRequired();
    }

    public interface GetNote {
        Note note();
    }

    public interface Contraction {
        String name();

        String url();

        boolean isConfirm();
    }

    /**
     * Inherits bullet(String[]) from BulletStyle, next to the raw content lines.
     */
    public interface Cancellation extends BulletStyle {
        String[] content();

        CharSequence bulletCancellation();
    }

    public interface ContractEvent {
        boolean isShowContract();
    }

    /**
     * Gathers contract, cautions, customer-service and cancellation texts, each as raw strings and
     * as bulleted text. setContract returns a Statement.
     */
    public interface Statement extends BulletStyle {
        Contraction contractContent();

        Statement setContract(boolean showContract);

        String[] cautions();

        String[] customerService();

        CharSequence bulletCautions();

        CharSequence bulletCustomerService();

        Cancellation cancellation();
    }

    public interface Step {
        int step();
    }

    public interface OrderConfirmHeader {
        String subText();
    }

    /**
     * rentDuration and rentActualDuration are separate reads. dayPickerRange may be null.
     */
    public interface RentDuration {
        @CheckResult
        Object setRentDuration(int duration);

        int rentDuration();

        int rentActualDuration();

        @Nullable
        DayPickerRange dayPickerRange();

        String rentDurationHint(Context context);
    }

    public interface MinMax {
    }

    public interface ID {
    }

    public interface ReturnCarPlace {
        int placeReturnCar();

        @CheckResult
        Object setPlaceReturnCar(int placeReturnCar);
    }

    public interface GetCarPlace {
        int placeGetCar();

        @CheckResult
        Object setPlaceGetCar(int placeGetCar);
    }

    public interface CarRentalPOIs {
        @NonNull
        List carRentalPOIs();

        @Nullable
        String[] carRentalPOIsText();

        @CheckResult
        Object setCarRentalPOIsText(String[] text);
    }

    public interface CarRentalAmount {
        int rentalAmount();

        CarRentalBooking getCarRentalBooking(int action);
    }

    public interface GetCarRentalOptions {
        @NonNull
        ProductCarRental productCarRental();

        Map carRentalOptions();
    }

    public interface ReturnCarTime extends CarTime {
        Calendar returnCarTimeCalendar();

        String returnCarTime();
    }

    public interface GetCarTime extends CarTime {
        Calendar getCarTimeCalendar();

        String getCarTime();
    }

    public interface CarTime {
        String carTimeString(Calendar calendar);
    }

    public interface Title {
        String title();
    }

    /**
     * D and S type only the target setters. targetDate and targetSession return the base Date and
     * Session types, and every setter returns a SessionSelector to keep.
     */
    public interface SessionSelector<D extends Date, S extends Session> extends SessionSelected {

        @CheckResult
        SessionSelector setDateIndex(int index);

        @CheckResult
        SessionSelector setSessionIndex(int index);

        @CheckResult
        SessionSelector setTargetDate(D targetDate);

        @CheckResult
        SessionSelector setTargetSession(S targetSession);

        Date targetDate();

        Session targetSession();
    }

    public interface SessionSelected {
        int dateIndex();

        int sessionIndex();
    }

    /**
     * Holds the box count with a setter, plus initBox. Both return an object to use in place of
     * the receiver.
     */
    public interface Session {
        int id();

        String name();

        int box();

        Amounts amount();

        @CheckResult
        Object setBox(int count);

        Object initBox();
    }

    public interface Optional<C extends Category> {
        List optional();
    }

    /**
     * An order answers all the session, payment-status and order-status queries, plus price,
     * merchant, serial number and buyers.
     */
    public interface Order extends SessionSelected, Session, PaymentStatus, OrderStatus {
        Price priceUnit();

        Merchant merchant();

        String serialNo();

        List buyers();
    }

    /**
     * Redemption state. withRedeemed returns an ItineraryRedeem that the caller must keep.
     */
    public interface Redeem {
        boolean isRedeemable();

        int redeemAmount();

        boolean isRedeemed();

        String redeemCode();

        @CheckResult
        ItineraryRedeem withRedeemed(boolean redeemed);
    }

    public interface Price {
        String currency();

        int priceSubtotal();

        int priceApplied();

        Redeem redeem();

        /**
         * 租車(車輛)估算的天數
         */
        int carRentalEstimatingDays();
    }

    public interface Amounts {
        int min();

        int buyMax();

        int buyMaxOptional();

        int stock();
    }

    @StringDef({DateValueType.DATE})
    public @interface DateValueType {
        String DATE = "date";
    }

    public interface DateValue {
        long startLong();

        long endLong();
    }

    /**
     * Inside Goods, the simple name Date means this interface, not java.util.Date. Code that needs
     * both must qualify one of them.
     */
    public interface Date {
        int id();

        long startLong();

        int[] startYYYYMMdd();

        int[] yyyyMMdd(long timestamp);

        long endLong();

        @DateValueType
        String type();

        DateValue value();

        String date();

        String keyFormatted();
    }

    public interface Merchant {
        String merchantName();

        String merchantId();

        String merchantEmail();

        String merchantPhone();
    }

    /**
     * Joins title, amounts, step and note with the lists of categories, dates, sessions and
     * optionals a goods page reads.
     */
    public interface Info extends Title, Amounts, Step, GetNote {

        List categories();

        List dates();

        List sessions();

        List optionals();

        boolean isShowStockHint();

        int type();

        String makeUpDateString(Object value, String dateFormat);

        Map allowedDates();
    }

    public interface DisplayPrice {
    }

    public interface DateRange {
        long rangeMaxDate();

        long rangeMinDate();
    }

    public interface Supported {
        boolean isSupportGooglePay();
    }

    public interface VouchersSet {
        List vouchers();
    }

    public interface Admission extends BulletStyle {
        String[] admission();

        CharSequence bulletAdmission();
    }

    /**
     * Turns a string array into one display CharSequence. buildBulletedText above produces that
     * kind of output.
     */
    public interface BulletStyle {
        CharSequence bullet(String[] strings);
    }

    public interface Gender {
        /**
         * Interface fields are implicitly public static final, so this one array of four string
         * resource ids is shared by every implementer.
         */
        int[] GenderText = {R.string._male, R.string._female, R.string._i_prefer_not_to_say, R.string._please_select_your_gender};

        int gender();

        @CheckResult Object setGender(int gender);

        String genderText(Context context);
    }

}
