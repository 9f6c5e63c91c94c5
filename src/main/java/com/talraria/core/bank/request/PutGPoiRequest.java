package com.talraria.core.bank.request;

import serialization.Exposed;
import serialization.FieldName;

import android.os.Parcel;

import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

/**
 * Sends any payload under "data". The reply's "data" is parsed as Data.
 */
public class PutGPoiRequest extends PoiBank.BaseRequest {
    @Exposed
    @FieldName("data")
    Object data;

    public PutGPoiRequest(Object data) {
        this.data = data;
    }

    public static class PutPoiResult extends PoiBankResult {
        @Exposed
        @FieldName("data")
        Data data;

        public PutPoiResult(Parcel in) {
            super(in);
        }

        public Data data() {
            return data;
        }
    }
}
