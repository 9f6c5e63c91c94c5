/*
 * Runs one of three map-related jobs chosen by mode. Mode 0 replaces wrappers on the trip-edit
 * screen and posts the rearrangement of the old and new lists to the main thread. Mode 1 animates
 * the camera to a POI, and any other mode populates the map of the collections import screen.
 */
package com.talraria.app.feature.trip.edit;

import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

public final class TripPlansEditMapRunnable implements Runnable {

    public final int mode;
    public final Object owner;
    public final Object data;
    public final Object extra;
    /**
     * Holds the second activity in mode 0, a PoiInTripWrapper in mode 1 and a map render in other
     * modes.
     */
    public final Object wrapper;

    @Override
    public final void run() {
        Object owner = this.owner,
                wrapper = this.wrapper,
                data = this.data,
                extra = this.extra;

        switch (mode) {
            case 0: {
                TripPlansEditActivity activity = (TripPlansEditActivity) owner;
                List toRemove = (List) data, toAdd = (List) extra;

                SortedList wrappers = ShopHelper.replaceWrappers(new Collaborated(activity, TripPlansEditActivity.getItemAdapter(activity), TripPlansEditActivity.getTripPlansOnMapUtils(activity)), activity, toRemove, toAdd);

                // The old list comes from the manager of the second activity and is read after
                // replaceWrappers has returned.
                SortedList oldData = PoiInTripWrapperMgr.getOrCreate((TripPlansEditActivity) wrapper).getSortedListWrappers();

                // Mode 2 reaches the background task's default branch, which rearranges the POI
                // sequence from oldData to wrappers on the main thread.
                Util.postOnMainThread(new TripPlansEditBackgroundTask(activity, oldData, wrappers, 2));

                break;
            }
            case 1: {
                ((TripPlansOnMapUtils) owner).animateToPoi((PoiInTripWrapper) wrapper, (GoogleMap) data, (CameraPosition) extra);
                break;
            }
            default: {
                TripCollectionsImportActivity.populateMap(((TripCollectionsImportActivity) owner), (PoiDataWrapperMapRender) wrapper, (GoogleMap) data, (PoiDataWrapperMapRender) extra);
                break;
            }
        }
    }

    public TripPlansEditMapRunnable(TripPlansEditActivity activity, TripPlansEditActivity tripPlansEditActivity, List toRemove, List toAdd) {
        this.mode = 0;
        this.owner = activity;
        this.data = toRemove;
        this.extra = toAdd;
        this.wrapper = tripPlansEditActivity;
    }

    /**
     * Used for every mode except 0. data must be a GoogleMap, and extra must be a CameraPosition
     * or a map render, as the mode requires.
     */
    public TripPlansEditMapRunnable(Object owner, Object wrapper, GoogleMap map, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.wrapper = wrapper;
        this.data = map;
        this.extra = extra;
    }
}
