/*
 * Wraps a list of Data results on top of PoiBankResult and passes itself to a parent for saving. A
 * set of string constants lists the result codes.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Parcel;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBankResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class POI extends PoiBankResult implements SaveToDatabaseService
{
    public List<Data> data()
    {
        return data;
    }

    @Expose
    @SerializedName("data")
    private List<Data> data;

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T parent, ReqCode reqCode)
    {
        // Only a parent that is itself a SaveToDatabaseService gets the call, with this result as
        // its parent argument; any other parent makes this a no-op.
        if(parent instanceof SaveToDatabaseService)
        {
            ((SaveToDatabaseService)parent).onSaveToDatabase(context, method, this, reqCode);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Code
    {
        String SUCCESS = "1";
        String FAIL_FORMAT = "2";
        String INTERNAL_ERROR = "3";
        String NO_RESULTS = "4";
        String AUTH_FAIL = "5";
        String PROCESSING = "6";
    }

    /**
     * Reading the parcel is left entirely to PoiBankResult.
     */
    public POI(Parcel parcel)
    {
        super(parcel);
    }
}
