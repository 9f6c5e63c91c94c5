/*
 * Routes three callbacks back to TripPlansEditActivity, keeping two untyped values whose types
 * depend on the callback. POI reloads read member as an activity and wrapper as a List. Deletion
 * confirmations read a Member and a TripRequest. Recognized places read a Member and a
 * PoiInTripWrapper.
 */
package com.talraria.app.feature.trip.edit;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.VisionCallback;

import java.util.List;

public final class TripPlansEditCallbacks
        implements
        dialog.ButtonCallback,
        GetTripPoiByDay.GetTripPoiByDayCallback,
        VisionCallback {
    public final TripPlansEditActivity activity;
    public final Object member;
    public final Object wrapper;

    public TripPlansEditCallbacks(final TripPlansEditActivity activity, final Member member, final PoiInTripWrapper wrapper) {
        this.activity = activity;
        this.member = member;
        this.wrapper = wrapper;
    }

    /**
     * Takes wrapper before member, the reverse of the typed constructor; both fill the same
     * fields, so arguments must follow the order of the constructor chosen.
     */
    public TripPlansEditCallbacks(final TripPlansEditActivity activity, final Object wrapper, final Object member) {
        this.activity = activity;
        this.wrapper = wrapper;
        this.member = member;
    }

    @Override
    public void onPoisLoaded(final int page, final int fullPage, final int total, final List start) {
        // page, fullPage and total are ignored; only the activity, the stored list and start are
        // forwarded.
        TripPlansEditActivity.onPoisReloaded(activity, (TripPlansEditActivity) member, (List) wrapper, start);
    }

    @Override
    public void onButtonClicked(final dialog.CardRequest dialog, final dialog.ButtonType action) {
        // Only the first dialog action confirms
        if (action.ordinal() == 0) {
            activity.batchDeletePois((Member) member, (TripRequest) wrapper);
        }
    }

    /**
     * Passes the recognized data and its RequestBuilder on together with the stored member and
     * wrapper.
     */
    @Override
    public void onVisionGotData(final List data, final RequestBuilder builder) {
        TripPlansEditActivity.onPlacesRecognized(activity, (Member) member, (PoiInTripWrapper) wrapper, data, builder);
    }
}
