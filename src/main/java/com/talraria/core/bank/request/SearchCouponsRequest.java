/*
 * Cuts a search JSON object down to its four map-bound coordinates; remove builds a new object
 * rather than editing the input.
 */
package com.talraria.core.bank.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class SearchCouponsRequest extends SearchV2Request {

    @Override
    public JsonObject remove(JsonObject jsonObj) {
        // Every other key is dropped, and a null input yields an empty object, because add skips
        // whatever it cannot find.
        JsonObject jsonObject = new JsonObject();
        add(jsonObject, jsonObj, "swlng");
        add(jsonObject, jsonObj, "swlat");
        add(jsonObject, jsonObj, "nelng");
        add(jsonObject, jsonObj, "nelat");
        return jsonObject;
    }

    // Copies the named value unless it is missing or JSON null
    private void add(JsonObject jsonObject, JsonObject json, String name) {

        JsonElement jsonElement = json == null ? null : json.get(name);

        if(jsonElement == null || jsonElement instanceof JsonNull) {
            return;
        }

        jsonObject.add(name, jsonElement);
    }
}
