/*
 * Recomputes the start and end times of the POIs in one day of the trip on a background thread and
 * pushes each result to the main thread. start stores the context, wrapper and optional callback
 * and queues run on a new thread. run finds the day's first wrapper, then walks forward through
 * consecutive POI wrappers. Each start time is chained from the previous end time plus that POI's
 * transportation time. Each computed time is posted as a PoiTimeUpdater, and finally notifyCounted
 * runs on the main thread to refresh the boundary wrapper and report the walked range.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;
import android.text.format.DateUtils;

import com.talraria.app.feature.alarm.CheckPOIAlarm;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DisposeCallback;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;

import java.util.TimeZone;

public class CountDurationTime implements Runnable, DisposeCallback {

    private Context context;
    private CountDurationTimeCallback callback;
    /**
     * originalWrapper keeps the wrapper given to start, while wrapper is moved by run as it walks,
     * so each run needs a fresh start call.
     */
    private PoiInTripWrapper originalWrapper, wrapper;

    /**
     * Runs on the main thread after run. refreshTarget is the wrapper before the day's first
     * wrapper or the expanded header itself, and head and tail are the first and last wrappers
     * walked.
     */
    public static void notifyCounted(CountDurationTime time, PoiInTripWrapper refreshTarget, PoiInTripWrapper head, PoiInTripWrapper tail)
    {
        if (refreshTarget != null) {
            refreshTarget.refresh();
        }

        CountDurationTimeCallback callback = time.callback;

        if (callback != null) {
            callback.onDurationCounted(time.context, time.originalWrapper, head, tail);
        }

        if (time.originalWrapper.isType("EdgeFooter") && (!Console.INSTANCE.isDemo() || !TripRequestMgr.getInstance().isDemoTrip()))
        {
            String action = CheckPOIAlarm.ACTION_CHECK_POI;
            PoiInTripRequestMgr.getInstance();
            TripRequestMgr.getInstance();
        }
    }

    public final synchronized void startWithoutCallback(Context context, PoiInTripWrapper wrapper) {
        // With a null callback notifyCounted still refreshes the target but reports to no one.
        start(context, wrapper, null);
    }

    public final synchronized boolean start(Context context, PoiInTripWrapper wrapper, CountDurationTimeCallback callback)
    {
        this.context = context;
        this.wrapper = wrapper;
        this.originalWrapper = wrapper;
        this.callback = callback;

        // Returns false without posting when wrapper is null; otherwise the result is whatever
        // postDelayedOnNewThread returns for a zero delay.
        return this.wrapper != null && Util.postDelayedOnNewThread(this.getClass().getName(), this, 0);
    }

    /**
     * notifyCounted reads this field when it runs on the main thread, so clearing it before then
     * skips the report.
     */
    public final void clearCallback()
    {
        callback = null;
    }

    @Override
    public final void run() {
        PoiInTripWrapper current = wrapper;
        PoiInTripWrapper first = wrapper;
        PoiInTripWrapper last;

        // A non-header wrapper, or a collapsed header, walks back to the first wrapper of its day
        // and uses the wrapper before that as the refresh target. An expanded EdgeHeader or
        // MixHeaderFooter is the target itself, and the walk starts at the wrapper after it.
        if (!(wrapper.isType("EdgeHeader") || wrapper.isType("MixHeaderFooter")) || !wrapper.isExpanded())
        {
            while (wrapper.hasPreviousInDay())
            {
                first = wrapper.getPreviousWrapper();
                wrapper = first;
            }

            last = wrapper.getPreviousWrapper();
        }
        else
        {
            last = wrapper;
            first = wrapper.getNextWrapper();

            wrapper = first;
        }

        if (wrapper.isPoi())
        {
            // time is the running clock in milliseconds, seeded with the day's start time.
            long time = TripRequestMgr.getInstance().getStartTimeMillis(wrapper.getDay());
            long startTime = 0, transportationMillis = 0;
            // timeZone is null for the first POI and afterwards holds the zone of the last
            // non-empty POI, which is handed to _timeDiff for the next one.
            TimeZone timeZone = null;
            POIInTripRequest request;

            while (wrapper.isPoi())
            {
                request = wrapper.getPoiInTripRequest();

                long diff = request._timeDiff(timeZone);

                int type = wrapper.getCondition();

                // Only conditions 0, 1, 2, 3, 5 and 6 recompute times. For any other condition,
                // startTime and transportationMillis carry over from the previous POI, and time
                // still advances by that carried transportation value.
                if (type == 0 || type == 1 || type == 2 || type == 3 || type == 5 || type == 6)
                {
                    boolean isEmptyPoi = request.isEmptyPoi();

                    if (isEmptyPoi) {
                        diff = 0;
                    }

                    boolean noCustomStartTime;

                    startTime = request.customizeStartTime();

                    noCustomStartTime = startTime == -1;

                    // A customised start time, meaning anything but -1, replaces the chained
                    // value. For example, time 1000, diff 0 and stay time 500 give startTime 1000
                    // and then time 1500.
                    startTime = ((noCustomStartTime) ? time + diff : startTime);

                    time = startTime + request.getStayTime();

                    // An empty POI that is expanded and not last in its day takes its
                    // transportation values from the front wrapper's request. request then stays
                    // pointed at that front request for the rest of this iteration, including the
                    // time zone update below.
                    boolean isLift = isEmptyPoi
                            && wrapper.isExpanded()
                            && !wrapper.isLastInDay();

                    if (isLift)
                    {
                        // read the transportation data from the front wrapper

                        PoiInTripWrapper frontWrapper = wrapper.getFrontWrapper();

                        if (frontWrapper != null) {
                            request = frontWrapper.getPoiInTripRequest();
                        }
                    }

                    long transportationTime = Math.max(0, request.getTransportationTime());
                    long customStartTime = request.getCustomizeTransportationTime();

                    // When the values are not taken from the front wrapper, conditions 3 and 5
                    // zero both transportation values, while condition 6 zeroes only the stored
                    // transportation time and leaves the customised one.
                    if (!isLift)
                    {
                        switch (type)
                        {
                            case 3:
                            case 5:
                                transportationTime = 0;

                                customStartTime = 0;

                                break;
                            case 6:
                                transportationTime = 0;

                                break;
                        }
                    }

                    // The last POI of a day adds no travel time. Otherwise, when the customise
                    // flag is 0, the stored transportation time replaces the customised one.
                    if (wrapper.isLastInDay())
                    {
                        customStartTime = 0;
                    } else if (request.getCustomizeTransportationTimeFlag()==0)
                    {
                        customStartTime = transportationTime;
                    }

                    // Seconds become milliseconds: 900 gives 900000. This is added to time only
                    // after this POI's times are posted, so it shifts the next POI.
                    transportationMillis = (Math.max(0, customStartTime)) * 1000;
                }

                // day index of the start time, rounded down for negative values
                float day = startTime / (float) DateUtils.DAY_IN_MILLIS;

                // For example, a startTime of 1.5 days gives day 1.
                day = (int) (day >= 0 ? day : day - 1);

                // Each POI's times are posted separately with the wrapper captured now, since the
                // wrapper field keeps moving on this thread.
                Util.postOnMainThread(new PoiTimeUpdater(wrapper, startTime, time, (int) day));

                time += transportationMillis;

                current = wrapper;

                timeZone = request.isEmptyPoi() ? timeZone : request._timeZone();

                wrapper = wrapper.getNextWrapper();
            }
        }

        // These are copies for the lambda. tail is the last POI processed, or the starting wrapper
        // when no POI was processed.
        final PoiInTripWrapper refreshTarget = last, head = first, tail = current;

        Util.postOnMainThread(() -> notifyCounted(this, refreshTarget, head, tail));
    }

    public interface CountDurationTimeCallback {
        void onDurationCounted(Context context, PoiInTripWrapper wrapper, PoiInTripWrapper head, PoiInTripWrapper tail);
    }

}
