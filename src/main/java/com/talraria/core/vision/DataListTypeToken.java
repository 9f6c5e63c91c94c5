/*
 * A Gson type token for List<Data> that also keeps a reference to the VisionGot it was made for.
 */
package com.talraria.core.vision;

import com.talraria.core.bank.result.Data;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the List<Data> type for Gson.
class DataListTypeToken extends TypeToken<List<Data>> {

    final VisionGot owner;

    public DataListTypeToken(VisionGot owner) {
        this.owner = owner;
    }
}
