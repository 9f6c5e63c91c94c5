/*
 * The object exposed to page JavaScript under the bridge name. When a script calls onVisionGot and
 * a callback is registered, the payload goes to a VisionGotTask on a new thread. deliver later
 * passes results to whichever callback is current at that moment, so results are dropped once
 * clearCallback has run.
 */
package com.talraria.core.vision;

import android.webkit.JavascriptInterface;

import com.talraria.app.util.Util;

import java.util.List;

class VisionGot {

    @JavascriptInterface
    public void onVisionGot(String part, String gotData, String pagination) {
        if (mCallback != null)
        {
            Util.postOnNewThread("", new VisionGotTask(this, gotData, pagination, 0));
        }
    }

    private VisionCallback mCallback;

    public VisionGot() {
    }

    // Hands the results to the registered callback, if one is still set.
    public static void deliver(VisionGot got, List list, RequestBuilder builder) {
        VisionCallback callback = got.mCallback;
        if (callback != null)
        {
            callback.onVisionGotData(list, builder);
        }
    }

    public final void setCallback(VisionCallback visionCallback) {
        mCallback = visionCallback;
    }

    public final void clearCallback() {
        mCallback = null;
    }
}
