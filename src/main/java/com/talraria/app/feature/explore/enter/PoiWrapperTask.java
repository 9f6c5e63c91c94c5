package com.talraria.app.feature.explore.enter;

import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;

/**
 * Builds wrappers with marker type 1, while PoiMapTask mode 0 uses marker type 2 and passes a pin
 * color in this same constructor slot.
 */
public final class PoiWrapperTask implements Runnable {

    public final int type;
    public final PoiDataWrapperMapRender render;
    public final ArrayList<POIInTripRequest> requests;
    /** Posted to the main thread after the render task; null when nothing follows. */
    private Runnable mAfter;
    private int mMarkerType = 1;

    public PoiWrapperTask(int type, PoiDataWrapperMapRender render, ArrayList<POIInTripRequest> requests) {
        this.requests = requests;
        this.type = type;
        this.render = render;
    }

    /**
     * Day pins of a trip: marker type 2 colours each pin by its day, as PoiMapTask mode 0 does;
     * after runs on the main thread once the pins are rendered.
     */
    public PoiWrapperTask(java.util.List<POIInTripRequest> requests, PoiDataWrapperMapRender render, Runnable after, byte markerType) {
        this(0, render, new ArrayList<>(requests));
        mAfter = after;
        mMarkerType = markerType;
    }

    @Override
    public final void run() {
        ArrayList<PoiDataWrapper> list = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            int color = mMarkerType == 2
                    ? com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter.getPinColor(Math.max(0, requests.get(i).daySequence() - 1), com.talraria.app.AppParams.getInstance())
                    : type;
            PoiDataWrapper wrapper = new PoiDataWrapper(color, requests.get(i).data());
            // Numbering starts at 1 for the first request.
            wrapper.index = i + 1;
            wrapper.setMarkerType(mMarkerType);
            list.add(wrapper);
        }
        // Rendering is posted to the main thread as a mode 1 render task.
        Util.postOnMainThread(new PoiRenderTask(1, render, list));
        if (mAfter != null) Util.postOnMainThread(mAfter);
    }
}
