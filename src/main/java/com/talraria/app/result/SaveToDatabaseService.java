/*
 * Callback for storing a response model, given its context, HTTP method and request code.
 */
package com.talraria.app.result;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.HttpRequest;

public interface SaveToDatabaseService
{
    <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T model, ReqCode reqCode);
}
