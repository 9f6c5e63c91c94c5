/*
 * Adapts a request callback to one of two static result handlers on the V2 editor activity, picked
 * by kind. Kind 0 sends the payload as the saved block. Any other kind sends it as a string to the
 * load handler. The request result is passed on unchanged.
 */
package com.talraria.app.feature.trip.editor;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.Result;

public final class CopyResultCallback implements RequestApi.Callback {

    public final int kind;
    public final Object payload;
    public final TripTextEditorV2Activity activity;

    public CopyResultCallback(TripTextEditorV2Activity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // The payload cast must match the kind, or a ClassCastException is thrown when the result
        // arrives.
        switch (kind) {
            case 0:
                TripTextEditorV2Activity.onTextNoteSaved(activity, (ProductRequest.Block) payload, result);
                break;
            default:
                TripTextEditorV2Activity.onTextNoteLoaded(activity, (String) payload, result);
        }
    }
}
