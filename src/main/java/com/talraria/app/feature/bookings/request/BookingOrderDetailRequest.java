/*
 * Models the JSON of a booking's order-detail reply, which Gson reads through the @Expose and
 * @SerializedName fields, and lets the parts move between Android components as Parcelables.
 * BookOrderDetailResult wraps the reply and hands out the product, order, item and marketing found
 * in its nested data object. OrderDetail holds the order's status, money figures, buyer, notes,
 * price lines and its optional car-rental, airport-transfer, delivery and SIM parts, and builds an
 * ItineraryPrice from its redeem and money figures. OrderDetailPrice and
 * OrderDetailAirportTransfer are the price-line and transfer pieces that OrderDetail holds. Every
 * writeToParcel here is paired with a reader that takes the fields back in the same order.
 */
package com.talraria.app.feature.bookings.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalPickUpTag;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.categories.itinerary.ItineraryRedeem;
import com.talraria.app.shop.request.BuyerPartnerRequest;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.FinancialRequest;
import com.talraria.app.shop.request.OrderCarRental;
import com.talraria.app.shop.request.Partner;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.SessionCategory;
import com.talraria.app.shop.request.Vouchers;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

/**
 * Holds no state of its own; it only groups the nested response models.
 */
public class BookingOrderDetailRequest {

    /**
     * One price line of an order: the SessionCategory state plus an amount, and categoryOrders
     * reports that amount.
     */
    public static class OrderDetailPrice extends SessionCategory implements Parcelable {

        @Override
        public int categoryOrders() {
            return  amount;
        }

        /**
         * Filled by Gson from "amount"; in a Parcel it comes after all of the SessionCategory
         * state.
         */
        @Expose
        @SerializedName("amount")
        int amount;

