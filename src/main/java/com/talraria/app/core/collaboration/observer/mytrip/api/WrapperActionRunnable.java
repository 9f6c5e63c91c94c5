/*
 * Runs one of five fixed actions on a trip wrapper, chosen by kind. Kind 0 refreshes its views, 1
 * removes its own polyline, 2 delegates to removePolylines, and 3 sets condition 1 then refreshes.
 * Any other value refreshes the route, updates the condition and then refreshes the views.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.google.android.gms.maps.model.Polyline;

public final class WrapperActionRunnable implements Runnable {
    public final int kind;
    public final PoiInTripWrapper wrapper;

    public WrapperActionRunnable(int kind, PoiInTripWrapper wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        PoiInTripWrapper wrapper = this.wrapper;
        switch (kind) {
            case 0: {
                wrapper.refreshViews();
                break;
            }
            case 1: {
                Polyline polyline = wrapper.polyline;
                // A wrapper with no drawn polyline is skipped. The field still holds the removed
                // polyline afterwards.
                if (polyline != null) {
                    polyline.remove();
                }
                break;
            }
            case 2: {
                PoiInTripWrapper.removePolylines(wrapper);
                break;
            }
            case 3: {
                wrapper.setCondition(1);
                wrapper.refreshViews();
                break;
            }
            default: {
                wrapper.refreshRoute();
                wrapper.updateCondition();
                wrapper.refreshViews();
                break;
            }
        }
    }
}
