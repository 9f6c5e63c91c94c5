/*
 * A Gson-mapped geocode response that holds a list of Data entries, a data_next flag read through
 * dataNext, and a code_message string with no accessor.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.Result;

import java.util.List;

public class Geocode extends Result {
    @Expose
    @SerializedName("data_next")
    private boolean data_next;

    @Expose
    @SerializedName("data")
    private List<Data> data;

    @Expose
    @SerializedName("code_message")
    private String code_message;

    public List<Data> data() {
        return data;
    }

    public boolean dataNext() {
        return data_next;
    }
}
