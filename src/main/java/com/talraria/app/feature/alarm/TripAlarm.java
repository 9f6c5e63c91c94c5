/*
 * Receives broadcasts for the journal-recommendation action, turns the top-level members of the
 * JSON in the ACTION_DATA extra into a string map and passes it to FCMIntentService.routePushData.
 * The nested Alarm holder builds the matching push_data/endTime JSON from a trip id and end time
 * set beforehand.
 */
package com.talraria.app.feature.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talraria.app.gcm.FCMIntentService;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TripAlarm extends BroadcastReceiver {

    public final static String ACTION_RECOMMEND_CREATE_JOURNAL = "ACTION_RECOMMEND_CREATE_JOURNAL";
    public final static String ACTION_DATA = "ACTION_DATA";

    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        String actionData = intent.getStringExtra(ACTION_DATA);

        // Missing action or extra drops the broadcast before any parsing.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(actionData)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        // Nested objects and numbers are kept as their string form, and empty values are left out.
        // Invalid JSON leaves the map empty, and the exception is only printed.
        try {
            JSONObject jsonObject = new JSONObject(actionData);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String k = keys.next();
                String v = jsonObject.optString(k);

                if (!TextUtils.isEmpty(v)) {
                    map.put(k , v);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is the only routed action; other actions leave the parsed map unused.
        switch (action) {
            case ACTION_RECOMMEND_CREATE_JOURNAL: {
                FCMIntentService.routePushData(context, map);
            }
        }
    }

    /**
     * Both setters should run before buildPushJson; without a trip id the build gives null, and
     * endTime stays 0 if never set.
     */
    public static class Alarm {
        String tripId;
        long endTime;

        /**
         * Produces {"push_data":{"data":{"tripId":..},"push_type":19},"endTime":endTime} as a
         * string, or null when tripId is null or empty.
         */
        public final String buildPushJson() {
            JSONObject result = null;

            if (!TextUtils.isEmpty(tripId)) {
                JSONObject pushData = new JSONObject();

                try {
                    JSONObject data = new JSONObject();
                    data.put("tripId", tripId);
                    pushData.put("data", data);
                    pushData.put("push_type", 19);

                    result = new JSONObject();
                    result.put("push_data", pushData);
                    result.put("endTime", endTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result != null ? result.toString() : null;
        }

        public final void setEndTime(long time) {
            endTime = time;
        }

        public final void setTripId(String tripId) {
            this.tripId = tripId;
        }
    }
}
