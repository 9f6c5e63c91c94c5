package com.talraria.app.core;

import com.google.gson.Gson;
import com.google.gson.n_2;
import com.google.gson.t_2;

/**
 * Each instance creates its own Gson when it is constructed.
 */
public abstract class TypedAdapter<T> implements n_2, t_2, Const {

    private Gson mGson;

    public TypedAdapter() {
        mGson = new Gson();
    }
}
