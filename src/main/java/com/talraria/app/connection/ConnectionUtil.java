package com.talraria.app.connection;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.i;
import com.google.gson.internal.Excluder;

import java.util.Objects;

/**
 * Process-wide singleton that holds the one Gson instance the connection classes parse with.
 */
public class ConnectionUtil {

    private static ConnectionUtil instance = null;
    private Gson mGson;
    private Context mContext;

    /**
     * The context from the first call is stored, and contexts passed on later calls are ignored.
     */
    public static ConnectionUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionUtil.class) {
                if (instance == null) {
                    ConnectionUtil util = new ConnectionUtil();
                    instance = util;
                    util.mContext = context;

                    // builder flags are set directly on the builder's fields
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.i = false;
                    // The excluder is changed on a clone that is then put back on the builder, so
                    // the original excluder object is left unchanged.
                    Excluder excluder = gsonBuilder.excluder.clone();
                    excluder.a = true;
                    gsonBuilder.excluder = excluder;
                    i option = i.e;
                    // Throws NullPointerException here if the option constant is null, before the
                    // builder is touched.
                    Objects.requireNonNull(option);
                    gsonBuilder.j = option;
                    util.mGson = gsonBuilder.create();
                }
            }
        }

        return instance;
    }

    public final Gson getGson() {
        return mGson;
    }
}
