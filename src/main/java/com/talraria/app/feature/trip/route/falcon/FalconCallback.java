/*
 * Receives one parsed JSON result object, which may be null.
 */
package com.talraria.app.feature.trip.route.falcon;

import com.google.gson.JsonObject;

public interface FalconCallback {
    void onResult(JsonObject jsonObject);
}
