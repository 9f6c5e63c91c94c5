/*
 * Plain data holders for a financial request, built with setters that return this so calls chain.
 * FinancialRequest groups an item, payment details, buyer, product and marketing. Item carries
 * what is booked: SIM or Wi-Fi dates, an agent pickup date, notes, airport transfer, car rental,
 * delivery, item id, money, currency and price lines. SubItem adds a sub-item id. SimWiFiItem, the
 * only Parcelable here, formats a UTC date range from a timestamp and a day count.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;
import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.shop.Goods;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FinancialRequest {

    private Item                            item;
    private PayItem                         pay;
    private PayRequest.Buyer                buyer;
    private ProductItem                     product;
    private PayRequest.PayMarketing marketing;

    /**
     * Requires only the item; every other part stays null until it is set.
     */
    public FinancialRequest(Item item) {
        setItem(item);
    }

    public Item item() {
        return item;
    }

    public PayItem pay() {
        return pay;
    }

    public FinancialRequest setBuyer(PayRequest.Buyer buyer) {
        this.buyer = buyer;
        return this;
    }

    public FinancialRequest setItem(Item item) {
        this.item = item;
        return this;
    }

    public FinancialRequest setMarketing(PayRequest.PayMarketing marketing) {
        this.marketing = marketing;
        return this;
    }

    public FinancialRequest setPay(PayItem pay) {
        this.pay = pay;
        return this;
    }

    public FinancialRequest setProduct(ProductItem product) {
        this.product = product;
        return this;
    }

    static public class Item {
        private SimWiFiItem                 sim;
        private PayAgent agent;
        private List<PayNoteItem>           notes;
        private String                      note;
        private PayRequest.PayCarRentalPickUp airport_transfer;
        private DeliveryItem                delivery;
        private int                         item_id;
        private float                       money;
        private String                      currency;
        private PayRequest.PayCarRental car_rental;

        private List<PayRequest.BuyItem> prices;

        /**
         * Creates and keeps an empty list on first use, so callers can add price lines directly
         * and never get null.
         */
        public List<PayRequest.BuyItem> prices() {
            return null != prices ? prices : (prices = new ArrayList<>());
        }

        public Item setAgent(PayAgent agent) {
            this.agent = agent;
            return this;
        }

        public Item setAirportTransfer(PayRequest.PayCarRentalPickUp airport_transfer) {
            this.airport_transfer = airport_transfer;
            return this;
        }

        public Item setCarRental(PayRequest.PayCarRental car_rental) {
            this.car_rental = car_rental;
            return this;
        }

        public Item setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Item setDelivery(DeliveryItem delivery) {
            this.delivery = delivery;
            return this;
        }

        public Item setItemId(int item_id) {
            this.item_id = item_id;
            return this;
        }

        public Item setMoney(float money) {
            this.money = money;
            return this;
        }

        public Item setNote(String note) {
            this.note = note;
            return this;
        }

        public Item setNotes(List<PayNoteItem> notes) {
            this.notes = notes;
            return this;
        }

        /**
         * Replaces the list wholesale; passing null makes the next prices() call create a fresh
         * empty list.
         */
        public Item setPrices(List<PayRequest.BuyItem> prices) {
            this.prices = prices;
            return this;
        }

        public Item setSim(SimWiFiItem sim) {
            this.sim = sim;
            return this;
        }
    }

    /**
     * Product choices: cancellation and contract ids plus a list of section ids.
     */
    static public class ProductItem {
        private int cancellation_id;
        private int contract_id;
        private List<Integer> sections;

        public ProductItem setCancellationId(int cancellation_id) {
            this.cancellation_id = cancellation_id;
            return this;
        }

        public ProductItem setContractId(int contract_id) {
            this.contract_id = contract_id;
            return this;
        }

        public ProductItem setSections(List<Integer> sections) {
            this.sections = sections;
            return this;
        }
    }

    /**
     * Payment details: an oid string, an optional PayRedeem and a TPDataNoId value.
     */
    static public class PayItem {
        private String oid;
        private PayRedeem redeem;
        private PayRequest.TPDataNoId tappay;

        public PayRedeem redeem() {
            return redeem;
        }

        public PayItem setOid(String oid) {
            this.oid = oid;
            return this;
        }

        public PayItem setRedeem(PayRedeem redeem) {
            this.redeem = redeem;
            return this;
        }

        public PayItem setTappay(PayRequest.TPDataNoId tappay) {
            this.tappay = tappay;
            return this;
        }
    }

    static public class PayAgent {
        private String date_pickup;

        public PayAgent(String date_pickup) {
            this.date_pickup = date_pickup;
        }
    }

    /**
     * Whether points are applied, and how many.
     */
    static public class PayRedeem {
        private boolean applied;
        private int point;

        public PayRedeem(boolean applied, int point) {
            this.applied = applied;
            this.point = point;
        }
    }

    static public class PayNoteItem {
        private int id;
        private String content;

        /**
         * Copies the note's type into id and its description into content.
         */
        public PayNoteItem(Goods.Note item) {
            this.id       = item.noteType();
            this.content = item.description();
        }
    }

    static public class SimWiFiItem implements Parcelable {
        private String date_start;
        private String date_end;
        private String days;

        /**
         * Reads the timestamp in UTC and lets SimWiFiOptions.formatDateRange turn it and the day
         * count into start and end strings, taken from index 0 and 1 of the returned array; only
         * those two fields are filled here.
         */
        public SimWiFiItem(
            long dateTimestamp,
            int days)
        {
            Calendar calendar = Calendar.getInstance(Util.UTC);
            long dateTimeMills = dateTimestamp;
            calendar.setTimeInMillis(dateTimeMills);
            String[] range = SimWiFiOptions.formatDateRange(days, calendar);
            this.date_start = range[0];
            this.date_end   = range[1];
        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        protected SimWiFiItem(Parcel in) {
            date_start = in.readString();
            date_end = in.readString();
            days = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date_start);
            dest.writeString(date_end);
            dest.writeString(days);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SimWiFiItem> CREATOR = new Creator<SimWiFiItem>() {
            @Override
            public SimWiFiItem createFromParcel(Parcel in) {
                return new SimWiFiItem(in);
            }

            @Override
            public SimWiFiItem[] newArray(int size) {
                return new SimWiFiItem[size];
            }
        };

        /**
         * Parses the stored day string and returns 0 when it is null or not a whole number, so "7"
         * gives 7 and "7d" gives 0.
         */
        public int days() {
            int result;
            try {
                result = Integer.parseInt(days);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = 0;
            }
            return result;
        }
    }

    /**
     * Chosen delivery option id and the address sent with it.
     */
    static public class DeliveryItem {
        private int id;
        private String address;

        public DeliveryItem(int id, String address) {
            this.id = id;
            this.address = address;
        }
    }

    /**
     * Item with a sub-item id added; the inherited Item setters still return Item, not SubItem.
     */
    static public class SubItem extends Item {
        private int subitem_id;

        public SubItem(int subItemId) {
            setSubItemId(subItemId);
        }

        public SubItem setSubItemId(int subItemId) {
            this.subitem_id = subItemId;
            return this;
        }
    }
}
