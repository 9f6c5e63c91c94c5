/*
 * Adds day separator rows to the plan list after a collaborator lengthens the trip, then animates
 * the change into the adapter. It gets the current trip list and appends one MixHeaderFooter
 * wrapper for each missing day. It then moves the last item to the new final day, relinks the list
 * and injects a diff whose completion task receives the rebuilt list.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import app.trip.task.TripTaskRunnable;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitOneMoreDay;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.math.BigDecimal;

public class CollaboratedOneMoreDay extends Collaborated implements EmitOneMoreDay.OnCollaboratedOneMoreDayListener {

    public CollaboratedOneMoreDay(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onDayAdded(Context context, int newDay, CollaboratedCopilot watch, int oriDayCount) {
        // The target day count comes from the shared current trip request, not from newDay.
        // Nothing happens unless both that request and the adapter exist.
        TripRequest http = TripRequestMgr.getInstance().getCurrentTripRequest();

        MyTripPlansEditItemAdapter adapter = getAdapter();

        if(http != null && adapter != null) {

            final int finalDays = http.days();
            final SortedList<PoiInTripWrapper> detailList = ShopHelper.copyCurrentTripList();
            // Assumes the list has at least one item. The last item sets the starting day, and its
            // getLastWrapper() result sets the base type index.
            final PoiInTripWrapper lastWrapper = detailList.get(detailList.size() - 1);
            final PoiInTripWrapper lastPoiWrapper = lastWrapper.getLastWrapper();

            BigDecimal baseIndex = lastPoiWrapper.getTypeIndex();
            int currentDay = lastWrapper.getDay();
            // Example: last item on day 3 and a trip now 5 days long gives daysToAdd 2, so
            // separators are made for newDay 3 and 4. When daysToAdd is zero or less the loop is
            // skipped, but the last item is still set to the trip's day count.
            int daysToAdd = finalDays - currentDay;
            for (int i = 0; i < daysToAdd; i++) {

                newDay = currentDay + i;

                // The type test reads lastPoiWrapper, which does not change inside the loop. So
                // either each new separator's index is one POIInTripRequest._1 step above the
                // previous one, or all separators get POIInTripRequest._10.
                if (!lastPoiWrapper.isType("EdgeHeader") && !lastPoiWrapper.isType("Recommendations_Hotel")) {
                    baseIndex = baseIndex.add(POIInTripRequest._1);
                } else {
                    baseIndex = POIInTripRequest._10;
                }

                PoiInTripWrapper mixPoiWrapper = new PoiInTripWrapper();
                mixPoiWrapper.setTypeIndex(baseIndex);
                mixPoiWrapper.setDay(newDay);
                mixPoiWrapper.setType("MixHeaderFooter");

                // The footer closes newDay and the header opens newDay + 1. Pin colours use the
                // day number minus one: a day 3 footer takes getPinColor(2) and a day 4 header
                // takes getPinColor(3).
                PoiInTripWrapper poiFooter = new PoiInTripWrapper();
                poiFooter.setDay(newDay);
                poiFooter.setColor(MyTripPlansEditItemAdapter.getPinColor(newDay - 1, context));
                mixPoiWrapper.setPoiFooter(poiFooter);

                PoiInTripWrapper poiHeader = new PoiInTripWrapper();
                poiHeader.setDay(newDay + 1);
                poiHeader.setColor(MyTripPlansEditItemAdapter.getPinColor(newDay, context));
                mixPoiWrapper.setPoiHeader(poiHeader);

                detailList.add(mixPoiWrapper);
            }

            // Moves the last item past the added separators onto the final day. This is done
            // before relinking and diffing, so the diff sees the new day.
            lastWrapper.setDay(finalDays);
            ShopHelper.relinkWrappers(detailList);

            DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), detailList);

            if(diffTripDetailList != null) {

                // The task carries the trip request, the rebuilt list, the watch and the event
                // context. inject receives it along with the oneMoreDay tag.
                TripTaskRunnable task = new TripTaskRunnable(this, http, detailList, watch, context, 10);
                diffTripDetailList.inject(getContext(), "oneMoreDay", adapter, task);

            }
        }
    }
}
