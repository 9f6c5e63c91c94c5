/*
 * Price category inside a session, filled from JSON through Gson's @Expose and @SerializedName
 * fields, read through Goods.Category, and passed between Android components as a Parcelable.
 * Several Goods.Category methods return fixed values here: discount 1, serial number 0, type 0 and
 * null stocks. The setters return this so calls can be chained. mOrders has no JSON annotation;
 * setCategoryOrders sets it, and it travels through parcels with the JSON fields.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

public class SessionCategory implements Goods.Category, Parcelable
{
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("days") int days;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("content") String content;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("currency") String currency;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("id") int id;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("money_original") float money_original;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("money_bought") float money_bought;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("money_special") float money_special;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("name") String name;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("amount_required") int amount_required;
    /**
     * Ordered count held on the client; set by setCategoryOrders and read by categoryOrders.
     */
    private int mOrders;

    @Override
    public int categoryId()
    {
        return id;
    }

    /**
     * Always 1 for this type, whatever the JSON held.
     */
    public float categoryDiscount()
    {
        return 1;
    }

    public int categorySerialNo()
    {
        return 0;
    }

    @Override
    public String categoryCurrency()
    {
        return currency;
    }

    /**
     * Reports money_original, not money_bought or money_special.
     */
    @Override
    public float categoryPrice()
    {
        return money_original;
    }

    public String categoryContent()
    {
        return content;
    }

    @Override
    public String categoryName()
    {
        return name;
    }

    @Deprecated
    public Goods.Amounts categoryStocks()
    {
        // Deprecated and always null, so no stock data can be had from this type.
        return null;
    }

    @Override
    public SessionCategory setCategoryOrders(int orders)
    {
        mOrders = orders;
        return this;
    }

    @Override
    public int categoryOrders()
    {
        return mOrders;
    }

    @Deprecated
    public int categoryType()
    {
        return 0;
    }

    @Override
    public int amountRequired()
    {
        return amount_required;
    }

    public int days()
    {
        return days;
    }

    /**
     * Replaces whatever amount_required value came from JSON.
     */
    public SessionCategory setAmountRequired(int amount)
    {
        amount_required = amount;
        return this;
    }

    public SessionCategory setId(int id)
    {
        this.id = id;
        return this;
    }

    public SessionCategory setCurrency(String currency)
    {
        this.currency = currency;
        return this;
    }

    public SessionCategory setContent(String data)
    {
        content = data;
        return this;
    }

    public SessionCategory setMoneyOriginal(float data)
    {
        money_original = data;
        return this;
    }

    public SessionCategory setName(String data)
    {
        name = data;
        return this;
    }

    public float moneyBought()
    {
        return money_bought;
    }

    /**
     * Lets Parcel rebuild instances one at a time or as arrays; SessionItem also uses it to
     * rebuild its price lists.
     */
    public static final Creator<SessionCategory> CREATOR = new Creator<SessionCategory>()
    {
        @Override
        public SessionCategory createFromParcel(Parcel in)
        {
            return new SessionCategory(in);
        }

        @Override
        public SessionCategory[] newArray(int size)
        {
            return new SessionCategory[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since parcel values are read
     * back by position. For example, swapping id and days here would return each in the other's
     * field, so a new field must go in the same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(id);
        parcel.writeInt(days);
        parcel.writeString(name);
        parcel.writeString(content);
        parcel.writeFloat(money_original);
        parcel.writeFloat(money_bought);
        parcel.writeFloat(money_special);
        parcel.writeString(currency);
        parcel.writeInt(amount_required);
        parcel.writeInt(mOrders);
    }

    /**
     * Rebuilds an instance in the order writeToParcel wrote it, mOrders included.
     */
    public SessionCategory(Parcel in)
    {
        id = in.readInt();
        days = in.readInt();
        name = in.readString();
        content = in.readString();
        money_original = in.readFloat();
        money_bought = in.readFloat();
        money_special = in.readFloat();
        currency = in.readString();
        amount_required = in.readInt();
        mOrders = in.readInt();
    }

    /**
     * No-arg form for Gson and for callers that fill the object through the setters.
     */
    public SessionCategory()
    {
    }
}
