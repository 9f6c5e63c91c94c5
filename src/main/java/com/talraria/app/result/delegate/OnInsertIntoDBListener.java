package com.talraria.app.result.delegate;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.HttpRequest;

/**
 * A model that writes itself (or what the given object carries) into the local database.
 */
public interface OnInsertIntoDBListener
{
    <T> void insertIntoDB(Context context, HttpRequest.Method method, T model, ReqCode reqCode);
}
