/*
 * Sends an API token and a link to the TransformURLRequest endpoint, with the listener wrapped in
 * an ApiCallback. It then hands the listener the original link with its loading flag set.
 */
package com.talraria.app.feature.trip.edit.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.cloud.TransformURLRequest;

import unnamed.ApiCallback;

public class TransformURL {

    private final Context mContext;

    public TransformURL(Activity context) {
        mContext = context;
    }

    public final void requestTransform(String apiToken, String link, final TransformURLListener listener)
    {
        // A null context or an empty link returns without calling the listener. The token is not
        // checked here.
        if(mContext == null || TextUtils.isEmpty(link))
        {
            return;
        }

        ApiCallback callback = new ApiCallback(listener, (byte) 22);
        new RequestApi<>(mContext, TransformURLRequest.API, new TransformURLRequest(new TransformURLRequest(apiToken, link)), TransformURLRequest.TransformURLResult.class, callback).execute(ReqCode.TRANSFORM_URL);
        // Called right after execute returns, and it passes the untransformed link with loading
        // true.
        listener.onTransformed(link, true);
    }

    public interface TransformURLListener {

        void onTransformed(String transformURL, boolean loading);
    }
}
