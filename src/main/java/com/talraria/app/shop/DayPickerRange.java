/*
 * Applies the rent-duration contract to a min/max/default range from MinMaxRequiredTitle, restored
 * from a Parcel through the superclass. rentDuration is one less than the default, floored at
 * zero. The actual duration is delegated to ShopHelper.getMinRentDays. The hint, setter and
 * dayPickerRange methods return null.
 */
package com.talraria.app.shop;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class DayPickerRange extends MinMaxRequiredTitle implements Parcelable, Goods.RentDuration {

    public DayPickerRange(Parcel in)
    {
        super(in);
    }

    public static final Creator<DayPickerRange> CREATOR = new Creator<DayPickerRange>()
    {
        @Override
        public DayPickerRange createFromParcel(Parcel in)
        {
            return new DayPickerRange(in);
        }

        @Override
        public DayPickerRange[] newArray(int size)
        {
            return new DayPickerRange[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DayPickerRange dayPickerRange()
    {
        return null;
    }

    @Override
    public int rentDuration()
    {
        // For example, defaults() of 3 gives 2, and a default of 0 or 1 gives 0.
        return Math.max(0, defaults() - 1);
    }

    @Override
    public int rentActualDuration()
    {
        // Passes this range itself, so the result depends on how ShopHelper reads its bounds.
        return ShopHelper.getMinRentDays(this);
    }

    @Override
    public String rentDurationHint(Context context)
    {
        return null;
    }

    @Override
    public Object setRentDuration(int rentDuration)
    {
        return null;
    }
}
