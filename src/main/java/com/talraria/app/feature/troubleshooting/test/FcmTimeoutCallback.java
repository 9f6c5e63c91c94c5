/*
 * Request callback whose mode picks the handling: mode 0 passes the result to handleRequestResult,
 * and any other mode logs an FCM send timeout when the result is null.
 */
package com.talraria.app.feature.troubleshooting.test;

import logging.AppLogger;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.gcm.FCMIntentService;
import com.talraria.core.Result;

public final class FcmTimeoutCallback implements RequestApi.Callback {

    public final int mode;

    public FcmTimeoutCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (mode) {
            case 0:
                handleRequestResult(context, reqCode, result);
                break;
            default: {
                String tag = FCMIntentService.TITLE;
                // Only a null result is logged; a non-null one is dropped.
                if (result == null) {
                    AppLogger.getInstance().log("FCM send timeout");
                }
                break;
            }
        }
    }

    // The result of the report upload is ignored.
    private void handleRequestResult(Context context, ReqCode reqCode, Result result) {
    }
}
