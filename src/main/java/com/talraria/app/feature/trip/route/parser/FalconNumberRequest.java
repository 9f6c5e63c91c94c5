/*
 * Models a flight-number lookup. The request carries one Gson-serialized value, and the nested
 * result unwraps a "data" object that holds iata, icao, number and extras. The accessors read from
 * that nested object, json() flattens those values into a new top-level result for serialization,
 * and both classes can travel through a Parcel, whose write and read order must stay matched.
 */
package com.talraria.app.feature.trip.route.parser;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FalconNumberRequest extends PoiBank.RequestBody
{
    @com.google.gson.annotations.Expose @SerializedName("value")
    String value;

    public FalconNumberRequest(String value)
    {
        super();
        this.value = value;
    }

    /**
     * Expects the parcel's next entry to be the value string.
     */
    public FalconNumberRequest(Parcel in)
    {
        super();
        value = in.readString();
    }

    public static class FalconNumberResult extends PoiBankResult implements Parcelable
    {
        public final static Parcelable.Creator<FalconNumberResult> CREATOR = new Parcelable.Creator<FalconNumberResult>()
        {
            @Override
            public FalconNumberResult createFromParcel(Parcel source)
            {
                return new FalconNumberResult(source);
            }

            @Override
            public FalconNumberResult[] newArray(int size)
            {
                return new FalconNumberResult[size];
            }
        };

        /**
         * The payload arrives wrapped in a same-typed "data" object; the accessors below read from
         * it, never from the sibling fields of this instance.
         */
        @com.google.gson.annotations.Expose @SerializedName("data") private FalconNumberResult data;
        @com.google.gson.annotations.Expose @SerializedName("iata") private String iata;
        @com.google.gson.annotations.Expose @SerializedName("icao") private String icao;
        @com.google.gson.annotations.Expose @SerializedName("number") private String number;
        @com.google.gson.annotations.Expose @SerializedName("extras") private String extras;

        public FalconNumberResult(String iata, String icao, String number, String extras)
        {
            super();
            this.iata = iata;
            this.icao = icao;
            this.number = number;
            this.extras = extras;
        }

        public String extras()
        {
            // Returns null when no "data" wrapper was parsed, for example on a result built with
            // the four-string constructor, which leaves data null.
            return null == data ? null : data.extras;
        }

        public String iata()
        {
            return null == data ? null : data.iata;
        }

        public String icao()
        {
            return null == data ? null : data.icao;
        }

        public JSONObject json()
        {
            JSONObject json = null;
            try {
                // Copies the unwrapped values into a new result whose own fields are set and whose
                // data is null, so the JSON carries iata, icao, number and extras at the top
                // level. On JSONException the stack trace is printed and null is returned.
                json = new JSONObject(Result.gson().toJson(new FalconNumberResult(iata(), icao(), number(), extras())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public String number()
        {
            return null == data ? null : data.number;
        }

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The order is superclass state, then the nested data, then iata, icao, number and
            // extras. The Parcel constructor reads in exactly this sequence, so any change must be
            // mirrored there.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(data, flags);
            dest.writeString(iata);
            dest.writeString(icao);
            dest.writeString(number);
            dest.writeString(extras);
        }

        public FalconNumberResult(Parcel in)
        {
            super(in);
            // This is recursive, because the nested result is read with this same constructor; a
            // data value written as null comes back as null.
            data = in.readParcelable(FalconNumberResult.class.getClassLoader());
            iata = in.readString();
            icao = in.readString();
            number = in.readString();
            extras = in.readString();
        }
    }
}
