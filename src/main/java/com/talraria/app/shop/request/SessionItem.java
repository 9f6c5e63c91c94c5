/*
 * Session offered for a shop item, holding its id, name, amount data and two SessionCategory lists
 * (prices and optional), filled by Gson and passed as a Parcelable. box is client-side state that
 * starts at -1. initBox hands this session to ShopHelper.applySessionBox, and setBox stores a
 * chosen value. Parceling writes and reads the fields in one fixed order, box included.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.ShopHelper;

import java.util.List;

public class SessionItem implements Parcelable, Goods.Session, Goods.Optional<SessionCategory>
{
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("id") int id;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("name") String name;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("prices") List<SessionCategory> prices;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("amount") ItineraryAmount amount;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("optional") List<SessionCategory> optional;
    /**
     * Stays -1 until setBox assigns a value; it has no JSON annotation.
     */
    private int box = -1;

    @Override
    public Goods.Amounts amount()
    {
        return amount;
    }

    @Override
    public Object initBox()
    {
        // The result comes entirely from ShopHelper.applySessionBox; this method itself does not
        // assign box.
        return ShopHelper.applySessionBox(this);
    }

    @Override
    public int box()
    {
        return box;
    }

    @Override
    public SessionItem setBox(int value)
    {
        box = value;
        return this;
    }

    @Override
    public int id()
    {
        return id;
    }

    @Override
    public String name()
    {
        return name;
    }

    @Override
    public List<SessionCategory> optional()
    {
        return optional;
    }

    public List<SessionCategory> prices()
    {
        return prices;
    }

    public SessionItem setAmount(ItineraryAmount i)
    {
        amount = i;
        return this;
    }

    public SessionItem setName(String name)
    {
        this.name = name;
        return this;
    }

    public static final Parcelable.Creator<SessionItem> CREATOR = new Creator<SessionItem>()
    {
        @Override
        public SessionItem createFromParcel(Parcel in)
        {
            return new SessionItem(in);
        }

        @Override
        public SessionItem[] newArray(int size)
        {
            return new SessionItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(id);
        parcel.writeString(name);
        // amount is written as a nested Parcelable, and the constructor reads it back with
        // ItineraryAmount's class loader.
        parcel.writeParcelable(amount, i);

        // Lists are written with writeTypedList so the constructor can rebuild them through
        // SessionCategory.CREATOR; a null list writes a marker and comes back null.
        parcel.writeTypedList(prices);
        parcel.writeTypedList(optional);
        parcel.writeInt(box);
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them, so box is restored rather
     * than reset to -1.
     */
    public SessionItem(Parcel in)
    {
        id = in.readInt();
        name = in.readString();
        amount = in.readParcelable(ItineraryAmount.class.getClassLoader());

        prices = in.createTypedArrayList(SessionCategory.CREATOR);
        optional = in.createTypedArrayList(SessionCategory.CREATOR);
        box = in.readInt();
    }

    /**
     * No-arg form for Gson; box keeps its -1 default.
     */
    public SessionItem()
    {
    }
}
