/*
 * Holds one trip day for a plan list: its day number, the POIInTripRequests planned for it, a
 * description and a selected flag. Only the description and the selection have setters.
 */
package com.talraria.app.feature.trip.plans.adapter.wrapper;

import com.talraria.app.core.Tag;
import com.talraria.app.request.POIInTripRequest;

import java.util.ArrayList;
import java.util.List;

public class TripDayWrapper {
    int                         mDay;
    String                      mDescription;
    /**
     * False until setSelected is called.
     */
    boolean                     mIsSelected;
    List<POIInTripRequest>      mPoiInTripRequests;

    /**
     * The raw list goes through Tag.list, and that result is what getPoiInTripRequests returns.
     */
    public TripDayWrapper(ArrayList poiInTripRequests, int day) {
        mDay = day;
        mPoiInTripRequests = Tag.list(poiInTripRequests);
    }

    public final int getDay() {
        return mDay;
    }

    public final List getPoiInTripRequests() {
        return mPoiInTripRequests;
    }

    /** The day's place names as the list shows them, or null before they are built. */
    public final String getDescription() {
        return mDescription;
    }

    public final void setDescription(String description) {
        mDescription = description;
    }

    public final boolean isSelected() {
        return mIsSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }
}
