/*
 * Handles a POI bank answer in a fused search: it records the result in the request builder and,
 * for the V2 format, takes the first city's location and the search type. It then either starts a
 * vision lookup or passes the result straight to the downstream callback. The downstream call
 * happens only when a skip condition holds or Vision.get reports it did not start; otherwise the
 * vision callback is left to finish the search. Errors are handed to PoiBankQueries.query together
 * with this callback.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.POIV2;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class FusionPoiQueryCallback implements PoiBank.PoiBankQueryCallback {

    final FusionPoiRequestMgr mgr;
    final FusionPoiRequestMgr.RequestBuilder builder;
    final PoiBank.PoiBankQueryCallback callback;
    /**
     * Non-zero means a later page of results; vision is tried only when this is 0.
     */
    final int offset;
    final VisionCallback visionCallback;

    public FusionPoiQueryCallback(FusionPoiRequestMgr mgr, FusionPoiRequestMgr.RequestBuilder builder, int offset, FusionPoiVisionCallback visionCallback, POIsFragment callback) {
        this.mgr = mgr;
        this.builder = builder;
        this.offset = offset;
        this.visionCallback = visionCallback;
        this.callback = callback;
    }

    @Override
    public final void onGetError(Context context, String error) {
        PoiBankQueries.query(this, context, error);
    }

    @Override
    public final void onGetPoi(Context context, String location, final Result result, PoiBank.BaseRequest requestData) {
        final FusionPoiRequestMgr.RequestBuilder BUILDER = builder;

        final boolean isPoiV2 = result instanceof POIV2;
        boolean isSkipVision = false;

        // The builder is marked as answered before any branch, so the flag is set whether or not
        // vision runs afterwards.
        BUILDER.markPoiBankResult();
        BUILDER.setPoiBankData(result);

        if (isPoiV2) {
            POIV2 poiV2 = (POIV2) result;
            final POIV2.SearchV2Extras EXTRAS = poiV2.extras();
            final POIV2.Search search = EXTRAS == null ? null : EXTRAS.search();
            final List<Data> DATA = search == null ? null : search.cities();
            if (search != null) {
                // Only the first city is used; a null or empty city list, or a city without
                // location, leaves the builder's location unchanged.
                final Data CITY = (DATA == null || DATA.isEmpty()) ? null : DATA.get(0);
                final Location LOCATION = CITY == null ? null : CITY.location();
                if (LOCATION != null) {
                    BUILDER.setLocation(LOCATION.toLatLng());
                }
                // A search type of 1 turns vision off for this result.
                isSkipVision = search.type() == 1;
            }
        }

        // A value of 0 or less from the app parameters disables vision entirely.
        final int MAX_LOADS = AppParams.getInstance().getUseVision();
        final String KEY_WORD = BUILDER.getKeyword();
        final String TYPE = BUILDER.getType();
        final LatLng LATLNG = BUILDER.getLocation();
        final float ZOOM_LEVEL = BUILDER.getZoomLevel();

        // The checks short-circuit, so Vision.get runs only when all cheaper checks pass; for
        // example offset 20 stops at the second check and the result goes straight to the
        // callback. If Vision.get returns false, the result also falls back to the callback.
        if (isSkipVision || offset != 0 || MAX_LOADS <= 0 || TextUtils.isEmpty(KEY_WORD) || TextUtils.isEmpty(TYPE) ||
                !FusionPoiRequestMgr.getSupportedTabNames(mgr).contains(TYPE) ||
                !Vision.instance().get(context, KEY_WORD, LATLNG, ZOOM_LEVEL, visionCallback)) {
            callback.onGetPoi(context, location, result, requestData);
        }
    }
}
