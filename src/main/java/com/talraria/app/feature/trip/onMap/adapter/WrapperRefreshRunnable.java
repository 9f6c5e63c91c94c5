/*
 * Refreshes the marker icon of every wrapper in the wrapper manager's sorted list for the
 * adapter's context, not only the rows the adapter shows. The adapter posts this runnable after a
 * row is moved.
 */
package com.talraria.app.feature.trip.onMap.adapter;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

public final class WrapperRefreshRunnable implements Runnable {

    public final MyTripPlanOnMapAdapter adapter;

    public WrapperRefreshRunnable(MyTripPlanOnMapAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Reads the adapter's context through package access and walks the manager's list, not the
        // adapter's own window.
        SortedList wrappers = PoiInTripWrapperMgr.getOrCreate(adapter.mContext).getSortedListWrappers();

        for(int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(i);
            wrapper.updateMarkerIcon();
        }
    }
}
