/*
 * Receives broadcasts whose ACTION_DATA extra holds a JSON string, copies its top-level members
 * into a string map and, for the flight-number action, passes that map to
 * FCMIntentService.routePushData. The nested Alarm holder collects a trip id, flight number, start
 * time and flight part through its setters. Its buildPushJson turns them into a JSON string with
 * push_data and endTime at the top level. The setters must run first, because buildPushJson
 * returns null until a non-empty trip id is set.
 */
package com.talraria.app.feature.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.gcm.FCMIntentService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightNoAlarm extends BroadcastReceiver {

    public final static String ACTION_NOTIFICATION_FLIGHT_NO = "ACTION_NOTIFICATION_FLIGHT_NO";
    public final static String ACTION_DATA = "ACTION_DATA";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String actionData = intent.getStringExtra(ACTION_DATA);

        // Both the action and the JSON extra are required; if either is missing the broadcast is
        // dropped and nothing is routed.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(actionData)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        // optString turns nested objects and numbers into their string form, so
        // {"push_data":{...},"endTime":1700} gives two entries, push_data holding the nested JSON
        // as one string; members whose string is empty are skipped. If the extra is not valid JSON
        // the constructor throws, the exception is printed and an empty map is still routed.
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

        // Only the flight-number action routes the map; any other action ends without effect.
        switch (action) {
            case ACTION_NOTIFICATION_FLIGHT_NO : {
                FCMIntentService.routePushData(context, map);
                return;
            }
        }
    }

    /**
     * Mutable holder filled through the setters and read only by buildPushJson; flightNoStartTime
     * defaults to 0 if never set.
     */
    public static class Alarm {
        String tripId;
        String flightNo;
        long flightNoStartTime;
        FalconRequest.FalconPart falconPart;

        public final void setFalconPart(FalconRequest.FalconPart part) {
            this.falconPart = part;
        }

        public final void setFlightNo(String number) {
            this.flightNo = number;
        }

        public final void setFlightNoStartTime(long time) {
            this.flightNoStartTime = time;
        }

        public final void setTripId(String tripId) {
            this.tripId = tripId;
        }

        /**
         * Produces
         * {"push_data":{"data":{"tripId":..,"flightNo":..,"flightPart":..},"push_type":23},"endTime":flightNoStartTime}
         * as a string, or null when tripId is null or empty.
         */
        public final String buildPushJson() {
            JSONObject result = null;

            if (!TextUtils.isEmpty(tripId)) {
                JSONObject pushData = new JSONObject();

                try {
                    JSONObject data = new JSONObject();
                    data.put("tripId", tripId);
                    data.put("flightNo", flightNo);
                    // The flight part is stored as a Gson-made JSON string, not as a nested
                    // object. A null part or null flight number is passed to org.json put as null,
                    // which removes that key, so the key is absent from data.
                    data.put("flightPart", falconPart == null ? null : (new Gson().toJson(falconPart)));
                    pushData.put("data",data);
                    pushData.put("push_type", 23);

                    result = new JSONObject();
                    result.put("push_data", pushData);
                    result.put("endTime", flightNoStartTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result != null ? result.toString() : null;
        }
    }
}
