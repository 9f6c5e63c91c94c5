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

    public PoiWrapperTask(int type, PoiDataWrapperMapRender render, ArrayList<POIInTripRequest> requests) {
        this.requests = requests;
        this.type = type;
        this.render = render;
    }

    @Override
    public final void run() {
        ArrayList<PoiDataWrapper> list = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            PoiDataWrapper wrapper = new PoiDataWrapper(type, requests.get(i).data());
            // Numbering starts at 1 for the first request.
            wrapper.index = i + 1;
            wrapper.setMarkerType(1);
            list.add(wrapper);
        }
        // Rendering is posted to the main thread as a mode 1 render task.
        Util.postOnMainThread(new PoiRenderTask(1, render, list));
    }
}
