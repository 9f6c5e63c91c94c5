package com.talraria.app.feature.trip.edit;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fits the map view of TripCollectionsImportActivity between the toolbar and the collapsed bottom
 * sheet: its height becomes the screen height less the toolbar and the sheet's peek height, so the
 * map's centre stays visible above the sheet. Posted after the first layout pass.
 */
final class PanelOffsetRunnable implements Runnable {

    private final View map;
    private final int expandHeight;
    private final int peekHeight;
    private final int actionbarSize;

    PanelOffsetRunnable(View map, int expandHeight, int peekHeight, int actionbarSize) {
        this.map = map;
        this.expandHeight = expandHeight;
        this.peekHeight = peekHeight;
        this.actionbarSize = actionbarSize;
    }

    @Override
    public void run() {
        if (map == null) {
            return;
        }
        ViewGroup.LayoutParams lp = map.getLayoutParams();
        if (lp != null) {
            lp.height = Math.max(0, expandHeight - peekHeight - actionbarSize);
            map.setLayoutParams(lp);
        }
    }
}