        /**
         * Reads only the SessionCategory state, so amount is still 0 when this returns; CREATOR
         * reads the amount right after, and that is the only path here that restores it.
         */
        public OrderDetailPrice(Parcel in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(amount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OrderDetailPrice> CREATOR = new Creator<OrderDetailPrice>() {
            @Override
            public OrderDetailPrice createFromParcel(Parcel in) {
                OrderDetailPrice price = new OrderDetailPrice(in);
                price.amount = in.readInt();
                return price;
            }

            @Override
            public OrderDetailPrice[] newArray(int size) {
                return new OrderDetailPrice[size];
            }
        };
    }

    /**
     * Full order record for one booking; Gson fills every field from the reply, and the accessors
     * return the stored values without copying or checking them.
     */
    public static class OrderDetail implements Parcelable {

        @Expose
        @SerializedName("oid")
        String oid;

        @Expose
        @SerializedName("status_order")
        int status_order;

        /**
         * Stored as PayResultPayment but handed out by statusPayment as a Goods.PaymentStatus, so
         * the type must stay assignable to that interface.
         */
        @Expose
        @SerializedName("status_payment")
        PayRequest.PayResultPayment status_payment;

        /**
         * All money figures are plain ints exactly as the server sends them, with the unit given
         * separately by currency; nothing here converts or sums them.
         */
        @Expose
        @SerializedName("money")
        int money;

        @Expose
        @SerializedName("money_subtotal")
        int money_subtotal;

        @Expose
        @SerializedName("money_cost")
        int money_cost;

        @Expose
        @SerializedName("money_applied")
        int money_applied;

        @Expose
        @SerializedName("money_tax")
        int money_tax;

        /**
         * Points used on the order; priceUnit puts this count into the redeem it builds.
         */
        @Expose
        @SerializedName("redeem_point")
        int redeem_point;

        @Expose
        @SerializedName("currency")
        String currency;

        @Expose
        @SerializedName("note")
        ItineraryNote note;

        @Expose
        @SerializedName("notes")
        List<ItineraryNote> notes;

        @Expose
        @SerializedName("voucher")
        Vouchers voucher;

        @Expose
        @SerializedName("buyer")
        PayRequest.Buyer buyer;

        /**
         * Marked deprecated, but it is still parsed and still written to and read from the Parcel,
         * so removing it means changing both sides of the Parcel order.
         */
        @Expose
        @Deprecated
        @SerializedName("insureds")
        List<BuyerPartnerRequest.BuyerInsuredReview> insureds;

        @Expose
        @SerializedName("sim")
        FinancialRequest.SimWiFiItem sim;

        /**
         * prices and optional are both OrderDetailPrice lists and use the same CREATOR in a
         * Parcel.
         */
        @Expose
        @SerializedName("prices")
        List<OrderDetailPrice> prices;

        @Expose
        @SerializedName("optional")
        List<OrderDetailPrice> optional;

        @Expose
        @SerializedName("delivery")
        Delivery delivery;

        @Expose
        @SerializedName("car_rental")
        OrderCarRental car_rental;

        @Expose
        @SerializedName("airport_transfer")
        OrderDetailAirportTransfer airport_transfer;

        @Expose
        @SerializedName("vat_number")
        String vat_number;

        @Expose
        @SerializedName("partners")
        Partner partners;

        @Expose
        @SerializedName("is_free")
        boolean is_free;

        @Expose
        @SerializedName("foreigner")
        boolean foreigner;

        public OrderDetailAirportTransfer airportTransfer() {
            return airport_transfer;
        }

        public PayRequest.Buyer buyer() {
            return buyer;
        }

        public OrderCarRental carRental() {
            return car_rental;
        }

        public String currency() {
            return currency;
        }

        public Delivery delivery() {
            return delivery;
        }

        public boolean foreigner() {
            return foreigner;
        }

        public List<BuyerPartnerRequest.BuyerInsuredReview> insureds() {
            return insureds;
        }

        public boolean isFree() {
            return is_free;
        }

        public int money() {
            return money;
        }

        public int moneyApplied() {
            return money_applied;
        }

        public int moneyCost() {
            return money_cost;
        }

        public int moneySubtotal() {
            return money_subtotal;
        }

        public int moneyTax() {
            return money_tax;
        }

        public ItineraryNote note() {
            return note;
        }

        public List<ItineraryNote> notes() {
            return notes;
        }

        public String oid() {
            return oid;
        }

        public List<OrderDetailPrice> optional() {
            return optional;
        }

        public Partner partners() {
            return partners;
        }

        /**
         * Builds a new ItineraryPrice on each call from the stored fields. For example, with
         * currency "USD", redeem_point 150, money_applied 900 and money_subtotal 1000, it returns
         * a "USD" price whose redeem holds 150 points flagged as shown and applied, with applied
         * price 900 and subtotal 1000.
         */
        public ItineraryPrice priceUnit() {

            ItineraryRedeem itineraryRedeem = new ItineraryRedeem(0);

            // The redeem is flagged shown, given the point count and flagged applied before it is
            // handed to the ItineraryPrice constructor.
            itineraryRedeem.markShown();
            itineraryRedeem.setPoint(redeemPoint());
            itineraryRedeem.markApplied();

            // The applied and subtotal setters are chained, so each must return the price it was
            // called on for this expression to return that same object.
            return new ItineraryPrice(0, currency(), itineraryRedeem)
                    .setPriceApplied(moneyApplied())
                    .setPriceSubtotal(moneySubtotal());
        }

        public List<OrderDetailPrice> prices() {
            return prices;
        }

        public int redeemPoint() {
            return redeem_point;
        }

        public FinancialRequest.SimWiFiItem sim() {
            return sim;
        }

        /**
         * Returns the raw server value; nothing checks that it is one of the values the
         * OrderedStatus annotation lists.
         */
        @PayRequest.OrderedStatus
        public int statusOrder() {
            return status_order;
        }

        public Goods.PaymentStatus statusPayment() {
            return status_payment;
        }

        public String vatNumber() {
            return vat_number;
        }

        public Vouchers voucher() {
            return voucher;
        }

        /**
         * Must read exactly the sequence writeToParcel writes: a mismatch shifts every later
         * field. A null list written by writeTypedList comes back here as null, not as an empty
         * list.
         */
        public OrderDetail(Parcel in) {
            oid = in.readString();
            status_order = in.readInt();
            status_payment = in.readParcelable(PayRequest.PayResultPayment.class.getClassLoader());
            money = in.readInt();
            currency = in.readString();
            prices = in.createTypedArrayList(OrderDetailPrice.CREATOR);
            buyer = in.readParcelable(PayRequest.Buyer.class.getClassLoader());
            insureds = in.createTypedArrayList(BuyerPartnerRequest.BuyerInsuredReview.CREATOR);
            note = in.readParcelable(ItineraryNote.class.getClassLoader());
            optional = in.createTypedArrayList(OrderDetailPrice.CREATOR);
            voucher = in.readParcelable(Vouchers.class.getClassLoader());
            car_rental = in.readParcelable(OrderCarRental.class.getClassLoader());
            vat_number = in.readString();
            partners = in.readParcelable(Partner.class.getClassLoader());
            // Booleans travel as one byte, and any non-zero byte reads back as true, matching the
            // 1 or 0 written below.
            is_free = in.readByte() != 0;
            delivery = in.readParcelable(Delivery.class.getClassLoader());
            // notes is rebuilt through ItineraryNote's own CREATOR, while the single note above
            // goes through readParcelable.
            notes = in.createTypedArrayList(ItineraryNote.CREATOR);
            foreigner = in.readByte() != 0;
            money_subtotal = in.readInt();
            money_cost = in.readInt();
            money_tax = in.readInt();
            money_applied = in.readInt();
            redeem_point = in.readInt();
            airport_transfer = in.readParcelable(OrderDetailAirportTransfer.class.getClassLoader());
            sim = in.readParcelable(FinancialRequest.SimWiFiItem.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oid);
            dest.writeInt(status_order);
            dest.writeParcelable(status_payment, flags);
            dest.writeInt(money);
            dest.writeString(currency);
            dest.writeTypedList(prices);
            dest.writeParcelable(buyer, flags);
            dest.writeTypedList(insureds);
            dest.writeParcelable(note, flags);
            dest.writeTypedList(optional);
            dest.writeParcelable(voucher, flags);
            dest.writeParcelable(car_rental, flags);
            dest.writeString(vat_number);
            dest.writeParcelable(partners, flags);
            dest.writeByte((byte) (is_free ? 1 : 0));
            dest.writeParcelable(delivery, flags);
            dest.writeTypedList(notes);
            dest.writeByte((byte) (foreigner ? 1 : 0));
            dest.writeInt(money_subtotal);
            dest.writeInt(money_cost);
            dest.writeInt(money_tax);
            dest.writeInt(money_applied);
            dest.writeInt(redeem_point);
            dest.writeParcelable(airport_transfer, flags);
            dest.writeParcelable(sim, flags);
        }

        /**
         * Every OrderDetail rebuilt from a Parcel goes through the Parcel constructor, which reads
         * all fields itself.
         */
        public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
            @Override
            public OrderDetail createFromParcel(Parcel in) {
                return new OrderDetail(in);
            }

            @Override
            public OrderDetail[] newArray(int size) {
                return new OrderDetail[size];
            }
        };

    }

