/*
 * Serves a demo trip container bundled with the app instead of fetching one from the server, and
 * lets the user dismiss it for good. get() first checks a removed flag in a per-class
 * SharedPreferences file. If the flag is set, it reports an empty GET result; otherwise it parses
 * a raw JSON resource for the current language on a background thread and delivers it on the main
 * thread. remove() sets the flag in the background and then reports REMOVED with the same
 * container. Every outcome reaches the caller through the one callback, tagged with a Type
 * constant.
 */
package com.talraria.app.request.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import com.google.common.io.ByteStreams;

public class ClientTripContainerRequest
{
    private final Context mContext;

    /**
     * Receives every outcome, always on the main thread; it is used without a null check in each
     * path of get() and remove().
     */
    private OnClientDemoTripContainedCallback mCallback;

    public ClientTripContainerRequest(Context context, OnClientDemoTripContainedCallback callback)
    {
        mContext  = context;
        mCallback = callback;
    }

    /**
     * Returns whether the work could be scheduled; the container, or null, arrives later through
     * the callback.
     */
    public boolean get()
    {
        SharedPreferences sharedPreferences = sharedPref(mContext);

        // Once removed, the demo container is no longer offered.
        if (sharedPreferences != null && sharedPreferences.getBoolean(IS_REMOVED, false))
        {
            // Even the empty answer is posted rather than delivered inline, so the callback runs
            // after get() returns, just as on the loading path.
            return Util.postDelayedOnMainThread(() -> notifyEmptyResult(), 0);
        }

        return demoTripContainer(mContext, (c, code, r) -> onGetResult(c, code, (TripContainerRequest.TripContainerResult) r));
    }

    /**
     * This static entry point loads the demo data for any callback and never reads the removed
     * flag; it returns false and schedules nothing when callback is null.
     */
    public static boolean demoTripContainer(Context context, RequestApi.Callback<TripContainerRequest.TripContainerResult> callback)
    {
        return callback != null && Util.postDelayedOnNewThread("", () -> loadDemoContainer(context, callback), 0);
    }

    public boolean remove(TripContainerRequest.TripContainer container)
    {
        // The flag is written off the main thread, and the REMOVED notice is posted only after
        // apply() has been called.
        return Util.postDelayedOnNewThread("", () -> markRemoved(container), 0);
    }

    /**
     * Key of the removed flag; nothing in this class clears it, so removal lasts as long as the
     * preferences file does.
     */
    private static final String IS_REMOVED = "IS_REMOVED";

    private void markRemoved(TripContainerRequest.TripContainer container)
    {
        SharedPreferences sharedPreferences = sharedPref(mContext);

        if (sharedPreferences != null)
        {
            sharedPreferences.edit().putBoolean(IS_REMOVED, true).apply();
        }

        Util.postOnMainThread(() -> notifyRemoved(container));
    }

    private SharedPreferences sharedPref(Context context)
    {
        if (context == null)
        {
            return null;
        }

        // The file is named after the runtime class, so a subclass would read and write its own
        // separate flag.
        return context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    // Loads the bundled demo container for the current language, dated in the next year.
    private static void loadDemoContainer(Context context, RequestApi.Callback callback)
    {
        try
        {
            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.add(Calendar.YEAR, +1);

            // English is the fallback for any language code not matched below.
            int res = R.raw.demo_container_en;

            switch (AppParams.instance().languageCode())
            {
                case "ja":
                    res = R.raw.demo_container_jp;
                    break;

                case "ko":
                    res = R.raw.demo_container_ko;
                    break;

                case "zh_tw":
                    res = R.raw.demo_container_traditional;
                    break;

                case "zh_cn":
                    res = R.raw.demo_container_simple;
                    break;

                default:
                    break;
            }

            String json;

            try (InputStream is = AppParams.instance().getResources().openRawResource(res))
            {
                // The bytes are decoded with the platform default charset, which on Android is
                // UTF-8.
                json = new String(ByteStreams.toByteArray(is));
            }

            TripContainerRequest.TripContainerResult result = Result.GSON.fromJson(json, TripContainerRequest.TripContainerResult.class);

            // The bundled id and dates are overwritten: the id becomes a fixed demo id, and the
            // trip runs from 0101 to 0103 (yyyyMMdd) of the year after the current UTC year. This
            // relies on the parsed JSON giving a non-null data().
            result
                    .data()
                    .setId("CONTAINER_DEMO001")
                    .setDateStart(calendar.get(Calendar.YEAR) + "0101")
                    .setDateEnd(calendar.get(Calendar.YEAR) + "0103");

            // Delivery is posted to the main thread, where every callback in this class runs.
            Util.postOnMainThread(() -> deliverDemoResult(callback, context, result));

        } catch (IOException e) {
            // On a read failure the error is only printed and no callback is made.
            e.printStackTrace();
        }
    }

    private static void deliverDemoResult(RequestApi.Callback callback, Context context, TripContainerRequest.TripContainerResult result)
    {
        callback.onRequestApiResult(context, ReqCode.GET_CONTAINER, result);
    }

    private void notifyEmptyResult()
    {
        mCallback.onClientTripContainerCreated(mContext, Type.GET, null);
    }

    private void onGetResult(Context context, ReqCode reqCode, TripContainerRequest.TripContainerResult result)
    {
        // A null or not-OK result is reported as GET with a null container, the same as the
        // removed case.
        mCallback.onClientTripContainerCreated(mContext, Type.GET, result != null && result.isOK() ? result.data() : null);
    }

    private void notifyRemoved(TripContainerRequest.TripContainer container)
    {
        mCallback.onClientTripContainerCreated(mContext, Type.REMOVED, container);
    }

    /**
     * Int constants passed as the type argument of the callback.
     */
    public @interface Type
    {
        int GET = 0;
        int REMOVED = 1;
    }

    public interface OnClientDemoTripContainedCallback
    {
        void onClientTripContainerCreated(Context context, int type, TripContainerRequest.TripContainer container);
    }
}
