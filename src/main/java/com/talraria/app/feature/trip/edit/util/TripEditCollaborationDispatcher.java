/*
 * Forwards local trip-edit changes into the collaboration handlers from the mytrip impl package.
 * Those changes are adding, copying, deleting and replacing POIs, adding or removing days,
 * reindexing, and trip info. The dispatcher also wires the socket observer and the suggestion-POI
 * manager. attach must run first with a non-null adapter and non-null map utils; until then
 * isEnabled is false, and startCollaboration plus the add, copy, delete, reindex, remove, replace
 * and update methods return without work. Each of those action methods builds a fresh handler
 * around the shared adapter and map utils, sometimes after pushing the changed requests into the
 * PoiInTripRequestMgr singleton.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedAddPoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedAddPois;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedCopyPoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedDeletePois;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedMyTripImpl;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedOneMoreDay;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReindexDaySequence;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReindexPoiSequence;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedRemoveDays;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReplacePoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedUpdateTripInfo;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.SortedList;

/**
 * Collaboration / Sync wrapper for Trip Edit.
 * <p>
 * - Keeps socket broadcasts "optional": disabled when adapter/map utils aren't ready.
 */
public class TripEditCollaborationDispatcher {

    /**
     * Set only through attach; a null here makes isEnabled false, so the collaboration action
     * methods do nothing.
     */
    private MyTripPlansEditItemAdapter mAdapter;
    private TripPlansOnMapUtils mMapUtils;

    /**
     * Created once with the dispatcher and kept across attach calls; attach only changes the
     * adapter it works on, and startCollaboration hands this same instance to both the request
     * filter and the socket observer.
     */
    private final TripSuggestionPoiManager mSuggestionPoiManager =
            new TripSuggestionPoiManager();

    /**
     * Can be called again to rebind; passing null for either argument turns isEnabled off, and the
     * suggestion manager receives the same adapter, null included.
     */
    public final void attach(MyTripPlansEditItemAdapter adapter,
                             TripPlansOnMapUtils mapUtils) {
        mAdapter = adapter;
        mMapUtils = mapUtils;
        mSuggestionPoiManager.setAdapter(mAdapter);
    }

    /**
     * Does nothing when the socket or list view is missing or attach has not supplied both
     * collaborators. Otherwise it registers the suggestion manager's request filter under key 7
     * with RequestApiExt, subscribes a CollaboratedMyTripImpl observer to the socket, and asks for
     * suggestions once if the current list holds none.
     */
    public final void startCollaboration(TripPlansEditActivity activity,
                                         RecyclerView recyclerView,
                                         CollaborationSocket socket) {
        if (socket == null || recyclerView == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }

        RequestApiExt.getInstance().addFilter(7, mSuggestionPoiManager.getRequestFilter());

        socket.addObserver(new CollaboratedMyTripImpl(
                activity,
                recyclerView,
                mAdapter,
                mMapUtils,
                mSuggestionPoiManager));

        // A null item list skips the suggestion request entirely; a list that already contains
        // suggestion POIs also skips it.
        SortedList wrappers = mAdapter == null ? null : mAdapter.getItems();
        if (wrappers != null && !TripSuggestionPoiManager.hasSuggestionPois(wrappers)) {
            mSuggestionPoiManager.requestSuggestionsIfEmpty(activity, mAdapter, null);
        }
    }

    /**
     * A null request is ignored. The request is stored in the shared PoiInTripRequestMgr before
     * the handler builds its sort list, so that build runs after the manager already holds the new
     * POI; the trailing true goes straight to CollaboratedAddPoi.
     */
    public final void addPoi(Context context, POIInTripRequest request) {
        if (!isEnabled() || request == null) {
            return;
        }
        final CollaboratedAddPoi collaborated = new CollaboratedAddPoi(context, mAdapter, mMapUtils);
        final PoiInTripRequestMgr requestMgr = PoiInTripRequestMgr.getInstance();
        requestMgr.updatePoi(request);
        collaborated.addPoi(context, collaborated.buildSortList(context), true);
    }