    /**
     * Airport-transfer part of an order. The flight number, seat and luggage arrive as
     * MinMaxRequiredTitle objects whose content text the getters read.
     */
    public static class OrderDetailAirportTransfer implements Parcelable {

        /**
         * Gson stores whatever int the server sends; the Type annotation is not checked when the
         * value is parsed.
         */
        @Expose
        @SerializedName("type")
        @CarRentalPickUpTag.Type
        int type;

        @Expose
        @SerializedName("flight_number")
        MinMaxRequiredTitle flight_number;

        @Expose
        @SerializedName("seat")
        MinMaxRequiredTitle seat;

        @Expose
        @SerializedName("luggage")
        MinMaxRequiredTitle luggage;

        @Expose
        @SerializedName("arrival")
        CarRental.ProductCarRentalPoi arrival;

        @Expose
        @SerializedName("departure")
        CarRental.ProductCarRentalPoi departure;

        @Expose
        @SerializedName("safe_seat")
        CarRentalRequest.AirportTransferOpts safe_seat;

        @Expose
        @SerializedName("pickup_sign")
        CarRentalRequest.AirportTransferOpts pickup_sign;

        public CarRental.ProductCarRentalPoi getArrival() {
            return arrival;
        }

        public CarRental.ProductCarRentalPoi getDeparture() {
            return departure;
        }

