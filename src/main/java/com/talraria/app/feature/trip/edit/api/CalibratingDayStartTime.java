/*
 * Asks the server to recalibrate start times for trip days whose entries are not ready yet.
 * calibrateStartTime collects the distinct day numbers of those entries and sends them in one
 * request through RequestApi, with a CaseFailureCallback wrapping the caller's callback. It then
 * reports a loading state to that callback.
 */
package com.talraria.app.feature.trip.edit.api;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.CalibrateStartTimeRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CaseFailureCallback;

public class CalibratingDayStartTime {

    private final Context mContext;

    public CalibratingDayStartTime(Context context) {
        mContext = context;
    }

    public final void calibrateStartTime(String apiBase, List<POIInTripRequest.CalibrateTime> calibrateTime, final ApiCallback done)
    {
        // A null context, a null list or an empty base URL returns without sending a request or
        // calling the callback.
        if(mContext == null || calibrateTime == null || TextUtils.isEmpty(apiBase))
        {
            return;
        }

        // A set keeps each day once. Entries for days 1, 1 and 2, with the day-2 entry ready, give
        // {1}.
        final HashSet<Integer> calibrate = new HashSet<>();

        for(int i = 0, length = calibrateTime.size(); i < length; i++)
        {
            final POIInTripRequest.CalibrateTime time = calibrateTime.get(i);
            if(time == null || time.isReady())
            {
                continue;
            }

            calibrate.add(time.day());
        }

        // When every entry is null or ready there is nothing to send, and the callback is not told
        // anything.
        if(calibrate.isEmpty())
        {
            return;
        }

        CaseFailureCallback callback = new CaseFailureCallback(done, (byte) 7);
        new RequestApi<>(mContext, CalibrateStartTimeRequest.API(apiBase), new CalibrateStartTimeRequest(new CalibrateStartTimeRequest(new ArrayList<>(calibrate))), CalibrateStartTimeRequest.CalibrateStartTimeResult.class, callback).execute(ReqCode.CALIBRATING_START_TIME);

        // Reported after execute returns, not when a response arrives.
        done.onRequestStateChanged(true, false);
    }

    public interface CalibratingDayStartTimeListener {
    }
}
