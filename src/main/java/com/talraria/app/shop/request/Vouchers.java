/*
 * Voucher list wrapper filled from JSON, holding a has flag and the list itself. It is parceled as
 * one byte for the flag followed by a typed list of Voucher values.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Vouchers implements Parcelable
{
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("has")   boolean has;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("value") List<Voucher> value;

    public boolean has()
    {
        return has;
    }

    public List<Voucher> value()
    {
        return value;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The flag is stored as byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (has ? 0x1 : 0x0));
        dest.writeTypedList(value);
    }

    public Vouchers(Parcel in)
    {
        has   = in.readByte() != 0x0;
        // Rebuilt through Voucher.CREATOR; a null list written by writeTypedList comes back null,
        // not empty.
        value = in.createTypedArrayList(Voucher.CREATOR);
    }

    public static final Creator<Vouchers> CREATOR = new Creator<Vouchers>()
    {
        @Override
        public Vouchers createFromParcel(Parcel in)
        {
            return new Vouchers(in);
        }

        @Override
        public Vouchers[] newArray(int size)
        {
            return new Vouchers[size];
        }
    };
}
