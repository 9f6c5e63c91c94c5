/*
 * Holds the payment request payload along with the types used to build and read a purchase. These
 * include small fluent builders for items and card data, Gson-mapped result models for order,
 * payment, buyer and product, and Parcelable car-rental and pick-up models built from rental
 * options. purchaseStatus turns a payment code and an order code into a two-entry list of view
 * status codes. statusGroup collapses that list to a single code once the booking's end time has
 * passed. Every Parcelable here writes its fields in the order its Parcel constructor reads them,
 * so a field added to one side must be added to the other at the same position.
 */
package com.talraria.app.shop.request;

import binding.ResourceStringBinder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryCancellation;
import com.talraria.app.shop.categories.itinerary.ItineraryContraction;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.util.Util;
import com.talraria.app.view.status.BookingsStatusView;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PayRequest implements RequestApi.ParameterRemoved {

    /**
     * Request payload, stored exactly as given to the constructor; its declared type is Object, so
     * any value can be passed.
     */
    Object data;

    public PayRequest(Object data) {
        this.data = data;
    }

    /**
     * Optional delegate used by remove. Being transient keeps it out of Java serialization, and
     * Gson skips transient fields by default. While it is null, parameters pass through unchanged.
     */
    transient RequestApi.ParameterRemoved mRemoveElements;

    // Added values are BookingsStatusView.Status codes.
    public static List<Integer> purchaseStatus(@PaymentStatus int payment, @OrderedStatus int order) {
        // Always yields exactly two entries: one from the payment switch, then one from the order
        // switch. Example: payment STATUS_REFUNDED (12) with order STATUS_SHIPPED (3) gives [3,
        // 4]. An unlisted payment such as STATUS_CARD_ERROR (3) with STATUS_CANCELLED (6) gives
        // [1, 6].
        List<Integer> status = new ArrayList<>();

        // Success and successful capture share code 0. Every payment code not named below falls to
        // 1, including all the error codes and any value outside the annotation.
        switch (payment) {
            case PaymentStatus.STATUS_SUCCESS:
            case PaymentStatus.STATUS_PAYING_CAPTURE_SUCCESS:
                status.add(0);
                break;
            case PaymentStatus.STATUS_REFUNDING:
                status.add(2);
                break;
            case PaymentStatus.STATUS_REFUNDED:
                status.add(3);
                break;
            case PaymentStatus.STATUS_PAYING:
                status.add(8);
                break;
            case PaymentStatus.STATUS_UNPAID:
                status.add(9);
                break;
            default:
                status.add(1);
                break;
        }

        // Confirmed and cancelling both map to 5, and the three finished-style states map to 4.
        // Cancelled, payment failure and any unknown order code fall to 6.
        switch (order) {
            case OrderedStatus.STATUS_TALRARIA_CONFIRMED:
            case OrderedStatus.STATUS_CANCELLING:
                status.add(5);
                break;

            case OrderedStatus.STATUS_PROVIDER_FINISHED:
            case OrderedStatus.STATUS_SHIPPED:
            case OrderedStatus.STATUS_FINISHED:
                status.add(4);
                break;

            default:
                status.add(6);
                break;
        }

        return status;
    }

    @BookingsStatusView.Status
    public static int[] statusGroup(@PaymentStatus int payment, @OrderedStatus int orderedStatus, DateValue dateValue) {

        // Starts from the two-entry list built by purchaseStatus. dateValue must not be null,
        // because its end time is read before the other conditions are checked.
        List<Integer> status = purchaseStatus(payment, orderedStatus);

        // Once System.currentTimeMillis() passes dateValue.endLong(), a list holding both 0 and 4
        // is replaced by the single code 7, so endLong() has to be in epoch milliseconds. Example:
        // STATUS_SUCCESS with STATUS_FINISHED gives [0, 4] before the end time and [7] after it,
        // while STATUS_REFUNDED with STATUS_FINISHED stays [3, 4] either way.
        if (System.currentTimeMillis() > dateValue.endLong() && status.contains(0) && status.contains(4)) {
            status.clear();
            status.add(7);
        }

        // Copies the list into a primitive array of one or two entries; when two remain, the
        // payment-derived code stays first.
        int size = status.size();

        @BookingsStatusView.Status int[] sparseStatus = new int[size];

        for (int k = 0; k < size; k++) {
            sparseStatus[k] = status.get(k);
        }

        return sparseStatus;
    }

    @Override
    public JsonObject remove(JsonObject elements) {
        // Delegates to the removal callback when one is set. Otherwise it returns the same
        // JsonObject untouched, so the result is null only if the input or the delegate's result
        // is null.
        return null != mRemoveElements ? mRemoveElements.remove(elements) : elements;
    }

    /**
     * Fluent setter that returns this; passing null restores pass-through behavior in remove.
     */
    public PayRequest setRemoveElements(RequestApi.ParameterRemoved removeElements) {
        mRemoveElements = removeElements;
        return this;
    }

    /**
     * Payment result codes as carried in PayResultPayment.code. purchaseStatus gives its own
     * mapping only to success, capture success, refunding, refunded, paying and unpaid.
     */
    public @interface PaymentStatus {
        int STATUS_SUCCESS = 1;
        int STATUS_UNKNOWN_ERROR = 2;
        int STATUS_CARD_ERROR = 3;
        int STATUS_BANK_SYSTEM_ERROR = 4;
        int STATUS_DUPLICATE_TRANSACTION = 5;
        int STATUS_BANK_MERCHANT_ACCOUNT_DATA_ERROR = 6;
        int STATUS_AMOUNT_ERROR = 7;
        int STATUS_ORDER_NUMBER_DUPLICATE = 8;
        int STATUS_REDEEM_FAILED = 9;
        int STATUS_BANK_ERROR = 10;
        int STATUS_REFUNDING = 11;
        int STATUS_REFUNDED = 12;
        int STATUS_PAYING = 13;
        int STATUS_PAYING_CAPTURE_SUCCESS = 14;
        int STATUS_PAYING_CAPTURE_FAIL = 15;
        int STATUS_UNPAID = 17;
    }

    /**
     * Order state codes read from PayResultOrder.status_order, which purchaseStatus maps to view
     * status codes.
     */
    public @interface OrderedStatus {
        int STATUS_TALRARIA_CONFIRMED = 1;
        int STATUS_PROVIDER_FINISHED = 2;
        int STATUS_SHIPPED = 3;
        int STATUS_FINISHED = 4;
        int STATUS_CANCELLING = 5;
        int STATUS_CANCELLED = 6;
        int STATUS_PAYMENT_FAIL = 7;
    }

    /**
     * Line item of a purchase, an id and a quantity, set through chained setters that return this.
     */
    public static class BuyItem {
        int id;
        int amount;

        public BuyItem setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public BuyItem setId(int id) {
            this.id = id;
            return this;
        }
    }

    /**
     * Card data for a stored card, adding its id to the TPDataNoId fields. setCardId returns the
     * base type, so calls chained after it reach only the TPDataNoId setters.
     */
    public static class TPData extends TPDataNoId {
        int card_id;

        public TPDataNoId setCardId(int cardId) {
            this.card_id = cardId;
            return this;
        }
    }

    /**
     * Card data for a newly entered card, with a remember flag passed at construction. The
     * constructor goes through setRemember, so both paths set the field the same way.
     */
    public static class TPDataNewCard extends TPDataNoId {
        boolean remember;

        public TPDataNewCard(boolean remember) {
            setRemember(remember);
        }

        public TPDataNewCard setRemember(boolean remember) {
            this.remember = remember;
            return this;
        }
    }

    /**
     * Base card data shared by both card variants: ccv, prime and type, each set through a chained
     * setter that returns TPDataNoId.
     */
    public static class TPDataNoId {
        String card_ccv;
        String prime;
        int type;

        public TPDataNoId setCardCCV(String ccv) {
            this.card_ccv = ccv;
            return this;
        }

        public TPDataNoId setPrime(String prime) {
            this.prime = prime;
            return this;
        }

        public TPDataNoId setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Response wrapper whose own data field holds a nested PayResult. The accessors read from that
     * nested object, so the outer instance's payment_url, order, product and marketing fields are
     * never consulted by them.
     */
    public static class PayResult extends PoiBankResult {
        @com.google.gson.annotations.SerializedName("data")
        @com.google.gson.annotations.Expose
        PayResult data;

        @com.google.gson.annotations.SerializedName("payment_url")
        @com.google.gson.annotations.Expose
        String payment_url;

        @com.google.gson.annotations.SerializedName("order")
        @com.google.gson.annotations.Expose
        PayResultOrder order;

        @com.google.gson.annotations.SerializedName("product")
        @com.google.gson.annotations.Expose
        PayResultProduction product;

        @com.google.gson.annotations.SerializedName("marketing")
        @com.google.gson.annotations.Expose
        ItineraryMarketingSupply marketing;

        /**
         * Reads only what PoiBankResult reads from the parcel; the fields declared in this class
         * are not restored and stay null.
         */
        public PayResult(Parcel source) {
            super(source);
        }

        /**
         * Returns null whenever the nested data object is absent; order, paymentUrl and product
         * follow the same rule.
         */
        public ItineraryMarketingSupply marketing() {
            return null != data ? data.marketing : null;
        }

        public PayResultOrder order() {
            return null != data ? data.order : null;
        }

        public String paymentUrl() {
            return null != data ? data.payment_url : null;
        }

        public PayResultProduction product() {
            return null != data ? data.product : null;
        }
    }

    /**
     * Order details from the payment response. The annotated fields map from JSON keys of the same
     * names, while partners and is_free carry no Gson annotations.
     */
    public static class PayResultOrder implements Parcelable {
        @com.google.gson.annotations.SerializedName("oid")
        @com.google.gson.annotations.Expose
        String oid;

        @com.google.gson.annotations.SerializedName("status_order")
        @com.google.gson.annotations.Expose
        @OrderedStatus
        int status_order;

        @com.google.gson.annotations.SerializedName("status_payment")
        @com.google.gson.annotations.Expose
        PayResultPayment status_payment;

        @com.google.gson.annotations.SerializedName("buyer")
        @com.google.gson.annotations.Expose
        Buyer buyer;

        @com.google.gson.annotations.SerializedName("sim")
        @com.google.gson.annotations.Expose
        PayResultSim sim;

        @com.google.gson.annotations.SerializedName("car_rental")
        @com.google.gson.annotations.Expose
        PayResultCarRental car_rental;

        Partner partners;

        boolean is_free;

        public String oid() {
            return oid;
        }

        @OrderedStatus
        public int statusOrder() {
            return status_order;
        }

        public PayResultPayment statusPayment() {
            return status_payment;
        }

        public Buyer buyer() {
            return buyer;
        }

        public PayResultCarRental carRental() {
            return car_rental;
        }

        public PayResultSim sim() {
            return sim;
        }

        public Partner partners() {
            return partners;
        }

        public boolean isFree() {
            return is_free;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is oid, status_order, status_payment, buyer, car_rental, sim, partners,
            // is_free. The Parcel constructor reads in exactly this order; any mismatch would
            // shift every later field.
            dest.writeString(this.oid);
            dest.writeInt(this.status_order);
            dest.writeParcelable(this.status_payment, flags);
            dest.writeParcelable(this.buyer, flags);
            dest.writeParcelable(this.car_rental, flags);
            dest.writeParcelable(this.sim, flags);
            dest.writeParcelable(this.partners, flags);
            // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero
            // byte.
            dest.writeByte(this.is_free ? (byte) 1 : (byte) 0);
        }

        public PayResultOrder(Parcel in) {
            this.oid = in.readString();
            this.status_order = in.readInt();
            // Each nested parcelable is read with its own class's loader so its CREATOR can be
            // found; a null written by writeParcelable is read back as null.
            this.status_payment = in.readParcelable(PayResultPayment.class.getClassLoader());
            this.buyer = in.readParcelable(Buyer.class.getClassLoader());
            this.car_rental = in.readParcelable(PayResultCarRental.class.getClassLoader());
            this.sim = in.readParcelable(PayResultSim.class.getClassLoader());
            this.partners = in.readParcelable(Partner.class.getClassLoader());
            this.is_free = in.readByte() != 0;
        }

        public static final Creator<PayResultOrder> CREATOR = new Creator<PayResultOrder>() {
            @Override
            public PayResultOrder createFromParcel(Parcel source) {
                return new PayResultOrder(source);
            }

            @Override
            public PayResultOrder[] newArray(int size) {
                return new PayResultOrder[size];
            }
        };
    }

    /**
     * Payment outcome inside an order: a PaymentStatus code, a message and a bank message, exposed
     * through the Goods.PaymentStatus interface.
     */
    public static class PayResultPayment implements Goods.PaymentStatus, Parcelable {
        String msg;

        String bank_msg;

        @PaymentStatus
        int code;

        @Override
        @PaymentStatus
        public int paymentStatus() {
            return code;
        }

        /**
         * Ignores the context and returns the stored message as is, which may be null.
         */
        @Override
        public String paymentStatusMsg(Context context) {
            return msg;
        }

        public String bankMsg() {
            return bank_msg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is code, msg, bank_msg, matched by the Parcel constructor below.
            dest.writeInt(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.bank_msg);
        }

        /**
         * Chained setters for building a status in code, for example
         * setPaymentStatus(PaymentStatus.STATUS_UNPAID).setPaymentStatusMsg(text).
         */
        public PayResultPayment setPaymentStatus(@PaymentStatus int value) {
            code = value;
            return this;
        }

        public PayResultPayment setPaymentStatusMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public PayResultPayment(Parcel in) {
            this.code = in.readInt();
            this.msg = in.readString();
            this.bank_msg = in.readString();
        }

        public static final Creator<PayResultPayment> CREATOR = new Creator<PayResultPayment>() {
            @Override
            public PayResultPayment createFromParcel(Parcel source) {
                return new PayResultPayment(source);
            }

            @Override
            public PayResultPayment[] newArray(int size) {
                return new PayResultPayment[size];
            }
        };
    }

    /**
     * Car rental section of an order: the departure and arrival items of PayCarRental plus a day
     * count named days in JSON.
     */
    public static class PayResultCarRental extends PayCarRental implements Parcelable {
        @com.google.gson.annotations.SerializedName("days")
        private int days;

        public int days() {
            return days;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass fields are written first and days last. The Parcel constructor calls
            // super(in) before reading days, which keeps both sides aligned.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.days);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public PayResultCarRental(Parcel in) {
            super(in);
            this.days = in.readInt();
        }

        public static final Creator<PayResultCarRental> CREATOR = new Creator<PayResultCarRental>() {
            @Override
            public PayResultCarRental createFromParcel(Parcel source) {
                return new PayResultCarRental(source);
            }

            @Override
            public PayResultCarRental[] newArray(int size) {
                return new PayResultCarRental[size];
            }
        };
    }

    /**
     * Sim section of an order with a day count, a pick-up date string and a type; none of these
     * fields carry Gson annotations.
     */
    public static class PayResultSim implements Parcelable {
        private int days;
        private String date_pickup;
        private int type;

        public String datePickup() {
            return date_pickup;
        }

        public int days() {
            return days;
        }

        public int type() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as days, type, date_pickup, which differs from the declaration order. The
            // Parcel constructor follows this write order, not the declarations.
            dest.writeInt(this.days);
            dest.writeInt(this.type);
            dest.writeString(this.date_pickup);
        }

        public PayResultSim(Parcel in) {
            this.days = in.readInt();
            this.type = in.readInt();
            this.date_pickup = in.readString();
        }

        public static final Creator<PayResultSim> CREATOR = new Creator<PayResultSim>() {
            @Override
            public PayResultSim createFromParcel(Parcel source) {
                return new PayResultSim(source);
            }

            @Override
            public PayResultSim[] newArray(int size) {
                return new PayResultSim[size];
            }
        };
    }

    /**
     * Product details of a paid order, mapped from JSON and parcelled field by field.
     */
    public static class PayResultProduction implements Parcelable {

        @com.google.gson.annotations.SerializedName("userid")
        @com.google.gson.annotations.Expose
        String userid;

        @com.google.gson.annotations.SerializedName("id")
        @com.google.gson.annotations.Expose
        int id;

        @com.google.gson.annotations.SerializedName("name")
        @com.google.gson.annotations.Expose
        String name;

        @com.google.gson.annotations.SerializedName("type")
        @com.google.gson.annotations.Expose
        int type;

        @com.google.gson.annotations.SerializedName("item_type")
        @com.google.gson.annotations.Expose
        int item_type;

        @com.google.gson.annotations.SerializedName("cover")
        @com.google.gson.annotations.Expose
        Photo cover;

        @com.google.gson.annotations.SerializedName("additional")
        @com.google.gson.annotations.Expose
        String[] additional;

        @com.google.gson.annotations.SerializedName("contact")
        @com.google.gson.annotations.Expose
        String[] contact;

        @com.google.gson.annotations.SerializedName("cancellation")
        @com.google.gson.annotations.Expose
        ItineraryCancellation cancellation;

        @com.google.gson.annotations.SerializedName("contract")
        @com.google.gson.annotations.Expose
        ItineraryContraction contract;

        @com.google.gson.annotations.SerializedName("url")
        @com.google.gson.annotations.Expose
        String url;

        @com.google.gson.annotations.SerializedName("admission")
        @com.google.gson.annotations.Expose
        String[] admission;

        @com.google.gson.annotations.SerializedName("merchant")
        @com.google.gson.annotations.Expose
        ItineraryMerchant merchant;

        public String userId() {
            return userid;
        }

        public int id() {
            return id;
        }

        public String name() {
            return name;
        }

        public int type() {
            return type;
        }

        public int itemType() {
            return item_type;
        }

        public Photo cover() {
            return cover;
        }

        /**
         * Returns the held array itself, not a copy, so a caller's changes show up in this object;
         * contact and admission behave the same way.
         */
        public String[] additional() {
            return additional;
        }

        public String[] contact() {
            return contact;
        }

        public ItineraryCancellation cancellation() {
            return cancellation;
        }

        public ItineraryContraction contract() {
            return contract;
        }

        public String url() {
            return url;
        }

        public String[] admission() {
            return admission;
        }

        public ItineraryMerchant merchant() {
            return merchant;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thirteen values in a fixed sequence: userid, id, name, type, item_type, cover,
            // additional, contact, cancellation, contract, url, admission, merchant. The Parcel
            // constructor must read them in the same sequence.
            dest.writeString(this.userid);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeInt(this.item_type);
            dest.writeParcelable(this.cover, flags);
            // writeStringArray marks a null array distinctly and createStringArray returns null
            // for it, so absent arrays survive a round trip as null.
            dest.writeStringArray(this.additional);
            dest.writeStringArray(this.contact);
            dest.writeParcelable(this.cancellation, flags);
            dest.writeParcelable(this.contract, flags);
            dest.writeString(this.url);
            dest.writeStringArray(this.admission);
            dest.writeParcelable(this.merchant, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public PayResultProduction(Parcel in) {
            this.userid = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
            this.type = in.readInt();
            this.item_type = in.readInt();
            this.cover = in.readParcelable(Photo.class.getClassLoader());
            this.additional = in.createStringArray();
            this.contact = in.createStringArray();
            this.cancellation = in.readParcelable(ItineraryCancellation.class.getClassLoader());
            this.contract = in.readParcelable(ItineraryContraction.class.getClassLoader());
            this.url = in.readString();
            this.admission = in.createStringArray();
            this.merchant = in.readParcelable(ItineraryMerchant.class.getClassLoader());
        }

        public static final Creator<PayResultProduction> CREATOR = new Creator<PayResultProduction>() {
            @Override
            public PayResultProduction createFromParcel(Parcel source) {
                return new PayResultProduction(source);
            }

            @Override
            public PayResultProduction[] newArray(int size) {
                return new PayResultProduction[size];
            }
        };
    }

    /**
     * Buyer contact and identity data, serving both as a JSON model and as the Goods interfaces
     * for phone, name, email, birthday and VAT rule.
     */
    public static class Buyer implements Parcelable, Goods.BuyerPhone, Goods.Name, Goods.BuyerEmail, Goods.BuyerBirthday, Goods.VatRule {

        @com.google.gson.annotations.SerializedName("name")
        @com.google.gson.annotations.Expose
        String name;

        @com.google.gson.annotations.SerializedName("email")
        @com.google.gson.annotations.Expose
        String email;

        @com.google.gson.annotations.SerializedName("phone")
        @com.google.gson.annotations.Expose
        String phone;

        @com.google.gson.annotations.SerializedName("vat_number")
        @com.google.gson.annotations.Expose
        String vat_number;

        @com.google.gson.annotations.SerializedName("birth_date")
        @com.google.gson.annotations.Expose
        String birth_date;

        @com.google.gson.annotations.SerializedName("fields")
        @com.google.gson.annotations.Expose
        List<Partner.PartnerField> fields;

        /**
         * Set through setForeigner and carried across parcelling as a single byte.
         */
        private boolean is_foreigner;

        public List<Partner.PartnerField> fields() {
            return fields;
        }

        /**
         * False for both null and empty VAT numbers, since TextUtils.isEmpty treats them alike.
         */
        public boolean hasVatNumber() {
            return !TextUtils.isEmpty(vatNumber());
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String email() {
            return email;
        }

        @Override
        public String phone() {
            return phone;
        }

        @Override
        public String vatNumber() {
            return vat_number;
        }

        @Override
        public String birthday() {
            return birth_date;
        }

        /**
         * Formatting is left to ResourceStringBinder.formatBirthday, which receives this buyer and
         * so reads the stored birth_date.
         */
        @Override
        public String birthdayForShow() {
            return ResourceStringBinder.formatBirthday(this);
        }

        @Override
        public Buyer setBirthday(String value) {
            birth_date = value;
            return this;
        }

        /**
         * Non-empty input is trimmed before storing, so " x " is kept as "x", while null and empty
         * strings are stored unchanged. Name and phone follow the same rule; birthday and VAT
         * number are stored as given.
         */
        @Override
        public Buyer setEmail(String value) {
            email = !TextUtils.isEmpty(value) ? value.trim() : value;
            return this;
        }

        @Override
        public Buyer setName(String value) {
            name = !TextUtils.isEmpty(value) ? value.trim() : value;
            return this;
        }

        @Override
        public Buyer setPhone(String value) {
            phone = !TextUtils.isEmpty(value) ? value.trim() : value;
            return this;
        }

        @Override
        public Buyer setVatNumber(String value) {
            vat_number = value;
            return this;
        }

        public Buyer setForeigner(boolean value) {
            is_foreigner = value;
            return this;
        }

        public boolean isForeigner() {
            return is_foreigner;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.email);
            dest.writeString(this.phone);
            dest.writeString(this.vat_number);
            dest.writeString(this.birth_date);
            // writeTypedList writes each PartnerField through its own writeToParcel, and a null
            // list comes back as null from createTypedArrayList with PartnerField.CREATOR.
            dest.writeTypedList(this.fields);
            dest.writeByte(this.is_foreigner ? (byte) 1 : (byte) 0);
        }

        /**
         * No-argument constructor for building a buyer in code through the chained setters.
         */
        public Buyer() {
        }

        public Buyer(Parcel in) {
            this.name = in.readString();
            this.email = in.readString();
            this.phone = in.readString();
            this.vat_number = in.readString();
            this.birth_date = in.readString();
            this.fields = in.createTypedArrayList(Partner.PartnerField.CREATOR);
            this.is_foreigner = in.readByte() != 0;
        }

        public static final Creator<Buyer> CREATOR = new Creator<Buyer>() {
            @Override
            public Buyer createFromParcel(Parcel source) {
                return new Buyer(source);
            }

            @Override
            public Buyer[] newArray(int size) {
                return new Buyer[size];
            }
        };
    }

    /**
     * Pair of rental endpoints, each an id with a date and a time taken from the rental options.
     */
    public static class PayCarRental implements Parcelable {
        private PayCarRentalItem departure, arrival;

        /**
         * id1 is paired with options.getToCalendar() as arrival, and id2 with
         * options.getFromCalendar() as departure. Swapping the arguments swaps which time each id
         * carries.
         */
        public PayCarRental(CarRentalOptions options, int id1, int id2) {
            arrival = new PayCarRentalItem(id1, options.getToCalendar());
            departure = new PayCarRentalItem(id2, options.getFromCalendar());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // departure is written before arrival and read back in that same order, regardless of
            // the order the constructor above assigns them.
            dest.writeParcelable(this.departure, flags);
            dest.writeParcelable(this.arrival, flags);
        }

        public PayCarRental(Parcel in) {
            // Both reads use PayCarRental's class loader; the values stored here are the
            // PayCarRentalItem objects written above.
            this.departure = in.readParcelable(PayCarRental.class.getClassLoader());
            this.arrival = in.readParcelable(PayCarRental.class.getClassLoader());
        }

        public static final Creator<PayCarRental> CREATOR = new Creator<PayCarRental>() {
            @Override
            public PayCarRental createFromParcel(Parcel source) {
                return new PayCarRental(source);
            }

            @Override
            public PayCarRental[] newArray(int size) {
                return new PayCarRental[size];
            }
        };
    }

    /**
     * One rental endpoint: an id plus time and date strings computed in UTC at construction.
     */
    public static class PayCarRentalItem implements Parcelable {
        private int id;
        private String time;
        private String date;

        public PayCarRentalItem(int id, Calendar calendar) {
            this.id = id;
            // Both strings are fixed at construction, so later changes to the calendar do not
            // affect them.
            time = hhmm(calendar);
            date = yyyyMMdd(calendar);
        }

        /**
         * Formats in UTC regardless of the calendar's own zone, then strips the colon: a calendar
         * at 14:05 UTC gives "1405".
         */
        private String hhmm(Calendar calendar) {
            // HHmm 24H
            DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
            df.setTimeZone(Util.UTC);
            return df.format(calendar.getTime()).replace(":", "");
        }

        /**
         * Uses the compact date format from Util, forced to UTC, and removes any colon from the
         * result as hhmm does.
         */
        private String yyyyMMdd(Calendar calendar) {
            DateFormat df = Util.getCompactDateFormat();
            df.setTimeZone(Util.UTC);
            return df.format(calendar.getTime()).replace(":", "");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.time);
            dest.writeString(this.date);
        }

        public PayCarRentalItem(Parcel in) {
            this.id = in.readInt();
            this.time = in.readString();
            this.date = in.readString();
        }

        public static final Creator<PayCarRentalItem> CREATOR = new Creator<PayCarRentalItem>() {
            @Override
            public PayCarRentalItem createFromParcel(Parcel source) {
                return new PayCarRentalItem(source);
            }

            @Override
            public PayCarRentalItem[] newArray(int size) {
                return new PayCarRentalItem[size];
            }
        };
    }

    /**
     * @see CarRentalPickUpOptions
     */
    public static class PayCarRentalPickUp implements Parcelable {
        /**
         * Pick-up type kept as its decimal string, so type 2 becomes "2".
         */
        private String type;

        private int safe_seat, seat, luggage, pickup_sign;
        private String date, time, flight_number;

        private PayCarRentalPickUpEndpoint departure, arrival;

        public PayCarRentalPickUp(CarRentalPickUpOptions options) {
            int type = options.type();

            this.type = String.valueOf(type);

            safe_seat = options.getSafeSeats();
            seat = options.getSeat();
            luggage = options.getLuggage();
            pickup_sign = options.getPickUpSign();

            // Date and time both come from the same pick-up timestamp formatted in UTC;
            // DateFormat.format treats the boxed Long as milliseconds since the epoch.
            SimpleDateFormat df = Util.getCompactDateFormat();
            df.setTimeZone(Util.UTC);
            date = df.format(Long.valueOf(options.getPickUpTime()));

            // Unlike PayCarRentalItem.hhmm, this pattern has no colon, so no stripping is needed:
            // a pick-up at 09:30 UTC gives "0930".
            SimpleDateFormat df1 = new SimpleDateFormat("HHmm", Locale.getDefault());
            df1.setTimeZone(Util.UTC);
            time = df1.format(Long.valueOf(options.getPickUpTime()));

            flight_number = options.getFlightNumber();

            // Type 2 puts the free-text address on the departure endpoint, and every other type
            // puts it on arrival. Example: type 2 sets departure's address, type 1 sets arrival's,
            // and the other endpoint keeps a null address.
            boolean isToAirport = (type == 2);

            // Both endpoints are created before the address is assigned, so the setAddress call
            // below always has an object to act on, even when an option POI is null.
            departure = new PayCarRentalPickUpEndpoint(options.getDeparture());
            arrival = new PayCarRentalPickUpEndpoint(options.getArrival());

            (isToAirport ? departure : arrival)
                    .setAddress(options.address());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write and read order: type, safe_seat, seat, luggage, pickup_sign, date, time,
            // flight_number, departure, arrival.
            dest.writeString(this.type);
            dest.writeInt(this.safe_seat);
            dest.writeInt(this.seat);
            dest.writeInt(this.luggage);
            dest.writeInt(this.pickup_sign);
            dest.writeString(this.date);
            dest.writeString(this.time);
            dest.writeString(this.flight_number);
            dest.writeParcelable(this.departure, flags);
            dest.writeParcelable(this.arrival, flags);
        }

        public PayCarRentalPickUp(Parcel in) {
            this.type = in.readString();
            this.safe_seat = in.readInt();
            this.seat = in.readInt();
            this.luggage = in.readInt();
            this.pickup_sign = in.readInt();
            this.date = in.readString();
            this.time = in.readString();
            this.flight_number = in.readString();
            this.departure = in.readParcelable(PayCarRentalPickUpEndpoint.class.getClassLoader());
            this.arrival = in.readParcelable(PayCarRentalPickUpEndpoint.class.getClassLoader());
        }

        public static final Creator<PayCarRentalPickUp> CREATOR = new Creator<PayCarRentalPickUp>() {
            @Override
            public PayCarRentalPickUp createFromParcel(Parcel source) {
                return new PayCarRentalPickUp(source);
            }

            @Override
            public PayCarRentalPickUp[] newArray(int size) {
                return new PayCarRentalPickUp[size];
            }
        };
    }

    /**
     * Pick-up endpoint: a POI id plus an address that stays null unless setAddress is called.
     */
    public static class PayCarRentalPickUpEndpoint implements Parcelable {
        private int poibase_id;

        private String address;

        public PayCarRentalPickUpEndpoint(CarRental.ProductCarRentalPoi p) {
            // A null POI yields id 0 instead of failing.
            this(null != p ? p.id() : 0);
        }

        public PayCarRentalPickUpEndpoint setAddress(String address) {
            this.address = address;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the id and then the address; the Parcel constructor reads them back in that
            // order.
            dest.writeInt(this.poibase_id);
            dest.writeString(this.address);
        }

        public PayCarRentalPickUpEndpoint(Parcel in) {
            this.poibase_id = in.readInt();
            this.address = in.readString();
        }

        public PayCarRentalPickUpEndpoint(int id) {
            poibase_id = id;
        }

        public static final Creator<PayCarRentalPickUpEndpoint> CREATOR = new Creator<PayCarRentalPickUpEndpoint>() {
            @Override
            public PayCarRentalPickUpEndpoint createFromParcel(Parcel source) {
                return new PayCarRentalPickUpEndpoint(source);
            }

            @Override
            public PayCarRentalPickUpEndpoint[] newArray(int size) {
                return new PayCarRentalPickUpEndpoint[size];
            }
        };
    }

    /**
     * Marketing flag sent with a payment, parcelled as one byte and read back as true for any
     * non-zero value.
     */
    public static class PayMarketing implements Parcelable {
        boolean tmnewa;

        public PayMarketing(Parcel in) {
            this.tmnewa = in.readByte() != 0;
        }

        public PayMarketing(boolean tmnewa) {
            this.tmnewa = tmnewa;
        }

        public static final Creator<PayMarketing> CREATOR = new Creator<PayMarketing>() {
            @Override
            public PayMarketing createFromParcel(Parcel source) {
                return new PayMarketing(source);
            }

            @Override
            public PayMarketing[] newArray(int size) {
                return new PayMarketing[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.tmnewa ? (byte) 1 : (byte) 0);
        }
    }
}
