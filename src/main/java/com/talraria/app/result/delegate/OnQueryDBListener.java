package com.talraria.app.result.delegate;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;

/**
 * A request form that can answer its request from the local database (offline mode).
 */
public interface OnQueryDBListener<T>
{
    T query(Context context, ReqCode reqCode);
}
