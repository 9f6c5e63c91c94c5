/*
 * Builds one process-wide Gson on the first getInstance call and hands that same Gson to every
 * later caller. Creation uses double-checked locking on the class, so concurrent first calls still
 * produce a single holder. A Context passed on a later call is ignored.
 */
package com.talraria.app.connection;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.FieldNamingPolicy;

import java.util.Objects;

public class ConnectionUtil {

    /**
     * Volatile so that a thread seeing a non-null holder also sees the Gson that was assigned
     * before it was published.
     */
    private static volatile ConnectionUtil instance = null;
    private Gson mGson;
    private Context mContext;

    public static ConnectionUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionUtil.class) {
                if (instance == null) {
                    ConnectionUtil util = new ConnectionUtil();
                    util.mContext = context;

                    // builder flags
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Characters such as < and & are written as they are, not as unicode escapes.
                    gsonBuilder.disableHtmlEscaping();
                    // Only fields marked @Expose are read and written.
                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                    // Keys are the fields' own names unless @SerializedName gives one, as in
                    // PendingSendItinerary.
                    FieldNamingPolicy option = FieldNamingPolicy.IDENTITY;
                    Objects.requireNonNull(option);
                    gsonBuilder.setFieldNamingPolicy(option);
                    util.mGson = gsonBuilder.create();
                    // Published only after mGson is set, so the unlocked null check never returns
                    // a half-built holder.
                    instance = util;
                }
            }
        }

        return instance;
    }

    public final Gson getGson() {
        return mGson;
    }
}
