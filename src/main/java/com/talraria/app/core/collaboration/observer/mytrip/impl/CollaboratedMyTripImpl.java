/*
 * Receives collaboration events for the trip editing screen and sends each one to its own handler
 * class, while the list helper calls go straight to ShopHelper static methods. Each event method
 * builds a new handler from the three collaborators held here: the screen context, the plan item
 * adapter and the map utilities. It then forwards its arguments unchanged, so no handler state
 * carries from one event to the next. Handlers share only the adapter and map objects. Several
 * list helpers pass this listener into ShopHelper, so those calls can reach back into the rest of
 * the listener interface.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.CollaborationConst;
import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.SyncDataForMyTrip;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.bank.parser.PoiIdFilter;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollaboratedMyTripImpl implements SyncDataForMyTrip.CollaboratedMyTripListener, CollaborationConst {

    /**
     * The screen given to the constructor, stored as a plain Context. Each handler receives it
     * through its own constructor, apart from the per-event context argument.
     */
    private final Context mContext;
    /**
     * One adapter is shared by every handler built here, so the row updates they post all land on
     * the same list.
     */
    private final MyTripPlansEditItemAdapter mAdapter;
    /**
     * Map utilities shared with the handlers, for example so the route handler can refresh the map
     * entry for the row it changed.
     */
    private final TripPlansOnMapUtils mTripPlansOnMapUtils;

    /**
     * Accepts only TripPlansEditActivity, which ties this listener to that screen even though it
     * is kept as a Context.
     */
    public CollaboratedMyTripImpl(TripPlansEditActivity context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        mContext = context;
        mAdapter = adapter;
        mTripPlansOnMapUtils = tripPlansOnMapUtils;
    }

    @Override
    public final void onDaysRemoved(Context context, CollaboratedCopilot watch, ReindexDaySequenceRequest http) {
        // A fresh handler is built per event and then dropped. The same pattern holds for every
        // event method in this class.
        new CollaboratedRemoveDays(mContext, mAdapter, mTripPlansOnMapUtils).onDaysRemoved(context, watch, http);
    }

    @Override
    public final void onAliasNameEdited(Context context, PoiInTripWrapper wrapper, int position) {
        new CollaboratedEditAliasNameOfPoi(mContext, mAdapter, mTripPlansOnMapUtils).onAliasNameEdited(context, wrapper, position);
    }

    @Override
    public final void onPoiCopied(Context context, CollaboratedCopilot watch, DiffTripDetailList list, int position, boolean newDiffList) {
        new CollaboratedCopyPoi(mContext, mAdapter, mTripPlansOnMapUtils).onPoiCopied(context, watch, list, position, newDiffList);
    }

    @Override
    public final PoiInTripWrapper createPoiWrapper(PoiIdFilter filter, SortedList wrappers) {
        // Looks up an existing wrapper rather than creating one. The result is whatever
        // ShopHelper.findWrapperByCondition returns for this filter and list.
        return ShopHelper.findWrapperByCondition(filter, wrappers);
    }

    @Override
    public final void onTripDeleted(Context context, TripRequest http) {
        new CollaboratedDeleteTrip(mContext, mAdapter, mTripPlansOnMapUtils).onTripDeleted(context, http);
    }

    @Override
    public final SortedList createTripAdapter(Context context, ArrayList detailList) {
        // Delegates to ShopHelper.removeRequests, passing this listener, the event context and the
        // detail list, and returns the SortedList it gives back.
        return ShopHelper.removeRequests(this, context, detailList);
    }

    @Override
    public final void onTripInfoUpdated(Context context, String tripName, String startDateStr, String endDateStr) {
        new CollaboratedUpdateTripInfo(mContext, mAdapter, mTripPlansOnMapUtils).onTripInfoUpdated(context, tripName, startDateStr, endDateStr);
    }

    @Override
    public final void onPoiSequenceReindexed(Context context, CollaboratedCopilot watch, DiffTripDetailList diff, boolean moveForInjection) {
        new CollaboratedReindexPoiSequence(mContext, mAdapter, mTripPlansOnMapUtils).onPoiSequenceReindexed(context, watch, diff, moveForInjection);
    }

    @Override
    public final void sortList(List detailList) {
        // Nothing is sorted or returned here. Any effect on detailList comes from
        // ShopHelper.readRequestIds acting on the caller's list.
        ShopHelper.readRequestIds(detailList);
    }

    @Override
    public final void updateMap(Map dayMap) {
        // Hands the day map to ShopHelper.restoreTripIndexes and returns nothing, so any change
        // happens inside that call.
        ShopHelper.restoreTripIndexes(dayMap);
    }

    @Override
    public final void onPoisAdded(Context context, DiffTripDetailList list, boolean moveForInjection) {
        new CollaboratedAddPois(mContext, mAdapter, mTripPlansOnMapUtils).onPoisAdded(context, list, moveForInjection);
    }

    @Override
    public final void onTextNotePosted(Context context, PoiInTripWrapper wrapper, int position) {
        new CollaboratedPostTextNote(mContext, mAdapter, mTripPlansOnMapUtils).onTextNotePosted(context, wrapper, position);
    }

    @Override
    public final void onPoiAdded(Context context, DiffTripDetailList list, boolean moveForInjection) {
        new CollaboratedAddPoi(mContext, mAdapter, mTripPlansOnMapUtils).onPoiAdded(context, list, moveForInjection);
    }

    @Override
    public final void onPoisDeleted(Context context, CollaboratedCopilot watch, DiffTripDetailList list, boolean moveForInjection) {
        new CollaboratedDeletePois(mContext, mAdapter, mTripPlansOnMapUtils).onPoisDeleted(context, watch, list, moveForInjection);
    }

    @Override
    public final void onRoutePosted(Context context, PoiInTripWrapper wrapper, int position, boolean moveForInjection) {
        new CollaboratedPostRoute(mContext, mAdapter, mTripPlansOnMapUtils).onRoutePosted(context, wrapper, position, moveForInjection);
    }

    @Override
    public final SortedList createList(Context context) {
        // Ignores the context argument. CollaboratedOneMoreDay calls
        // ShopHelper.copyCurrentTripList too, before appending its day rows.
        return ShopHelper.copyCurrentTripList();
    }

    @Override
    public final void onDayAdded(Context context, int day, CollaboratedCopilot watch, int position) {
        // The position argument lands in the handler's fourth parameter, named oriDayCount there.
        // That handler works out how many days to add from the current trip request.
        new CollaboratedOneMoreDay(mContext, mAdapter, mTripPlansOnMapUtils).onDayAdded(context, day, watch, position);
    }

    @Override
    public final void onDefaultTripCoverUpdated(Context context, String coverFilename) {
        new CollaboratedDefaultTripCover(mContext, mAdapter, mTripPlansOnMapUtils).onDefaultTripCoverUpdated(context, coverFilename);
    }

    @Override
    public final void onGroupPermissionUpdated(Context context, String accessible) {
        new CollaboratedUpdatePermissionOfGroup(mContext, mAdapter, mTripPlansOnMapUtils).onGroupPermissionUpdated(context, accessible);
    }

    @Override
    public final void onTransportationTimeCustomized(Context context, PoiInTripWrapper wrapper, int day, boolean oneMoreDay) {
        new CollaboratedCustomizeTransportationTime(mContext, mAdapter, mTripPlansOnMapUtils).onTransportationTimeCustomized(context, wrapper, day, oneMoreDay);
    }

    @Override
    public final void onCustomTripCoverUpdated(Context context, String coverFilename) {
        new CollaboratedUpdateCustomTripCover(mContext, mAdapter, mTripPlansOnMapUtils).onCustomTripCoverUpdated(context, coverFilename);
    }

    @Override
    public final PoiInTripWrapper findWrapperById(String objectId, SortedList wrappers) {
        // Passes this listener along with the id and list, so the lookup runs inside
        // ShopHelper.findWrapperById.
        return ShopHelper.findWrapperById(this, objectId, wrappers);
    }

    @Override
    public final SortedList createListFromItems(Context context, List target) {
        // Delegates to ShopHelper.removeMatchingPois with this listener and returns its list.
        return ShopHelper.removeMatchingPois(this, context, target);
    }

    @Override
    public final void onMembersRemovedFromGroup(Context context, boolean deleted) {
        new CollaboratedRemoveMembersFromGroup(mContext, mAdapter, mTripPlansOnMapUtils).onMembersRemovedFromGroup(context, deleted);
    }

    @Override
    public final SortedList fillList(Context context, SortedList wrappers, List newList) {
        // Fills the caller's SortedList in place and returns that same instance, so the argument
        // and the result are one list.
        ShopHelper.addPoiWrappersSorted(this, context, wrappers, newList);
        return wrappers;
    }

    @Override
    public final void onDaySequenceReindexed(Context context, ReindexDaySequenceRequest http, CollaboratedCopilot watch, boolean moveForInjection) {
        new CollaboratedReindexDaySequence(mContext, mAdapter, mTripPlansOnMapUtils).onDaySequenceReindexed(context, http, watch, moveForInjection);
    }

    @Override
    public final void onStayTimeEdited(Context context, PoiInTripWrapper wrapper, CollaboratedCopilot watch, boolean followNextPoi) {
        new CollaboratedEditStayTime(mContext, mAdapter, mTripPlansOnMapUtils).onStayTimeEdited(context, wrapper, watch, followNextPoi);
    }

    @Override
    public final void release(SortedList wrappers) {
        // Runs the same ShopHelper.relinkWrappers call that CollaboratedOneMoreDay makes after
        // appending day rows and before building its diff.
        ShopHelper.relinkWrappers(wrappers);
    }

    @Override
    public final void onPoiSequenceRearranged(Context context, DiffTripDetailList diff) {
        new CollaboratedRearrangePoiSequence(mContext, mAdapter, mTripPlansOnMapUtils).onPoiSequenceRearranged(context, diff);
    }

    @Override
    public final void onPoiStartTimeUpdated(Context context, PoiInTripWrapper wrapper, CollaboratedCopilot watch, boolean followNextPoi) {
        new CollaboratedUpdatePoiStartTime(mContext, mAdapter, mTripPlansOnMapUtils).onPoiStartTimeUpdated(context, wrapper, watch, followNextPoi);
    }

    @Override
    public final void onStartTimeEdited(Context context, PoiInTripWrapper wrapper, CollaboratedCopilot watch, boolean followNextPoi) {
        new CollaboratedEditStartTime(mContext, mAdapter, mTripPlansOnMapUtils).onStartTimeEdited(context, wrapper, watch, followNextPoi);
    }

    @Override
    public final void onDaysSwapped(Context context, ReindexDaySequenceRequest http, int day, DiffTripDetailList list, CollaboratedCopilot watch, boolean moveForInjection) {
        new CollaboratedSwapDays(mContext, mAdapter, mTripPlansOnMapUtils).onDaysSwapped(context, http, day, list, watch, moveForInjection);
    }

    @Override
    public final void onPoiReplaced(Context context, PoiInTripWrapper removedWrapper, boolean placeExists) {
        new CollaboratedReplacePoi(mContext, mAdapter, mTripPlansOnMapUtils).onPoiReplaced(context, removedWrapper, placeExists);
    }
}
