/*
 * Carries reward-point redemption state for a price: whether redemption is offered (show), whether
 * it is applied, and the point amount. Gson fills the fields from the show, applied and point
 * keys. In a parcel the state travels as two bytes followed by an int. redeemCode formats the
 * amount for display.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

import java.text.NumberFormat;

public class ItineraryRedeem implements Parcelable, Goods.Redeem {

    @SerializedName("show")
    @Expose
    private boolean show;


    @SerializedName("applied")
    @Expose
    private boolean applied;

    @SerializedName("point")
    @Expose
    private int point;

    @Override
    public final boolean isRedeemable() {
        return show;
    }

    @Override
    public final boolean isRedeemed() {
        return applied;
    }

    @Override
    public final int redeemAmount() {
        return point;
    }

    /**
     * Unlike markApplied, this can also clear the applied flag.
     */
    @Override
    public final ItineraryRedeem withRedeemed(boolean redeemed) {
        applied = redeemed;
        return this;
    }

    public final void markApplied() {
        applied = true;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    /**
     * Sets show only to true; nothing here clears it.
     */
    public final void markShown() {
        show = true;
    }

    public ItineraryRedeem()
    {
    }

    public ItineraryRedeem(int i)
    {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeByte(this.applied ? (byte) 1 : (byte) 0);
        dest.writeInt(this.point);
    }

    /**
     * Reads the two flag bytes and the point count in the order writeToParcel writes them.
     */
    public ItineraryRedeem(Parcel in) {
        this.show = in.readByte() != 0;
        this.applied = in.readByte() != 0;
        this.point = in.readInt();
    }

    public static final Creator<ItineraryRedeem> CREATOR = new Creator<ItineraryRedeem>() {
        @Override
        public ItineraryRedeem createFromParcel(Parcel source) {
            return new ItineraryRedeem(source);
        }

        @Override
        public ItineraryRedeem[] newArray(int size) {
            return new ItineraryRedeem[size];
        }
    };

    /**
     * Formats the point amount with the default locale's grouping, e.g. 1500 becomes "1,500" in an
     * English locale.
     */
    @Override
    public final String redeemCode() {
        return NumberFormat.getInstance().format(redeemAmount());
    }
}
