/*
 * Runs in one of two modes, chosen by type. Mode 0 does a blocking Geocoder lookup to fill in a
 * missing "address" in the POI JSON from its lat/lng, then posts a mode-1 copy of itself to the
 * main thread. Any other type uploads the JSON through Poi3G.post3GPoi, with a
 * PoisDetailPutCallback built from the same callback, data and activity. So mode 0 is meant to run
 * off the main thread, and the upload always follows it.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.text.TextUtils;



import com.talraria.app.AppParams;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.Data;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import logging.AppLogger;

public final class GeocodeRunnable implements Runnable {

    public final PoisDetailCallback fragmentCallback;
    public final JsonObject json;
    public final Data data;
    public final Activity activity;

    public final int type;

    public GeocodeRunnable(
            PoisDetailCallback fragmentCallback,
            JsonObject json,
            Data data,
            Activity activity,
            int type) {
        this.fragmentCallback = fragmentCallback;
        this.json = json;
        this.data = data;
        this.activity = activity;
        this.type = type;
    }


    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                PoisDetailCallback fc = fragmentCallback;

                JsonObject json1 = json;
                // A missing or JSON-null "address" becomes the empty string, which is the only
                // case in which geocoding is tried below.
                String address = json1.has("address") && !json1.get("address").isJsonNull() ? json1.get("address").getAsString() : "";

                // resolve location
                JsonElement locationJE = json1.has("location") ? json1.get("location") : null;

                // A missing "location" key is logged together with the serialized Data, but
                // processing goes on with zero coordinates.
                if (locationJE == null) {
                    AppLogger.getInstance().log(json1 + "\n" + Result.GSON.toJson(data));
                }

                // An explicit JSON null is treated the same as a missing location.
                JsonObject location = (locationJE == null || locationJE instanceof JsonNull) ? null : locationJE.getAsJsonObject();

                // Absent coordinates default to 0. For example, a point with lat 0 or lng 0 fails
                // the check below and is not geocoded.
                double lat = location != null && location.has("lat") ? location.get("lat").getAsDouble() : 0d;
                double lng = location != null && location.has("lng") ? location.get("lng").getAsDouble() : 0d;

                Activity activity = this.activity;

                // Geocoding needs a live activity, an empty address and two non-zero coordinates;
                // otherwise the JSON is passed on unchanged.
                if (activity != null && !activity.isFinishing() && TextUtils.isEmpty(address) && (lat != 0d && lng != 0d)) {
                    try {
                        // Only the first match is asked for, and only its first address line is
                        // used.
                        List<android.location.Address> list = AppParams.getInstance().getGeocoder().getFromLocation(lat, lng, 1);
                        android.location.Address aa = list != null && !list.isEmpty() ? list.get(0) : null;
                        // The address can become null here, so it is written back only when
                        // non-empty and an existing JSON value is otherwise kept.
                        address = (aa != null ? aa.getAddressLine(0) : null);
                        if (!TextUtils.isEmpty(address)) {
                            json1.addProperty("address", address);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Always reached in mode 0, so the upload happens whether or not geocoding
                // succeeded.
                Util.postOnMainThread(new GeocodeRunnable(fc, json1, data, activity, 1));
            }
            default -> {
                PoisDetailCallback fragmentCallback1 = this.fragmentCallback;
                POIsFragment fragment = fragmentCallback1.poisFragment;
                PoisDetailPutCallback callback = new PoisDetailPutCallback(fragmentCallback1, data, json, activity);
                // The upload uses the fragment's current activity, not the activity stored in this
                // runnable.
                Poi3G.instance().post3GPoi(fragment.getActivity(), json, callback);
            }
        }
    }
}