    /**
     * Ignores a null view or a null or empty request list. Every request is pushed into the
     * manager first, in list order, and only then is the sort list built and the whole batch
     * handed to CollaboratedAddPois along with showUmbrella.
     */
    public final void addPois(Context context,
                              RecyclerView recyclerView,
                              List<POIInTripRequest> requests,
                              boolean showUmbrella) {
        if (!isEnabled() || recyclerView == null
                || requests == null || requests.isEmpty()) {
            return;
        }

        final CollaboratedAddPois collaborated =
                new CollaboratedAddPois(
                        context,
                        recyclerView,
                        mAdapter,
                        mMapUtils);

        final PoiInTripRequestMgr requestMgr = PoiInTripRequestMgr.getInstance();
        // 更新到管家
        for (int i = 0; i < requests.size(); i++) {
            POIInTripRequest r = requests.get(i);
            requestMgr.updatePoi(r);
        }

        collaborated.addPois(
                context,
                collaborated.buildSortList(context),
                requests,
                showUmbrella);
    }

    /**
     * Builds a separate wrapper list holding just this one request, finds the index where it
     * lands, and passes that list as a diff list with the index to CollaboratedCopyPoi.
     */
    public final void copyPoi(Context context, POIInTripRequest request) {
        if (!isEnabled()) {
            return;
        }

        final CollaboratedCopyPoi collaborated =
                new CollaboratedCopyPoi(context, mAdapter, mMapUtils);

        final PoiInTripRequestMgr requestMgr = PoiInTripRequestMgr.getInstance();
        requestMgr.updatePoi(request);
        List<POIInTripRequest> poiInTripRequests = new ArrayList<>();
        poiInTripRequests.add(request);

        // A new list, not the adapter's items, so the position found below indexes this list
        // alone.
        SortedList wrappers = NewSortList.newWrapperList();

        NewSortList.addRequests(context, wrappers, poiInTripRequests);

        // Stays 0 when no POI wrapper matches the request's object id, for example when every
        // entry in the list is a non-POI row.
        int position = 0;
        for (int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrappers.get(i);
            // Non-POI wrappers are skipped before getPoiInTripRequest is read from them.
            if (!PoiInTripWrapper.isPoi(wrapper)) {
                continue;
            }
            // Matched by object id; the first match wins and ends the scan.
            if (request.getObjectId().equals(wrapper.getPoiInTripRequest().getObjectId())) {
                position = i;
                break;
            }
        }
        collaborated.copyPoi(
                context,
                null,
                NewSortList.toDiffList(context, wrappers),
                position,
                true);
    }

    /**
     * Null or empty id lists are ignored. The ids alone become a wrapper list and then a diff list
     * for CollaboratedDeletePois; the request manager is not updated here.
     */
    public final void deletePois(Context context, List<String> ids) {
        if (!isEnabled() || ids == null || ids.isEmpty()) {
            return;
        }

        final CollaboratedDeletePois collaborated =
                new CollaboratedDeletePois(context, mAdapter, mMapUtils);

        SortedList wrappers =
                NewSortList.toWrapperList(ids);
        DiffTripDetailList list = NewSortList.toDiffList(context, wrappers);

        collaborated.deletePois(
                context,
                null,
                list,
                false);

    }

    /**
     * Settles on a day count, writes it into the manager's trip if it differs, then asks
     * CollaboratedOneMoreDay to add the next day. Each count starts at 0 and stays 0 when its
     * source is null or does not parse as an integer.
     */
    public final void addOneMoreDay(Context context) {
        if (!isEnabled()) {
            return;
        }

        final PoiInTripRequestMgr requestMgr = PoiInTripRequestMgr.getInstance();
        final TripRequest mgrTrip = requestMgr.getTrip();
        final TripRequest fromMgr = TripRequestMgr.getInstance().getTripRequest();

        int mgrCount = 0;
        int currentCount = 0;
        int targetCount = 0;

        // Day count currently held by the PoiInTripRequestMgr trip.
        String s = mgrTrip == null ? null : mgrTrip.dayCount();
        if (s != null) {
            try {
                mgrCount = Integer.parseInt(s);
            } catch (NumberFormatException ignored) {

            }
        }

        // Day count on the trip held by TripRequestMgr.
        s = fromMgr == null ? null : fromMgr.dayCount();
        if (s != null) {
            try {
                currentCount = Integer.parseInt(s);
            } catch (NumberFormatException ignored) {

            }
        }

        // Preferred source: the container's day count, turned into a string with String.valueOf
        // and parsed back.
        s = fromMgr == null || fromMgr.container() == null ? null : String.valueOf(fromMgr.container().dayCount());
        if (s != null) {
            try {
                targetCount = Integer.parseInt(s);
            } catch (NumberFormatException ignored) {

            }
        }

        // Fallback order is container, then TripRequestMgr, then PoiInTripRequestMgr. Example:
        // container 0, TripRequestMgr "3" and manager "2" give a target of 3.
        if (targetCount <= 0) {
            targetCount = currentCount > 0 ? currentCount : mgrCount;
        }

        // Continuing the example, the manager's trip is rewritten to "3" and pushed back with
        // updateTrip; when every source gives 0, nothing is written.
        if (mgrTrip != null && targetCount > 0 && mgrCount != targetCount) {
            mgrTrip.setDayCount(String.valueOf(targetCount));
            requestMgr.updateTrip(mgrTrip);
        }

        // Empty anonymous subclass, used here only to call buildSortList.
        final DiffTripDetailList source = new NewSortList() {
        }.buildSortList(context);
        final int effectiveDayCount = targetCount;
        final CollaboratedOneMoreDay collaborated =
                new CollaboratedOneMoreDay(context, mAdapter, mMapUtils);
        // With a target of 3 this passes 3 as the count and 4 as the following argument; a target
        // of 0 passes 0 and 1.
        collaborated.addOneMoreDay(context, source, effectiveDayCount, null, effectiveDayCount + 1, "api");
    }

