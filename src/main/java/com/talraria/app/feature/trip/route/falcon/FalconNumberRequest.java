/*
 * Request carrying a single "value" string, with a result type whose accessors read a nested
 * "data" object. FalconNumberResult's four top-level fields are filled only by its four-argument
 * constructor, which json() uses to flatten the nested values. For example, a response
 * {"data":{"iata":"AB","number":"12"}} gives iata() "AB", and json() carries "iata" and "number"
 * at top level with no "data" wrapper.
 */
package com.talraria.app.feature.trip.route.falcon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FalconNumberRequest extends PoiBank.BaseRequest {

    @Expose
    @SerializedName("value")
    String value;

    public FalconNumberRequest(String key) {
        super();

        value = key;
    }

    public static class FalconNumberResult extends PoiBankResult implements Parcelable {

        /**
         * Nested result of the same type. The accessors below read from it rather than from this
         * object's own fields.
         */
        @Expose
        @SerializedName("data")
        private FalconNumberResult data;

        @Expose
        @SerializedName("iata")
        private String iata;

        @Expose
        @SerializedName("icao")
        private String icao;

        @Expose
        @SerializedName("number")
        private String number;

        @Expose
        @SerializedName("extras")
        private String extras;

        public FalconNumberResult(String iata, String icao, String number, String extras) {
            this.iata = iata;
            this.icao = icao;
            this.number = number;
            this.extras = extras;
        }

        /**
         * Each accessor returns null when the response had no "data" object.
         */
        public String extras() {
            return data==null? null : data.extras;
        }

        public String iata() {
            return data==null? null : data.iata;
        }

        public String icao() {
            return data==null? null : data.icao;
        }

        /**
         * Builds a flat copy whose own fields hold data's values and whose data is null, then
         * serializes it with Result.gson(). It returns null if that text cannot be parsed as a
         * JSONObject.
         */
        public JSONObject json() {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(Result.gson().toJson(new FalconNumberResult(iata(), icao(), number(), extras())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public String number() {
            return data==null? null : data.number;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The writes must follow the order the Parcel constructor reads: base fields, data,
            // then iata, icao, number and extras.
            super.writeToParcel(dest, flags);

            dest.writeParcelable(data, flags);
            dest.writeString(iata);
            dest.writeString(icao);
            dest.writeString(number);
            dest.writeString(extras);
        }

        public FalconNumberResult(Parcel parcel) {
            super(parcel);

            data = parcel.readParcelable(FalconNumberResult.class.getClassLoader());
            iata = parcel.readString();
            icao = parcel.readString();
            number = parcel.readString();
            extras = parcel.readString();
        }

        public static final Creator<FalconNumberResult> CREATOR = new Creator<FalconNumberResult>() {
            @Override
            public FalconNumberResult createFromParcel(Parcel in) {
                return new FalconNumberResult(in);
            }

            @Override
            public FalconNumberResult[] newArray(int size) {
                return new FalconNumberResult[size];
            }
        };
    }

    /**
     * Reads only the value string from the parcel.
     */
    public FalconNumberRequest(Parcel parcel) {
        super();

        value = parcel.readString();
    }
}
