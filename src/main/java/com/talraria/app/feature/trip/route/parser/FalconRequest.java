/*
 * Defines the request body for a flight search and the types of its response. The request pairs
 * any data object with the app's current language. The response is a list of flights, and each
 * flight has airline, departure and arrival parts that carry location, timezone, logo and time.
 * Each nested type is Parcelable with its own write and read order, which must match, and
 * formatPostData trims a flight in place before it is posted back.
 */
package com.talraria.app.feature.trip.route.parser;

import com.google.gson.annotations.SerializedName;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.AppParams;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public class FalconRequest extends PoiBank.RequestBody
{
    @com.google.gson.annotations.Expose @SerializedName("data") Object data;
    @com.google.gson.annotations.Expose @SerializedName("language") String language;

    public FalconRequest(Object data)
    {
        super();
        this.data = data;
        // The language is read once, at construction, so a later language change does not affect a
        // request that is already built.
        this.language = AppParams.getInstance().language();
    }

    /**
     * A named time zone with an integer offset, parceled as name first, then offset.
     */
    public static class TIMEZone implements Parcelable
    {
        @com.google.gson.annotations.Expose @SerializedName("offset") int offset;
        @com.google.gson.annotations.Expose @SerializedName("name") String name;

        public TIMEZone(Parcel in)
        {
            name = in.readString();
            offset = in.readInt();
        }

        public String name()
        {
            return name;
        }

        public int offset()
        {
            return offset;
        }

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The name is written before the offset to match the read order in the Parcel
            // constructor; swapping them would misread both fields.
            dest.writeString(name);
            dest.writeInt(offset);
        }

        public final static Parcelable.Creator<TIMEZone> CREATOR = new Parcelable.Creator<TIMEZone>()
        {
            @Override
            public TIMEZone createFromParcel(Parcel source)
            {
                return new TIMEZone(source);
            }

            @Override
            public TIMEZone[] newArray(int size)
            {
                return new TIMEZone[size];
            }
        };
    }

    /**
     * Used for the airline and for the departure and arrival ends of a flight; formatPostData
     * clears most of its fields before posting.
     */
    public static class Part implements Parcelable
    {
        @com.google.gson.annotations.Expose @SerializedName("logo") Photo logo;
        @com.google.gson.annotations.Expose @SerializedName("iata") String iata;
        @com.google.gson.annotations.Expose @SerializedName("name") String name;
        @com.google.gson.annotations.Expose @SerializedName("id") int id;
        @com.google.gson.annotations.Expose @SerializedName("location") Location location;
        @com.google.gson.annotations.Expose @SerializedName("timezone") TIMEZone timezone;
        @com.google.gson.annotations.Expose @SerializedName("time") String time;

        /**
         * Reads the strings and the id first, then the three nested parcelables, then time.
         * writeToParcel must keep this same order.
         */
        public Part(Parcel in)
        {
            iata = in.readString();
            name = in.readString();
            id = in.readInt();
            logo = in.readParcelable(Photo.class.getClassLoader());
            // Location is a platform Parcelable, so it is read with its own class loader.
            location = in.readParcelable(Location.class.getClassLoader());
            timezone = in.readParcelable(TIMEZone.class.getClassLoader());
            time = in.readString();
        }

        public String iata()
        {
            return iata;
        }

        public int id()
        {
            return id;
        }

        public Location location()
        {
            return location;
        }

        public Photo logo()
        {
            return logo;
        }

        public String name()
        {
            return name;
        }

        public String time()
        {
            return time;
        }

        public TIMEZone timezone()
        {
            return timezone;
        }

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(iata);
            dest.writeString(name);
            dest.writeInt(id);
            dest.writeParcelable(logo, flags);
            dest.writeParcelable(location, flags);
            dest.writeParcelable(timezone, flags);
            dest.writeString(time);
        }

        public final static Parcelable.Creator<Part> CREATOR = new Parcelable.Creator<Part>()
        {
            @Override
            public Part createFromParcel(Parcel source)
            {
                return new Part(source);
            }

            @Override
            public Part[] newArray(int size)
            {
                return new Part[size];
            }
        };
    }

    public static class FalconPart implements Parcelable
    {
        @com.google.gson.annotations.Expose @SerializedName("airline") Part airline;
        @com.google.gson.annotations.Expose @SerializedName("arrival") Part arrival;
        @com.google.gson.annotations.Expose @SerializedName("departure") Part departure;
        @com.google.gson.annotations.Expose @SerializedName("duration") String duration;
        @com.google.gson.annotations.Expose @SerializedName("number") String number;

        /**
         * This field is transient and never parceled. The selection flag is therefore left out of
         * Gson output and resets to false whenever a FalconPart is recreated from a Parcel.
         */
        private transient boolean isChecked;

        public FalconPart(Parcel in)
        {
            airline = in.readParcelable(Part.class.getClassLoader());
            arrival = in.readParcelable(Part.class.getClassLoader());
            departure = in.readParcelable(Part.class.getClassLoader());
            // Number is read before duration, matching writeToParcel rather than the order in
            // which the fields are declared.
            number = in.readString();
            duration = in.readString();
        }

        public Part airline()
        {
            return airline;
        }

        public Part arrival()
        {
            return arrival;
        }

        public Part departure()
        {
            return departure;
        }

        /**
         * Parses the duration string as an integer, so "95" gives 95. A null or non-numeric value
         * such as "1h35" prints a stack trace and gives 0.
         */
        public int duration()
        {
            int minutes = 0;
            try {
                minutes = Integer.parseInt(duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return minutes;
        }

        /**
         * Mutates this instance and the Part objects it holds, so anyone else holding them sees
         * the cleared fields, and those fields cannot be restored. Afterwards the airline keeps
         * only its id, the flight number is kept, and the method returns this for chaining.
         */
        public FalconPart formatPostData()
        {
            // Strip display-only fields before posting; arrival and departure keep their time

            if(airline != null) {
                airline.iata = null;
                airline.location = null;
                airline.name = null;
                airline.logo = null;
                airline.time = null;
                airline.timezone = null;
            }

            if(arrival != null) {
                arrival.iata = null;
                arrival.location = null;
                arrival.name = null;
                arrival.logo = null;
                arrival.timezone = null;
            }

            if(departure != null) {
                departure.iata = null;
                departure.location = null;
                departure.name = null;
                departure.logo = null;
                departure.timezone = null;
            }
            // After this, duration() on the same instance returns 0.
            duration = null;
            return this;
        }

        public boolean isChecked()
        {
            return isChecked;
        }

        public String number()
        {
            return number;
        }

        /**
         * Changes only the local selection flag; it does not affect serialization or parceling.
         */
        public FalconPart setChecked(boolean checked)
        {
            isChecked = checked;
            return this;
        }

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(airline, flags);
            dest.writeParcelable(arrival, flags);
            dest.writeParcelable(departure, flags);
            dest.writeString(number);
            dest.writeString(duration);
        }

        public final static Parcelable.Creator<FalconPart> CREATOR = new Parcelable.Creator<FalconPart>()
        {
            @Override
            public FalconPart createFromParcel(Parcel source)
            {
                return new FalconPart(source);
            }

            @Override
            public FalconPart[] newArray(int size)
            {
                return new FalconPart[size];
            }
        };
    }

    public static class FalconResult extends Result implements Parcelable
    {
        /**
         * data_next is not parceled, so a result restored from a Parcel reports dataNext() as
         * false.
         */
        @com.google.gson.annotations.Expose @SerializedName("data_next") boolean data_next;
        @com.google.gson.annotations.Expose @SerializedName("data") List<FalconPart> data;

        public FalconResult(Parcel in)
        {
            // Only the flight list is restored; the base Result state is whatever its no-argument
            // constructor sets.
            super();
            data = in.createTypedArrayList(FalconPart.CREATOR);
        }

        public List<FalconPart> data()
        {
            return data;
        }

        public boolean dataNext()
        {
            return data_next;
        }

        @Override
        public boolean isOK()
        {
            // Success means a code of exactly "1". A null code or any other value, such as "0",
            // counts as failure.
            return "1".equals(code());
        }

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeTypedList(data);}

        public final static Parcelable.Creator<FalconResult> CREATOR = new Parcelable.Creator<FalconResult>()
        {
            @Override
            public FalconResult createFromParcel(Parcel source)
            {
                return new FalconResult(source);
            }

            @Override
            public FalconResult[] newArray(int size)
            {
                return new FalconResult[size];
            }
        };
    }
}
