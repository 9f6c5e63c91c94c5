/*
 * Applies days removed by a collaborator. It updates the shared trip's day count, reindexes the
 * plan list against the old count and injects the resulting diff.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitRemoveDays;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.Map;

public class CollaboratedRemoveDays extends Collaborated implements EmitRemoveDays.OnCollaboratedRemoveDaysListener {

    public CollaboratedRemoveDays(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onDaysRemoved(Context context, CollaboratedCopilot watch, ReindexDaySequenceRequest http) {

        MyTripPlansEditItemAdapter adapter = getAdapter();

        // With no attached RecyclerView nothing changes, not even the trip's day count.
        if(adapter.getRecyclerView() == null) {
            return ;
        }

        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        // Read before setDayCount, so reindexDays gets the count from before the removal. Example:
        // a 5-day trip with 3 entries in dayMap passes oldDays 5 while the trip becomes 3 days.
        // Assumes a current trip request exists.
        int oldDays = tripRequest.days();

        final Map<String, String> dayMap = http.dayMatchedObject();

        // A null or empty dayMap leaves the day count unchanged. Only the map's size, not its
        // contents, becomes the new count.
        if(dayMap != null && dayMap.isEmpty() == false)
        {
            tripRequest.setDayCount(dayMap.size());
        }

        SortedList<PoiInTripWrapper> detailList = ShopHelper.reindexDays(this, context, oldDays, http);

        DiffTripDetailList diff = ShopHelper.createTripDiff(getContext(), detailList);

        if (diff != null) {

            // The diff is built with getContext() but injected with the event context and
            // InjectCallback code 19.
            diff.inject(context, "removeDays", adapter, new InjectCallback(this, 19));
        }
    }
}
