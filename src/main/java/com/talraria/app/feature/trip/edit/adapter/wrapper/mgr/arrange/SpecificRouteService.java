package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.core.direction.navi.result.StepsForWeb;

/**
 * Forwards each result to the inside callback first, then the outside one. The constructor takes
 * both; a null one throws a NullPointerException when a result arrives.
 */
public class SpecificRouteService implements RequestDirection.OnRequestDirectionListener {
    private RequestDirection.OnRequestDirectionListener mInsideCallback;
    private RequestDirection.OnRequestDirectionListener mOutsideCallback;

    public SpecificRouteService(RequestDirection.OnRequestDirectionListener insideCallback, RequestDirection.OnRequestDirectionListener outsideCallback) {
        mInsideCallback = insideCallback;
        mOutsideCallback = outsideCallback;
    }

    @Override
    public final void onDirectionResult(Context context, PoiInTripWrapper wrapper, boolean cancel, StepsForWeb stepsForWeb) {
        mInsideCallback.onDirectionResult(context, wrapper, cancel, stepsForWeb);
        mOutsideCallback.onDirectionResult(context, wrapper, cancel, stepsForWeb);
    }
}
