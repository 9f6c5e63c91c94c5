/*
 * Narrows the V2 query to offset, limit, lat and lng plus the map box before handing it to the
 * parent's remove().
 */
package com.talraria.core.bank.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * V2 API
 */
@Deprecated
public class RecommendV2Request extends RecommendRequest {

    /**
     * Every key other than these eight is dropped. Gson's JsonObject.add stores a null value as
     * JsonNull, so a missing offset, limit, lat or lng is still sent, as null.
     */
    @Override
    public JsonObject remove(JsonObject newObj) {

        final JsonObject obj = new JsonObject();

        JsonElement offset = newObj.get("offset");
        JsonElement limit = newObj.get("limit");
        JsonElement lat = newObj.get("lat");
        JsonElement lng = newObj.get("lng");

        obj.add("offset", offset);
        obj.add("limit", limit);
        obj.add("lat", lat);
        obj.add("lng", lng);

        // Example: swlat, swlng and nelat present without nelng sends no box at all.
        JsonElement swlat = newObj.get("swlat");
        JsonElement swlng = newObj.get("swlng");
        JsonElement nelat = newObj.get("nelat");
        JsonElement nelng = newObj.get("nelng");

        // Bounds are only sent when all four corners are given
        if (swlat != null && swlng != null && nelat != null && nelng != null) {

            obj.add("swlat", swlat);
            obj.add("swlng", swlng);
            obj.add("nelat", nelat);
            obj.add("nelng", nelng);
        }

        return super.remove(obj);
    }
}
