/*
 * Holds a single Data item and its "code_message" text as a Result, and hands itself to a parent
 * for saving.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class POIDetail extends Result implements SaveToDatabaseService
{
    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("code_message")
    private String code_message;

    public String codeMessage()
    {
        return code_message;
    }

    public Data data()
    {
        return data;
    }

    public POIDetail setData(Data data)
    {
        this.data = data;
        return this;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T parent, ReqCode reqCode)
    {
        // A parent that is not a SaveToDatabaseService is ignored; otherwise the parent receives
        // this detail as its parent argument and does the saving.
        if(parent instanceof SaveToDatabaseService)
        {
            ((SaveToDatabaseService)parent).onSaveToDatabase(context, method, this, reqCode);
        }
    }
}
