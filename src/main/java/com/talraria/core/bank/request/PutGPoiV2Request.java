/*
 * Sends a versioned batch of raw JSON POIs as {"data":{"version":n,"pois":[...]}} and reads the
 * reply's data as a list of JSON objects.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.google.gson.JsonObject;

import java.util.List;

public class PutGPoiV2Request extends PoiBank.BaseRequest {

    @Expose
    @SerializedName("data")
    PutGPoiV2Element data;

    public PutGPoiV2Request(int version, List<JsonObject> pois) {
        // The list is stored as given, not copied, so later changes to it before serialization
        // reach the body.
        data = new PutGPoiV2Element(version, pois);
    }

    public static class PutGPoiV2Element {
        @Expose
        @SerializedName("version")
        int version;
        @Expose
        @SerializedName("pois")
        List<JsonObject> pois;

        public PutGPoiV2Element(int version, List<JsonObject> pois) {
            this.version = version;
            this.pois = pois;
        }
    }

    public static class PutPoiV2Result extends PoiBankResult {
        @Expose
        @SerializedName("data")
        List<JsonObject> data;

        /**
         * Reads nothing for data itself; data is filled by Gson from the reply.
         */
        public PutPoiV2Result(Parcel in) {
            super(in);
        }

        public List<JsonObject> data() {
            return data;
        }
    }
}
