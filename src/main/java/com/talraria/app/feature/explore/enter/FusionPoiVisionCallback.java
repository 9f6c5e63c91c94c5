/*
 * Takes vision results for a fused POI request and records them on the shared request builder. If
 * the POI-bank result is already present, it then starts a mode-1 PoiResultTask on a new thread.
 * The builder carries the state both results need, so this callback only triggers the task and
 * does not build the final result itself.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;

import com.talraria.app.util.Util;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.VisionCallback;

import java.util.List;

public final class FusionPoiVisionCallback implements VisionCallback {

    public final FusionPoiRequestMgr.RequestBuilder requestBuilder;
    public final Activity activity;
    public final POIsFragment fragment;

    public FusionPoiVisionCallback(
            FusionPoiRequestMgr fusionPoiRequestMgr,
            Activity activity,
            FusionPoiRequestMgr.RequestBuilder requestBuilder,
            POIsFragment fragment) {
        this.activity = activity;
        this.requestBuilder = requestBuilder;
        this.fragment = fragment;
    }

    @Override
    public void onVisionGotData(List apiResponses, RequestBuilder requestBuilder) {
        // The vision result is marked before the check below, so hasVisionResult() is already true
        // when it is read there.
        this.requestBuilder.markVisionResult();
        this.requestBuilder.setVisionData(apiResponses);

        FusionPoiRequestMgr.RequestBuilder requestBuilder1 = this.requestBuilder;
        POIsFragment fragment = this.fragment;
        // If the POI-bank result has not arrived yet, nothing runs here and the builder just keeps
        // the vision data.
        if (requestBuilder1.hasPoiBankResult() && requestBuilder1.hasVisionResult()) {
            // The thread is posted with an empty name string.
            Util.postOnNewThread("", new PoiResultTask(requestBuilder1, activity, fragment, 1));
        }

    }
}