        /**
         * Returns null when the field is absent, not an empty string.
         */
        public String getFlightNumber() {
            return flight_number == null ? null : flight_number.content();
        }

        /**
         * Turns the luggage text into a count and falls back to 0. For example, "2" gives 2, but
         * "two" makes parseInt throw: the stack trace is printed and 0 is returned, the same as
         * when luggage is missing.
         */
        public int getLuggage() {
            try {
                return luggage == null ? 0 : Integer.parseInt(luggage.content());
            } catch (NumberFormatException ignore) {
                ignore.printStackTrace();
            }

            return 0;
        }

        public CarRentalRequest.AirportTransferOpts getPickupSign() {
            return pickup_sign;
        }

        public CarRentalRequest.AirportTransferOpts getSafeSeat() {
            return safe_seat;
        }

        /**
         * Works like getLuggage: a missing field or text that is not an integer both give 0, so a
         * result of 0 does not show which case happened.
         */
        public int getSeat() {
            try {
                return seat == null ? 0 : Integer.parseInt(seat.content());
            } catch (NumberFormatException ignore) {
                ignore.printStackTrace();
            }

            return 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeParcelable(this.flight_number, flags);
            dest.writeParcelable(this.seat, flags);
            dest.writeParcelable(this.luggage, flags);
            dest.writeParcelable(this.arrival, flags);
            dest.writeParcelable(this.departure, flags);
            dest.writeParcelable(this.safe_seat, flags);
            dest.writeParcelable(this.pickup_sign, flags);
        }

        public int type() {
            return this.type;
        }

        public static final Creator<OrderDetailAirportTransfer> CREATOR = new Creator<OrderDetailAirportTransfer>() {
            @Override
            public OrderDetailAirportTransfer createFromParcel(Parcel source) {
                // Uses the implicit no-argument constructor and sets each field directly, in the
                // order writeToParcel wrote them.
                OrderDetailAirportTransfer transfer = new OrderDetailAirportTransfer();
                transfer.type = source.readInt();
                transfer.flight_number = source.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
                transfer.seat = source.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
                transfer.luggage = source.readParcelable(MinMaxRequiredTitle.class.getClassLoader());
                transfer.arrival = source.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
                transfer.departure = source.readParcelable(CarRental.ProductCarRentalPoi.class.getClassLoader());
                transfer.safe_seat = source.readParcelable(CarRentalRequest.AirportTransferOpts.class.getClassLoader());
                transfer.pickup_sign = source.readParcelable(CarRentalRequest.AirportTransferOpts.class.getClassLoader());
                return transfer;
            }

            @Override
            public OrderDetailAirportTransfer[] newArray(int size) {
                return new OrderDetailAirportTransfer[size];
            }
        };
    }

    /**
     * The wrapper for the whole reply: the server's payload sits under "data", which Gson parses
     * into a second instance of this same class.
     */
    public static class BookOrderDetailResult extends PoiBankResult {
        /**
         * Holds the nested instance; the accessors below read their values from it, not from this
         * object's own fields.
         */
        @Expose
        @SerializedName("data")
        BookOrderDetailResult data;

        /**
         * Restores only the PoiBankResult state; none of the fields declared here is read from the
         * Parcel.
         */
        public BookOrderDetailResult(Parcel in) {
            super(in);
        }

        @Expose
        @SerializedName("product")
        PayRequest.PayResultProduction product;

        @Expose
        @SerializedName("order")
        OrderDetail order;

        @Expose
        @SerializedName("item")
        DateItem item;

        @Expose
        @SerializedName("marketing")
        ItineraryMarketingSupply marketing;

        /**
         * Each accessor returns null when the reply had no "data" object. Otherwise it returns the
         * field from the nested instance, so a value that sits only at the top level of the reply
         * is never returned.
         */
        public DateItem item() {
            return data == null ? null : data.item;
        }

        public ItineraryMarketingSupply marketing() {
            return data == null ? null : data.marketing;
        }

        public OrderDetail order() {
            return data == null ? null : data.order;
        }

        public PayRequest.PayResultProduction product() {
            return data == null ? null : data.product;
        }
    }
}
