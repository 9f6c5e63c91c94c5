/*
 * Models the booking-order list reply, in which BookingOrderResult is both the reply and each
 * entry in its data list, every one with its own product, item and order. Gson fills the annotated
 * fields, and the Parcel form carries the superclass state first, then the list, product, item and
 * order.
 */
package com.talraria.app.feature.bookings.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Tag;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class BookingOrderRequest {

    public static class BookingOrderResult extends PoiBankResult implements Parcelable {

        /**
         * Reads in the order writeToParcel writes. The list is rebuilt with this class's own
         * CREATOR, so each nested entry passes back through this constructor.
         */
        public BookingOrderResult(Parcel in) {
            super(in);
            data = in.createTypedArrayList(CREATOR);
            product = in.readParcelable(PayRequest.PayResultProduction.class.getClassLoader());
            item = in.readParcelable(DateItem.class.getClassLoader());
            order = in.readParcelable(PayRequest.PayResultOrder.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(this.data);
            dest.writeParcelable(this.product, flags);
            dest.writeParcelable(this.item, flags);
            dest.writeParcelable(this.order, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BookingOrderResult> CREATOR = new Creator<BookingOrderResult>() {
            @Override
            public BookingOrderResult createFromParcel(Parcel source) {
                return new BookingOrderResult(source);
            }

            @Override
            public BookingOrderResult[] newArray(int size) {
                return new BookingOrderResult[size];
            }
        };

        /**
         * Stores the result of Tag.list back into data, so later calls and writeToParcel see the
         * same list this call returned.
         */
        public List<BookingOrderResult> data() {
            return data = Tag.list(data);
        }

        public DateItem item() {
            return item;
        }

        public PayRequest.PayResultOrder order() {
            return order;
        }

        public PayRequest.PayResultProduction product() {
            return product;
        }

        /**
         * Unlike its siblings it has no Gson annotations; the Parcel constructor and data() set
         * it.
         */
        protected List<BookingOrderResult> data;

        @Expose
        @SerializedName("product")
        PayRequest.PayResultProduction product;

        @Expose
        @SerializedName("item")
        DateItem item;

        @Expose
        @SerializedName("order")
        PayRequest.PayResultOrder order;
    }
}