    /**
     * Reads the payload before any check, so result must be non-null; a null payload or a disabled
     * dispatcher returns without work.
     */
    public final void reindexDay(Context context, TripEditDomainActions.ReindexDayResult result) {
        ReindexDaySequenceRequest payload = result.getPayload();
        if (payload == null || !isEnabled()) {
            return;
        }

        final CollaboratedReindexDaySequence collaborated =
                new CollaboratedReindexDaySequence(context, mAdapter, mMapUtils);

        collaborated.reindexDaySequence(
                context,
                payload,
                null,
                false);
    }

    /**
     * Builds the sort list from the activity and hands it to CollaboratedReindexPoiSequence,
     * passing null and false through unchanged.
     */
    public final void reindexPoiSequence(TripPlansEditActivity activity) {
        if (!isEnabled()) {
            return;
        }

        final CollaboratedReindexPoiSequence collaborated =
                new CollaboratedReindexPoiSequence(activity, mAdapter, mMapUtils);

        collaborated.reindexPoiSequence(
                activity,
                null,
                collaborated.buildSortList(activity),
                false);
    }

    /**
     * A null payload is ignored; otherwise it is passed as is, together with the literal "api".
     */
    public final void removeDays(Context context, ReindexDaySequenceRequest payload) {
        if (!isEnabled() || payload == null) {
            return;
        }

        final CollaboratedRemoveDays collaborated =
                new CollaboratedRemoveDays(context, mAdapter, mMapUtils);

        collaborated.removeDays(
                context,
                null,
                payload,
                "api");
    }

    /**
     * Ignores a null wrapper; the wrapper itself goes to CollaboratedReplacePoi with true.
     */
    public final void replacePoi(Context context, PoiInTripWrapper wrapper) {

        if (!isEnabled() || wrapper == null) {
            return;
        }

        final CollaboratedReplacePoi collaborated =
                new CollaboratedReplacePoi(context, mAdapter, mMapUtils);

        collaborated.replacePoi(context,
                wrapper,
                true);
    }

    /**
     * Title, cover poster, cover URL and day count must all be non-null or the call is dropped;
     * the two date strings are not checked and may reach the handler as null.
     */
    public final void updateTripInfo(Context context,
                                     String title,
                                     String coverPoster,
                                     String coverUrl,
                                     String daysCount,
                                     String fullDate,
                                     String shortDate) {

        if (!isEnabled() || title == null || coverPoster == null || coverUrl == null
                || daysCount == null) {
            return;
        }

        final CollaboratedUpdateTripInfo collaborated =
                new CollaboratedUpdateTripInfo(context, mAdapter, mMapUtils);

        collaborated.updateTripInfo(
                context,
                title,
                coverPoster,
                coverUrl,
                daysCount,
                fullDate,
                shortDate);
    }

    /**
     * True only after attach has supplied both a non-null adapter and non-null map utils.
     */
    public final boolean isEnabled() {
        return mAdapter != null && mMapUtils != null;
    }

    /**
     * Not gated by isEnabled, so it also runs before attach; the manager receives the given list,
     * with null and false for its other arguments.
     */
    public final void updateSuggestions(SortedList wrappers) {
        mSuggestionPoiManager.applySuggestions(null, wrappers, false, false, null);
    }

    /**
     * Also not gated; passes the current adapter, which is null before attach.
     */
    public final void showSuggestions() {
        mSuggestionPoiManager.refreshSuggestions(mAdapter, true, false, null);
    }
}
