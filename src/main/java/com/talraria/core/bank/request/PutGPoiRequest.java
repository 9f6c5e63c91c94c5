/*
 * Wraps any payload under a data key for sending, and reads the reply's data key into a Data
 * object.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

public class PutGPoiRequest extends PoiBank.BaseRequest {
    @Expose
    @SerializedName("data")
    Object data;

    /**
     * Gson serializes the payload as it is, so the payload's own fields shape the body.
     */
    public PutGPoiRequest(Object data) {
        this.data = data;
    }

    public static class PutPoiResult extends PoiBankResult {
        @Expose
        @SerializedName("data")
        Data data;

        public PutPoiResult(Parcel in) {
            super(in);
        }

        public Data data() {
            return data;
        }
    }
}
