/*
 * Holds the price details of a car rental (a day count, an optional daily rate and optional
 * overtime) and carries them between Android components as a Parcelable. The nested Overtime is
 * filled by Gson from "hours" and "price_total" or "money_total", and is parcelled inside the
 * outer object. Each Parcel constructor reads its fields in the order its writeToParcel writes
 * them, so adding or reordering a field means changing both together.
 */
package com.talraria.app.rental.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarRentalPricing implements Parcelable
{
    private final int days;

    /**
     * Null means no daily rate is known; hasDailyRate tests exactly this.
     */
    private final Integer dailyRate;
    private final Overtime overtime;

    public CarRentalPricing(int days, Integer dailyRate, Overtime overtime)
    {
        this.days = days;
        this.dailyRate = dailyRate;
        this.overtime = overtime;
    }

    public CarRentalPricing(Parcel in)
    {
        this.days = in.readInt();
        // readValue pairs with writeValue, which tags the value's type, so a null rate survives
        // the round trip.
        this.dailyRate = (Integer) in.readValue(Integer.class.getClassLoader());
        // writeParcelable writes a null marker when overtime is null, and readParcelable then
        // returns null.
        this.overtime = in.readParcelable(Overtime.class.getClassLoader());
    }

    public static class Overtime implements Parcelable
    {
        @SerializedName("hours")
        @Expose
        private int hours;

        /**
         * Gson accepts either key when reading and writes "price_total".
         */
        @SerializedName(
                value = "price_total",
                alternate = {
                        "money_total"
                }
        )
        @Expose
        private int total;

        public Overtime(Parcel in)
        {
            this.hours = in.readInt();
            this.total = in.readInt();
        }

        /**
         * A null argument throws NullPointerException; hasOvertimeHours checks for null before
         * calling it.
         */
        public static int getHoursOf(Overtime overtime)
        {
            return overtime.hours;
        }

        public final int getHours()
        {
            return hours;
        }

        public final int getTotal()
        {
            return total;
        }

        public static final Creator<Overtime> CREATOR = new Creator<Overtime>()
        {
            @Override
            public Overtime createFromParcel(Parcel source)
            {
                return new Overtime(source);
            }

            @Override
            public Overtime[] newArray(int size)
            {
                return new Overtime[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(this.hours);
            dest.writeInt(this.total);
        }
    }

    public final int getDays()
    {
        return days;
    }

    public final Integer getDailyRate()
    {
        return dailyRate;
    }

    public final boolean hasDailyRate()
    {
        return dailyRate != null;
    }

    public final boolean hasOvertimeHours()
    {
        // True only for an Overtime with a positive hour count; zero or negative hours count as
        // none.
        return overtime != null && Overtime.getHoursOf(overtime) > 0;
    }

    public final Overtime getOvertime()
    {
        return overtime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.days);
        dest.writeValue(this.dailyRate);
        dest.writeParcelable(this.overtime, flags);
    }

    public static final Creator<CarRentalPricing> CREATOR = new Creator<CarRentalPricing>()
    {
        @Override
        public CarRentalPricing createFromParcel(Parcel source)
        {
            return new CarRentalPricing(source);
        }

        @Override
        public CarRentalPricing[] newArray(int size)
        {
            return new CarRentalPricing[size];
        }
    };
}
