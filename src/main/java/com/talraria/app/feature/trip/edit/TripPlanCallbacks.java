/*
 * Implements four listener interfaces, each of which casts owner and request to different types.
 * For start-time results they are TripPlansEditActivity and POIInTripRequest. For POI creation
 * they are TripCollectionsImportActivity and Data, for retry TripPlansEditActivity and
 * TripRequest, and for hotel recommendations TripHotelRecommendUtil and
 * MyTripPlansEditItemAdapter. An instance must be built with the pair that fits the interface it
 * is registered as, because each callback casts without checking.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRecommendHotelRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.result.Data;

import java.util.List;

public final class TripPlanCallbacks
    implements
    CreatePoiInTripRequest.CreatePoiInTripCallback,
    TripHotelRecommendUtil.OnTripHotelRecommendListener,
    TripPoiStartTimeBottomSheet.TripPoiStartTimeCallback,
    TripPlanOutsideAddDays.TripPlanOutsideAddDaysListener
{
    public final Object owner;
    public final Object request;

    public TripPlanCallbacks(final Object owner, final Object request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onTimeSet(final long startTime, final long stayTime) {
        final TripPlansEditActivity activity = (TripPlansEditActivity) owner;
        // -1 marks an unset start time and is passed on unscaled
        final String start = String.valueOf(startTime != -1L ? startTime / 1000L : startTime);
        ((POIInTripRequest) request).setCustomizeStartTime(start).setStayTime(String.valueOf(stayTime / 1000L));
        // Once the request holds the new times, durations are recounted for the POI returned by
        // notifyCurrentPoiChanged, with no completion callback.
        new CountDurationTime().startWithoutCallback(activity, activity.notifyCurrentPoiChanged());
    }

    @Override
    public void onPoiCreated(final Context context, final PoiInTripWrapper wrapper, final POIInTripRequest request) {
        // Passes both the Data stored at construction and the POIInTripRequest given to the
        // callback; the context and wrapper are unused.
        TripCollectionsImportActivity.addPoiResult((TripCollectionsImportActivity) owner, (Data) this.request, request);
    }

    @Override
    public void onRetry() {
        TripPlansEditActivity.addOneMoreDay((TripPlansEditActivity) owner, (TripRequest) request);
    }

    /**
     * The util parameter is ignored; the owner field supplies the TripHotelRecommendUtil that
     * receives the adapter, extras and hotels.
     */
    @Override
    public void onRecommendReceived(final TripHotelRecommendUtil util, final TripRecommendHotelRequest.Extras extras, final List hotels) {
        ((TripHotelRecommendUtil) owner).setData((MyTripPlansEditItemAdapter) request, extras, hotels);
    }
}
