/*
 * Defers one of four static handler calls until run, carrying up to seven arguments in
 * general-purpose Object fields whose real types depend on kind. run casts each field to the type
 * the chosen handler expects, so whoever builds the task must fill the slots to match its kind. A
 * mismatch only shows up as a ClassCastException when run executes. Null fields cast without error
 * and reach the handler as null.
 */
package com.talraria.app.feature.discover;

import android.webkit.WebView;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.trip.edit.TripCollectionsImportActivity;
import com.talraria.app.feature.trip.route.falcon.FalconScan;
import com.talraria.app.feature.trip.route.falcon.RequestBuilder;
import com.talraria.core.Result;
import com.talraria.core.vision.VisionCallback;
import com.talraria.core.vision.VisionScan;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import app.callbacks.CallbackDispatcher;

/**
 * Runnable shared by several screens; {@code kind} selects which handler
 * is called with the captured arguments.
 */
public final class DiscoverDeferredTask implements Runnable {

    /**
     * 0, 1 and 2 pick specific handlers; any other value, negative ones included, falls to the
     * default VisionScan step.
     */
    public final int kind;
    public final Object target;
    /**
     * The slot's type changes with kind: a Result for kind 0, a SortedList for kind 1, and a
     * WebView for kind 2 and the default.
     */
    public final Object webView;
    /**
     * Kind 2 needs the falcon RequestBuilder here, while the default case needs
     * com.talraria.core.vision.RequestBuilder, so the two builder types are not interchangeable.
     */
    public final Object builder;
    public final Object params;
    public final Object json;
    public final int index;
    public final Object callback;

    public DiscoverDeferredTask(Object target, Object webView, Object builder,
                                Object params, Object json, int index, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.webView = webView;
        this.builder = builder;
        this.params = params;
        this.json = json;
        this.index = index;
        this.callback = callback;
    }

    // region Runnable.run dispatch
    @Override
    public final void run() {
        // Every case returns straight after its call, so exactly one handler runs per run()
        // invocation.
        switch (kind) {
            case 0: DiscoverFragment.processCellPage((DiscoverFragment) target, (Result) webView, (DiscoverLayoutRequest.DiscoverLayoutData) builder, (DiscoverLayoutRequest.DiscoverLayoutType) params, (String) json, index, (String) callback); return;
            case 1: TripCollectionsImportActivity.fitCameraAndShowList((TripCollectionsImportActivity) target, (SortedList) webView, (GoogleMap) builder, (ArrayList) params, (PoiDataWrapperMapRender) json, index, (LatLngBounds.Builder) callback); return;
            // The argument order differs from the field order: index and the callback or webView
            // come first, then target.
            case 2: FalconScan.continueScan(index, (CallbackDispatcher) callback, (WebView) webView, (FalconScan) target, (RequestBuilder) builder, (Map) params, (JSONObject) json); return;
            default: VisionScan.relayRunStep(index, (WebView) webView, (com.talraria.core.vision.RequestBuilder) builder, (VisionCallback) callback, (VisionScan) target, (Map) params, (JSONObject) json); return;
        }
    }
    // endregion
}
