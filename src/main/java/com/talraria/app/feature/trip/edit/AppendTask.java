/*
 * Runs one of two actions chosen by kind. With kind 0 it delegates to
 * TripHotelRecommendUtil.refreshData. Otherwise it rebuilds the trip item list: it builds a
 * SortedList from the shared AppParams instance, adds a hotel recommendation wrapper when the POI
 * request manager holds no requests, and passes the list to ShopHelper.createTripDiff. A non-null
 * diff is then injected into the edit adapter.
 */
package com.talraria.app.feature.trip.edit;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.AppParams;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

public final class AppendTask implements Runnable {

    public final int kind;
    public final TripHotelRecommendUtil util;
    public final MyTripPlansEditItemAdapter adapter;

    public AppendTask(final TripHotelRecommendUtil util, final MyTripPlansEditItemAdapter adapter, final int kind) {
        this.kind = kind;
        this.util = util;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Any kind other than 0 takes the rebuild branch, so 1 and every other value behave alike.
        if (kind == 0) {
            TripHotelRecommendUtil.refreshData(util, adapter);
        } else {
            final TripHotelRecommendUtil self = util;
            final AppParams params = AppParams.getInstance();
            final SortedList items = self.createList(params);

            // With no POIs in the trip yet, a placeholder item is appended
            final PoiInTripWrapper wrapper;
            if (PoiInTripRequestMgr.getInstance().getRequests().isEmpty()) {
                wrapper = MyTripPlansEditItemAdapter.createHotelRecommendWrapper();
            } else {
                wrapper = null;
            }

            if (wrapper != null) {
                items.add(wrapper);
                // release is called on the list only when a wrapper was added; when requests
                // exist, the list reaches createTripDiff untouched by this method.
                self.release(items);
            }

            final DiffTripDetailList diffs = ShopHelper.createTripDiff(params, items);
            // A null diff means nothing is injected, and the adapter keeps its current items.
            if (diffs != null) {
                diffs.inject(params, adapter);
            }
        }
    }
}
