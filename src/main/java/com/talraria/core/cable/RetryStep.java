/*
 * Defers one script step: posted by handleResponse, with or without a delay, it reruns evaluate
 * with the chosen next step, retry index and the same parameter map, so the stop and retry-limit
 * checks in evaluate apply to every retry.
 */
package com.talraria.core.cable;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.util.HashMap;

import org.json.JSONObject;

final class RetryStep implements Runnable
{
    final CableFetching fetching;
    final HashMap map;
    final JSONObject step;
    final int index;
    final FetchingCallback callback;
    final PoiInTripWrapper wrapper;

    RetryStep(int index, PoiInTripWrapper wrapper, FetchingCallback callback, CableFetching fetching, HashMap map, JSONObject step)
    {
        this.fetching = fetching;
        this.map = map;
        this.step = step;
        this.index = index;
        this.callback = callback;
        this.wrapper = wrapper;
    }

    @Override
    public final void run()
    {
        fetching.evaluate(map, step, index, callback, wrapper);
    }
}
