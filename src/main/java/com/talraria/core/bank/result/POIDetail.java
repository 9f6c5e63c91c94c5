package com.talraria.core.bank.result;

import J7.a_2;
import J7.c_2;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

/**
 * Result holding a single Data entry and its code_message.
 */
public class POIDetail extends Result implements SaveToDatabaseService
{
    @a_2
    @c_2("data")
    private Data data;

    @a_2
    @c_2("code_message")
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
        if(parent instanceof SaveToDatabaseService)
        {
            ((SaveToDatabaseService)parent).onSaveToDatabase(context, method, this, reqCode);
        }
    }
}
