/*
 * Runs on the main thread and adds a prepared list of pin wrappers to a PoiDataWrapperMapRender,
 * then reclusters so the new pins are grouped.
 */
package com.talraria.app.feature.explore.enter;

import java.util.ArrayList;

public final class PoiRenderTask implements Runnable {

    public final PoiDataWrapperMapRender render;
    public final ArrayList wrappers;
    public final int mode;

    public PoiRenderTask(int mode, PoiDataWrapperMapRender poiDataWrapperMapRender, ArrayList wrappers) {
        this.mode = mode;
        render = poiDataWrapperMapRender;
        this.wrappers = wrappers;
    }

    @Override
    public final void run() {
        // Both modes do the same thing today: add all wrappers, then recluster.
        switch (mode) {
            case 0:
                render.addItems(wrappers);
                render.recluster();
                break;
            default:
                render.addItems(wrappers);
                render.recluster();
                break;
        }
    }
}
