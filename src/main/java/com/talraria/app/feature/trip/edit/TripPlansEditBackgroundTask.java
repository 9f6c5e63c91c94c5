/*
 * Runs one of three trip-edit follow-ups chosen by mode. Mode 0 finishes copying a POI: it adds
 * the request to the shared request manager, builds the new wrapper list, finds the copy's
 * position and reports it through the copy observer. Mode 1 writes new sequence indexes onto
 * sorted requests and posts a further runnable on a new thread. Any other mode rearranges the POI
 * sequence from an old and a new wrapper list.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedCopyPoi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;

import java.util.ArrayList;

public final class TripPlansEditBackgroundTask implements Runnable {

    public final int mode;
    public final Object owner;
    public final Object items;
    public final Object extra;

    public TripPlansEditBackgroundTask(Object owner, Object items, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object owner = this.owner,
                items = this.items,
                extra = this.extra;

        switch (mode) {
            case 0: {
                TripPlansEditActivity activity0 = (TripPlansEditActivity) owner;
                // Swipe status is turned off first in this mode, even when there is nothing to
                // copy.
                activity0.swipeStatusController(false);

                POIInTripRequest poiInTripRequest = (items == null ? null : ((PoiInTripWrapper) items).getPoiInTripRequest());

                if (poiInTripRequest != null) {
                    CollaboratedCopyPoi collaboratedCopyPoi = new CollaboratedCopyPoi(
                            (Context) extra,
                            TripPlansEditActivity.getItemAdapter(activity0),
                            TripPlansEditActivity.getTripPlansOnMapUtils(activity0));

                    // The manager gets index -1, and the copy is the only entry in the list given
                    // to buildDiffList.
                    PoiInTripRequestMgr.getInstance().addPoi(-1, poiInTripRequest);

                    ArrayList<POIInTripRequest> copied = new ArrayList<>();
                    copied.add(poiInTripRequest);

                    SortedList newWrappers = collaboratedCopyPoi.buildDiffList(
                            (Context) extra,
                            copied);

                    // Position of the copied POI in the new list
                    int index = 0;

                    // Only POI wrappers are compared, by object id, and the first match wins. If
                    // none matches, index stays 0.
                    for (int i = 0; i < newWrappers.size(); i++) {
                        PoiInTripWrapper wrapper = (PoiInTripWrapper) newWrappers.get(i);
                        if (wrapper.isPoi()) {
                            if (poiInTripRequest.getObjectId().equals(wrapper.getPoiInTripRequest().getObjectId())) {
                                index = i;
                                break;
                            }
                        }
                    }

                    collaboratedCopyPoi.onPoiCopied(
                            (Context) extra,
                            null,
                            ShopHelper.createTripDiff((Context) extra, newWrappers),
                            index,
                            true);

                } else {
                    // Reached when the wrapper is null or has no request.
                    activity0.doneMsg(false);
                }

                break;
            }
            case 1: {
                TripPlansEditActivity activity = (TripPlansEditActivity) owner;
                ArrayList<POIInTripRequest> sortedRequests = (ArrayList) items;
                ArrayList<String> updates = (ArrayList) extra;

                // updates needs at least as many entries as sortedRequests, since both are read at
                // each i. For example, updates.get(2) becomes the sequence index of request 2.
                for (int i = 0; i < sortedRequests.size(); i++) {
                    sortedRequests.get(i).setPoiSequenceIndex(updates.get(i));
                }

                // An empty list posts nothing. Otherwise the follow-up is posted with zero delay.
                if (!sortedRequests.isEmpty())
                    Util.postDelayedOnNewThread("", new TripPlansEditRunnable(activity, sortedRequests, 0), 0L);
                break;
            }
            default: {
                SortedList oldWrappers = (SortedList) items;
                SortedList wrappers = (SortedList) extra;

                TripPlansEditActivity.rearrangePoiSequence((TripPlansEditActivity) owner, oldWrappers, wrappers);
                break;
            }
        }
    }
}
