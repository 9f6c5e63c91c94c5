/*
 * Pairs a POI wrapper with a POIInTripRequest in an immutable holder; neither value is checked for
 * null, and the getters return exactly what the constructor received.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;

public class TripEditMessageBoardModule {

    public static final class BoardPayload {
        private final PoiInTripWrapper mWrapper;
        private final POIInTripRequest mPoi;

        public BoardPayload(PoiInTripWrapper wrapper, POIInTripRequest poi) {
            mWrapper = wrapper;
            mPoi = poi;
        }

        public final POIInTripRequest getPoi() {
            return mPoi;
        }

        public final PoiInTripWrapper getWrapper() {
            return mWrapper;
        }
    }
}
