package com.talraria.core.vision;

import com.google.gson.JsonParser;

import android.text.TextUtils;

import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class VisionGotTask implements Runnable {

    public final int kind;
    public final Object data;
    public final Object extra;
    public final VisionGot owner;

    public VisionGotTask(VisionGot owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    // Kind 0 parses the JSON result and posts kind 1, which hands the data to the owner.
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String json = (String) data;

                JsonArray success = null;
                try {
                    // A syntax error leaves success null, and the items are then delivered without
                    // search data.
                    success = JsonParser.parseString(json).getAsJsonArray();
                } catch (JsonSyntaxException | IllegalStateException e) {
                    e.printStackTrace();
                }

                List<Data> data;
                try {
                    data = Result.GSON.fromJson(json, new TypeToken<List<Data>>() {}.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    data = new ArrayList<>();
                }

                // Search data is paired by index, so it is attached only when both lists have the
                // same length.
                if (success != null && success.size() == data.size()) {
                    for (int j = 0; j < data.size(); j++) {
                        data.get(j)
                                .setSearchData(success.get(j).getAsJsonObject())
                                .setLayoutType(2);
                    }
                }

                // In kind 0, extra is the builder's JSON. Null or empty gives a null builder.
                String builderJson = (String) extra;
                com.talraria.core.vision.RequestBuilder builder = null;
                if (!TextUtils.isEmpty(builderJson)) {
                    builder = Result.GSON.fromJson(builderJson, RequestBuilder.class);
                }

                Util.postOnMainThread(new VisionGotTask(owner, data, builder, 0x1));
                break;
            }

            // Expects data as List<Data> and extra as RequestBuilder, as posted by kind 0.
            default:
                List<Data> items = (List<Data>) data;
                com.talraria.core.vision.RequestBuilder builder = (com.talraria.core.vision.RequestBuilder) extra;
                VisionGot.deliver(owner, items, builder);
                break;
        }
    }
}
