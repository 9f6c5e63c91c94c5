package com.talraria.app.feature.invite.members;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

/**
 * Receives the answer to a join (accept invitation) request and hands it to {@link #callback}.
 */
public class JoinTripTask implements RequestApi.Callback<Result> {

    public interface Callback {
        void onJoined(Context context, Result response);
    }

    public final Context context;
    public Callback callback;

    public JoinTripTask(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (callback != null) {
            callback.onJoined(context, result);
        }
    }
}
