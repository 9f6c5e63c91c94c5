/*
 * Receives packaging-list broadcasts whose ACTION_DATA extra holds JSON, turns it into a string
 * map and passes the map to FCMIntentService.routePushData for the packaging-list action. Before
 * the top-level members are copied, three named string fields inside a nested notification object
 * are lifted into the map and deleted from that object. They then appear as separate entries, and
 * the notification string copied afterwards no longer contains them. The nested Alarm holder
 * builds the push_data/endTime JSON for a trip id and end time, and returns null when no trip id
 * is set.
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

public class PackagingListAlarm extends BroadcastReceiver {

    public final static String ACTION_NOTIFICATION_PACKAGING_LIST = "ACTION_NOTIFICATION_PACKAGING_LIST";
    public final static String ACTION_DATA = "ACTION_DATA";

    /**
     * Copies one non-empty string field from json into the map and deletes it from json, so it is
     * not copied twice. A null object or a missing key does nothing. A value getString cannot
     * convert throws JSONException to the caller.
     */
    public static void moveStringToMap(HashMap hashMap, JSONObject json, String key) throws JSONException {
        if (json != null && json.has(key)) {
            String value = json.getString(key);

            if (!TextUtils.isEmpty(value)) {
                hashMap.put(key, value);
                json.remove(key);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String actionData = intent.getStringExtra(ACTION_DATA);

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(actionData)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(actionData);

            // optJSONObject gives null when notification is not an object, and the moves then do
            // nothing. The moves must come before the loop below, so that the loop's optString of
            // notification serialises the trimmed object:
            // {"notification":{"packagingListData":"x","title":"t"}} gives packagingListData=x and
            // notification={"title":"t"}. A top-level member with one of the lifted names is
            // copied later and overwrites the lifted value.
            if (jsonObject.has("notification")) {
                JSONObject notification = jsonObject.optJSONObject("notification");

                moveStringToMap(map, notification, "packagingListDuration");
                moveStringToMap(map, notification, "packagingListData");
                moveStringToMap(map, notification, "packagingOverSea");
            }

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String k = keys.next();
                String v = jsonObject.optString(k);

                if (!TextUtils.isEmpty(v)) {
                    map.put(k, v);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any action other than the packaging-list one leaves the map unused.
        switch (action) {
            case ACTION_NOTIFICATION_PACKAGING_LIST : {
                FCMIntentService.routePushData(context, map);
                return;
            }
        }
    }

    public static class Alarm {
        long mEndTime;
        String mTripId;

        /**
         * Produces {"push_data":{"data":{"tripId":..},"push_type":18},"endTime":mEndTime} as a
         * string, or null when mTripId is null or empty; mEndTime is 0 unless setEndTime ran.
         */
        public final String buildPushJson() {
            JSONObject result = null;

            if (!TextUtils.isEmpty(mTripId)) {
                JSONObject pushData = new JSONObject();

                try {
                    JSONObject data = new JSONObject();
                    data.put("tripId", mTripId);
                    pushData.put("data",data);
                    pushData.put("push_type", 18);

                    result = new JSONObject();
                    result.put("push_data", pushData);
                    result.put("endTime", mEndTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result != null ? result.toString() : null;
        }

        public final void setEndTime(long time) {
            mEndTime = time;
        }

        public final void setTripId(String tripId) {
            mTripId = tripId;
        }
    }
}
