/*
 * Holds only a nested result type, mapped by Gson, whose "data" key becomes a list of Data entries
 * returned by data() as parsed, possibly null.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class GetHotCitiesRequest {

    public static class GetHotCitiesResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        private List<Data> data;

        public List<Data> data() {
            return data;
        }
    }
}
