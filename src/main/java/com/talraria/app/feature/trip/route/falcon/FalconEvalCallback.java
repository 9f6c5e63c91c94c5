/*
 * Routes the result of a JavaScript evaluation to one of three handlers whose other arguments are
 * captured ahead of time. Each constructor stores its handler's inputs in the shared untyped
 * fields and fixes mode. onReceiveValue casts those fields back and appends the received value,
 * cast to String, as the last argument. The same field holds different types in different modes,
 * so a constructor and its switch case must change together.
 */
package com.talraria.app.feature.trip.route.falcon;

import app.callbacks.CallbackDispatcher;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.direction.navi.eval.EvalJS;
import com.talraria.core.vision.VisionCallback;
import com.talraria.core.vision.VisionScan;

import java.util.Map;

import org.json.JSONObject;

public final class FalconEvalCallback implements ValueCallback
{
    // Selects the handler the evaluated JavaScript result is passed to: 0 falcon scan, 1 route, 2 vision scan.
    public final int mode;
    public final Object owner;
    public final Object data;
    public final Object extra;
    public final Object webView;
    public final Object request;
    public final Object callback;
    public final int index;

    @Override
    public final void onReceiveValue(Object value)
    {
        switch (mode)
        {
            case 0:
                // Mode 0 calls FalconScan.handleState statically, with the owner as its first
                // argument; a value that is not a String fails the cast with ClassCastException.
                FalconScan.handleState((FalconScan)owner, (JSONObject) data, (Map) extra, index, (WebView) webView, (RequestBuilder) request, (CallbackDispatcher)callback, (String)value );
                break;
            // In mode 1, extra carries the url and the webView field carries the body string,
            // matching the second constructor's assignments.
            case 1:
                ((RouteManager)owner).loadRouteUrl((RouteManager.RouteType) data, index, (String) extra, (String) webView, (DirectionRequest) request, (EvalJS.EvalJSCallback) callback, (String) value );
                break;
            // Mode 2 lands here; mode is final and the constructors only set 0, 1 or 2, so no
            // other mode reaches it.
            default:
                VisionScan.relayRunStepResult( (VisionScan)owner, (JSONObject) data, (Map) extra, (com.talraria.core.vision.RequestBuilder) request, index, (WebView) webView, (VisionCallback)callback, (String)value );
                break;
        }
    }

    public FalconEvalCallback(int index, CallbackDispatcher callback, WebView webView, FalconScan owner, RequestBuilder builder, Map map, JSONObject jsonObject)
    {
        mode = 0;

        this.owner = owner;
        this.data = jsonObject;
        this.extra = map;
        this.index = index;
        this.webView = webView;
        this.request = builder;
        this.callback = callback;
    }

    public FalconEvalCallback(RouteManager owner, RouteManager.RouteType type, int index, String url, String body, DirectionRequest request, EvalJS.EvalJSCallback callback)
    {
        mode = 1;

        this.owner = owner;
        this.data = type;
        this.index = index;
        this.extra = url;
        this.webView = body;
        this.request = request;
        this.callback = callback;
    }

    public FalconEvalCallback(int index, WebView webView, com.talraria.core.vision.RequestBuilder builder, VisionCallback callback, VisionScan owner, Map map, JSONObject jsonObject)
    {
        mode = 2;

        this.owner = owner;
        this.data = jsonObject;
        this.extra = map;
        this.request = builder;
        this.index = index;
        this.webView = webView;
        this.callback = callback;
    }
}
