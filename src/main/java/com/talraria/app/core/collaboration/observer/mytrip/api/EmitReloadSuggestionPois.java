/*
 * Reads the day numbers from a socket event's "days" array and hands them to a listener on the
 * main thread. The parsing itself also runs on the main thread, because the raw args are posted.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmitReloadSuggestionPois extends EmitApi {

    private OnCollaboratedReloadSuggestionPoisListener mCallback;

    public EmitReloadSuggestionPois(Context context, OnCollaboratedReloadSuggestionPoisListener callback) {
        super(context);

        mCallback = callback;
    }

    @Override
    public final void call(Object... args) {
        // Checked before posting; handleSuggestedDays then uses the listener without a null check.
        if (mCallback == null) return;

        com.talraria.app.util.Util.postOnMainThread(() -> handleSuggestedDays(args));
    }

    public final void handleSuggestedDays(Object[] args) {
        OnCollaboratedReloadSuggestionPoisListener callback = mCallback;
        Context context = getContext();
        JSONObject json = (JSONObject) args[0];
        JSONArray daysJson = json.optJSONArray("days");
        // A missing array yields an empty list, and the listener is still called.
        int size = daysJson == null ? 0 : daysJson.length();
        ArrayList<Integer> days = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Non-positive and non-numeric entries read as 0 and are dropped. For example, [2, 0,
            // "x", 3] becomes [2, 3].
            int day = daysJson.optInt(i, 0);
            if (day > 0) {
                days.add(Integer.valueOf(day));
            }
        }
        callback.onSuggestionPoisLoaded(context, days);
    }

    public interface OnCollaboratedReloadSuggestionPoisListener {
        void onSuggestionPoisLoaded(Context context, ArrayList<Integer> days);
    }
}
