/*
 * Runnable that copies a stored arrival time, departure time and day difference onto one wrapper,
 * then asks the wrapper to refresh its displayed content time.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public final class PoiTimeUpdater implements Runnable {

    public final PoiInTripWrapper wrapper;
    public final long startTime;
    public final long endTime;
    public final int index;

    public PoiTimeUpdater(PoiInTripWrapper wrapper, long startTime, long endTime, int index) {
        this.wrapper = wrapper;
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
    }

    @Override
    public final void run() {
        wrapper.setPoiArrivalTime(startTime);
        wrapper.setPoiDepartureTime(endTime);
        wrapper.setDayDiff(index);
        // The refresh comes last so that it reads the three values set just above.
        wrapper.refreshContentTime();
    }
}
