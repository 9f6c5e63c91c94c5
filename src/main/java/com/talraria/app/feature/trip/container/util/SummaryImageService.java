package com.talraria.app.feature.trip.container.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.SummaryImageRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.core.Result;

/**
 * Asks the server for a trip container's summary image. A screen sends ACTION_REQUEST (by local
 * broadcast, with the "_trip_container" extra and optionally DATA_REGENERATED); each reply goes
 * back as ACTION_RESULT with the parsed result under DATA.
 */
public class SummaryImageService extends Service {

    public static final String ACTION_REQUEST = "action.summary.image.request";
    public static final String ACTION_RESULT = "action.summary.image.result";
    public static final String DATA = "data.summary.image";
    public static final String DATA_REGENERATED = "data.summary.image.regenerated";

    private final BroadcastReceiver mRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            request(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRequestReceiver, new IntentFilter(ACTION_REQUEST));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestReceiver);
        super.onDestroy();
    }

    final void request(Intent intent) {
        TripContainerRequest.TripContainer container = intent.getParcelableExtra("_trip_container");
        if (container == null) return;
        SummaryImageRequest body = new SummaryImageRequest(intent.getBooleanExtra(DATA_REGENERATED, false));
        RequestApi api = new RequestApi<>(this, SummaryImageRequest.API(container.id()), body,
                SummaryImageRequest.SummaryImageResult.class, (RequestApi.Callback) (context, reqCode, result) -> sendResult(this, ACTION_RESULT, DATA, result));
        api.execute(ReqCode.GET_CONTAINER);
    }

    /** Sends the result (if parsed) back to the screens under the given action and extra. */
    static void sendResult(Context context, String action, String extra, Result result) {
        Intent intent = new Intent(action);
        if (result instanceof Parcelable) intent.putExtra(extra, (Parcelable) result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
