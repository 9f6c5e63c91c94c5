package com.talraria.app.core;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

/**
 * A base for Gson type adapters that both read and write T; subclasses implement both conversions.
 */
public abstract class TypedAdapter<T> implements JsonDeserializer<T>, JsonSerializer<T>, Const {

    private Gson mGson;

    public TypedAdapter() {
        mGson = new Gson();
    }
}
