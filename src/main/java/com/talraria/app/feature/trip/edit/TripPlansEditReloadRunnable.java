package com.talraria.app.feature.trip.edit;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

import java.util.List;

/**
 * Background step of a POI reload: rebuilds the sorted wrapper list and the day header positions
 * from the reloaded POIs (results, else list, else the request manager's current POIs) and hands
 * them to the UI thread, where applyWrapperList installs a new adapter.
 */
public final class TripPlansEditReloadRunnable implements Runnable {
    public final TripPlansEditActivity activity;
    public final TripPlansEditActivity context;
    public final List list;
    public final List results;

    public TripPlansEditReloadRunnable(TripPlansEditActivity activity, TripPlansEditActivity context, List list, List results) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.results = results;
    }

    @Override
    public void run() {
        TripRequest request = activity.tripRequest();
        if (request == null || activity.isFinishing()) return;

        List requests = results != null ? results : list != null ? list : PoiInTripRequestMgr.getInstance().requests();
        SparseIntArray dayGroupHeaders = new SparseIntArray();
        PoiInTripWrapperComparable comparable = new PoiInTripWrapperComparable();
        SortedList wrapperList = MyTripPlansEditItemAdapter.createWrapperList(context, request, request.days(), requests, dayGroupHeaders, comparable);
        Util.postOnMainThread(new TripPlansEditDeferredRunnable(activity, context, wrapperList, dayGroupHeaders, comparable, request, requests));
    }
}
