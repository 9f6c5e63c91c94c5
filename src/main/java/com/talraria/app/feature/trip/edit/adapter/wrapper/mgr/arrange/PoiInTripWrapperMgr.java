/*
 * Walks a trip's linked chain of wrappers one stop at a time and keeps one instance for the whole
 * app. setSortedListWrappers or restartArrange starts the walk at the list's first item, and
 * beginCountDuration starts a CountDurationTime for it. That count's onDurationCounted either
 * skips straight to onRouteCompleted or starts a RequestDirection. The direction's
 * onDirectionResult refreshes the view, notifies observers and may hand over to
 * CreateRouteAndUpdatePoi, before onRouteCompleted counts the next wrapper. The flags
 * mIsAllowedQuery, mIsCountingDuration, mIsInterrupted and isAutoUpdateView are shared by these
 * steps, and interrupt cancels the jobs in flight and resets them. The class also numbers days,
 * POIs and colours along the chain and remembers the current non-main activity.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import tasks.DiscoverResultRunnable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.MainActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.core.collaboration.observer.mytrip.api.WrapperActionRunnable;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.helper.MyTripItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionHeadTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.core.cable.Cable;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own callback for duration counts, direction results and route completion, and also
 * receives activity lifecycle and item-touch events.
 */
public class PoiInTripWrapperMgr implements
        RequestDirection.OnRequestDirectionListener,
        RouteService.RouteServiceCallback,
        CountDurationTime.CountDurationTimeCallback,
        Application.ActivityLifecycleCallbacks,
        MyTripItemTouchHelper.OnMyTripItemTouchHelperListener,
        CutInLine.CutInLineCallback
{

    /**
     * Shared instance, null until getOrCreate or with first runs; calling the constructor directly
     * does not set it.
     */
    private static PoiInTripWrapperMgr MGR;

    /**
     * Jobs currently in flight, kept so interrupt can detach the duration count and dispose the
     * direction request; each is replaced when the next step starts one.
     */
    private RequestDirection mRequestDirectionIndex;
    private CountDurationTime mCountDurationTimeIndex;

    private PoiTripWrapperMgrCallback mCallback;

    /**
     * Told when a walk ends, either because the last wrapper has no next one or because the list
     * is empty; the registrations are then cleared, so each fires at most once.
     */
    public interface PoiTripWrapperMgrCallback {
        void onQueryFinish();
    }

    /**
     * True while a walk may keep issuing requests; onDurationCounted ignores results when it is
     * false, which is how an interrupted walk stops advancing.
     */
    private boolean mIsAllowedQuery;
    /**
     * Set from CountDurationTime.start's return value and cleared when the count reports back;
     * beginCountDuration will not start a second count while it is true.
     */
    private boolean mIsCountingDuration;
    /**
     * Starts true so the first restartArrange can run; restartArrange returns early while it is
     * false, that is while a walk is in progress.
     */
    private boolean mIsInterrupted;
    private PoiInTripWrapper mCurrentPoiInTripWrapper;
    private Activity mCurrentActivity;
    private Context mContext;
    /**
     * Per-day values read by hasDayTarget; a day counts as having a target only when its stored
     * value is 0 or more.
     */
    private final SparseIntArray mDayTarget;

    private FilterMyTripRequest mMyTripRequestFilter;
    /**
     * Gate for posted refreshes: refreshIfAutoUpdate only redraws a wrapper while this is true, so
     * results arriving after interrupt leave the views alone.
     */
    private boolean isAutoUpdateView;
    /**
     * Passed to each RequestDirection and cleared when the walk reaches a wrapper of type
     * EdgeFooter.
     */
    private boolean mIsReload;

    private int mFirstDayPosition;

    private SortedList mSortedListWrappers;

    /**
     * Listeners for the end of a walk, fired and emptied in onDurationCounted or restartArrange.
     */
    private final List<PoiTripWrapperMgrCallback> mCallbacks;
    /**
     * Notified of each direction result; may hold duplicates, since addObserver does not check for
     * them.
     */
    private final List<PoiTripWrapperMgrObserver> mObservers;
    /**
     * Map from the last drawPolylines call, null before it; onDirectionResult hands it to Cable
     * for polyline handling.
     */
    private GoogleMap mGoogleMap;

    /**
     * Registers for activity lifecycle events on the application, so the instance follows
     * activities for as long as the process runs; the walk starts out interrupted, ready for
     * restartArrange.
     */
    public PoiInTripWrapperMgr(Context context) {
        mIsInterrupted = true;
        mDayTarget = new SparseIntArray();
        mContext = context;
        mCallbacks = new ArrayList<>();
        mObservers = new ArrayList<>();

        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Static so posted tasks can reach the flag; with the walk interrupted or never started, the
     * wrapper is not redrawn.
     */
    public static void refreshIfAutoUpdate(PoiInTripWrapperMgr poiInTripWrapperMgr, PoiInTripWrapper wrapper) {
        if (poiInTripWrapperMgr.isAutoUpdateView)
            wrapper.refreshViews();
    }

    /**
     * Returns null until getOrCreate has built the instance.
     */
    public static PoiInTripWrapperMgr getInstance() {
        return MGR;
    }

    /**
     * Builds the instance on first use; later calls only swap in the caller's context, so the
     * newest context is used for later counts, transit resets and colour lookups.
     */
    public static PoiInTripWrapperMgr getOrCreate(Context context) {
        PoiInTripWrapperMgr instance = MGR;

        if (instance == null) {
            instance = new PoiInTripWrapperMgr(context);
            MGR = instance;
        } else {
            instance.mContext = context;
        }

        return instance;
    }

    /** The shared instance, bound to the caller's context (see getOrCreate). */
    public static PoiInTripWrapperMgr with(Context context) {
        return getOrCreate(context);
    }

    /** Stops the walk of the previous list and forgets its day targets and current wrapper. */
    public final void reset() {
        interrupt();
        clearDayTarget();
        mCurrentPoiInTripWrapper = null;
    }

    public final void setReloading(boolean reloading) {
        setReload(reloading);
    }

    /**
     * Goes through setSortedListWrappers, so it also interrupts and restarts the walk.
     */
    public final void setWrappers(SortedList wrappers) {
        setSortedListWrappers(wrappers);
    }

    public final SortedList wrappers() {
        return getSortedListWrappers();
    }

    public final void setCurrent(PoiInTripWrapper wrapper) {
        setCurrentWrapper(wrapper);
    }

    public final PoiInTripWrapper current() {
        return getCurrentWrapper();
    }

    public final void setFilterRequest(FilterMyTripRequest filter) {
        setMyTripRequestFilter(filter);
    }

    /** Routes the wrapper again in place (a transit reset on a new thread). */
    public final boolean handleRouting(PoiInTripWrapper wrapper) {
        return tryResetTransitService(wrapper);
    }

    public final void setFirstDayPosition(int firstDayPosition) {
        mFirstDayPosition = firstDayPosition;
    }

    public final void setReload(boolean reload) {
        mIsReload = reload;
    }

    public final SortedList getSortedListWrappers() {
        return mSortedListWrappers;
    }

    /**
     * Advances the walk by counting the duration of the wrapper after the routed one; with no next
     * wrapper nothing further starts here.
     */
    @Override
    public final void onRouteCompleted(PoiInTripWrapper routedWrapper) {
        CutInLine.getInstance();
        PoiInTripWrapper nextWrapper = routedWrapper.getNextWrapper();

        if (nextWrapper != null) {
            beginCountDuration(nextWrapper);
        }
    }

    /**
     * Called when a count finishes: with the walk active and a next wrapper present it routes from
     * this wrapper to the next, and once no next wrapper is left the walk is finished.
     */
    @Override
    public final void onDurationCounted(Context context, PoiInTripWrapper wrapper, PoiInTripWrapper prevWrapper, PoiInTripWrapper nextWrapper) {
        // Cleared first so the next beginCountDuration in this chain can start a count.
        mIsCountingDuration = false;

        if (mIsAllowedQuery) {
            PoiInTripWrapper next = wrapper.getNextWrapper();
            // A missing next wrapper turns the walk off, which sends control to the finish branch
            // below.
            mIsAllowedQuery = next != null && mIsAllowedQuery;
            if (mIsAllowedQuery) {
                POIInTripRequest poiInTripRequest = wrapper.getPoiInTripRequest();

                boolean hasRequest = poiInTripRequest != null;

                String type = wrapper.getType();

                // Directions are only requested between two consecutive POIs when the first has a
                // request; any other pair goes to the else branch.
                if (hasRequest
                        && wrapper.isPoi() && next.isPoi()) {
                    // A flight leg is not sent to the directions service; a WrapperActionRunnable
                    // is posted for the wrapper and the walk moves straight on.
                    boolean planeIsSelected = (DirectionRequest.DriveMode.FLIGHT.index() ==
                            poiInTripRequest.getTransportationType());

                    if (planeIsSelected) {
                        Util.postOnMainThread(new WrapperActionRunnable(3, wrapper));
                        onRouteCompleted(wrapper);
                    } else {
                        // The request is kept in mRequestDirectionIndex so interrupt can dispose
                        // it; its answer arrives in onDirectionResult.
                        RequestDirection requestDirection = new RequestDirection(context, mIsReload, wrapper, this);
                        requestDirection.startRequest(null);
                        mRequestDirectionIndex = requestDirection;
                    }
                } else {
                    // Content wrappers that are not routed here still get the next wrapper's route
                    // and their own marker refreshed before the walk moves on.
                    switch (type) {
                        case "Content":
                        case "ContentProduct":
                        case "ContentEmpty":
                            next.refreshRoute();
                            wrapper.updateMarkerIcon();
                            break;
                        default:
                            break;
                    }

                    onRouteCompleted(wrapper);
                }
            } else {
                // Each finish callback fires once and the list is emptied, so a later walk does
                // not call them again.
                if (!Tag.list(mCallbacks).isEmpty()) {
                    for (PoiTripWrapperMgrCallback callback : mCallbacks) {
                        callback.onQueryFinish();
                    }

                    mCallbacks.clear();
                }

                FilterMyTripRequest filter = mMyTripRequestFilter;

                if (filter != null) {
                    filter.refreshEditToken();
                }

                // Resets all flags, which also lets the next restartArrange start a fresh walk.
                interrupt();
            }
        }
    }

    /**
     * Handles the directions answer for one wrapper; the path is only applied when steps exist,
     * the request was not cancelled and a trip is open.
     */
    @Override
    public final void onDirectionResult(Context context, PoiInTripWrapper wrapper, boolean cancel, StepsForWeb stepsForWeb) {
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        Member currentMember = AccountUtil.getInstance().getMember();

        boolean effectivePath = stepsForWeb != null
                && !cancel
                && tripRequest != null;

        if (effectivePath) {
            Cable.handlingPolylineIfCableDisabled(wrapper, mGoogleMap);

            // The stored transport type is replaced by the value compatTransportType returns.
            POIInTripRequest poiInTripRequest = wrapper.getPoiInTripRequest();
            int transportationType = poiInTripRequest.compatTransportType();
            poiInTripRequest.setTransportationType(transportationType);
        }

        // The view refresh is posted to the main thread and only redraws if the walk is still
        // auto-updating when it runs.
        Util.postOnMainThread(new RefreshWrappersTask(1, this, wrapper));

        if (!mObservers.isEmpty()) {
            for (PoiTripWrapperMgrObserver poiTripWrapperMgrObserver : mObservers) {
                poiTripWrapperMgrObserver.onWrapperUpdated(context, wrapper, stepsForWeb);
            }
        }

        PoiInTripWrapper nextWrapper = wrapper.getNextWrapper();

        // A route is only created from a POI to a next stop that has a request, for a usable path,
        // when a member is signed in or isDemo is true, the trip is not read-only and this wrapper
        // is not empty content; otherwise the walk moves on at once.
        if (nextWrapper != null && wrapper.isPoi() && nextWrapper.getPoiInTripRequest() != null
                && effectivePath
                && (currentMember != null || Console.INSTANCE.isDemo())
                && !TripRequestMgr.getInstance().isReadOnly()
                && !wrapper.isContentEmpty()) {
            // The route step gets this manager as its RouteServiceCallback.
            new CreateRouteAndUpdatePoi(context, currentMember, tripRequest, stepsForWeb, wrapper).createRoute(this);
        } else {
            onRouteCompleted(wrapper);
        }
    }

    @Override
    public final void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder instanceof Content) {
            View itemView = viewHolder.itemView;
        }
    }

    /**
     * Forwards the move to the RecyclerView's adapter, which must implement
     * OnItemTouchClearViewListener or the cast throws ClassCastException; a RecyclerView with no
     * adapter is skipped.
     */
    @Override
    public final void onPoiItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, PoiInTripWrapper wrapper, PoiInTripWrapper targetWrapper) {
        MyTripItemTouchHelper.OnItemTouchClearViewListener adapter =
                (MyTripItemTouchHelper.OnItemTouchClearViewListener) recyclerView.getAdapter();

        if (adapter != null) {
            adapter.onPoiItemMoved(recyclerView, viewHolder, wrapper, targetWrapper);
        }
    }

    public final void setMyTripRequestFilter(FilterMyTripRequest filter) {
        mMyTripRequestFilter = filter;
    }

    /**
     * Stops the walk: the pending count is detached from its callback, the direction request is
     * disposed and every flag is reset, including isAutoUpdateView, which stops refreshes already
     * posted.
     */
    public final void interrupt() {
        if (mCountDurationTimeIndex != null) {
            mCountDurationTimeIndex.clearCallback();
            mCountDurationTimeIndex = null;
        }

        if (mRequestDirectionIndex != null) {
            mRequestDirectionIndex.dispose2();
            mRequestDirectionIndex = null;
        }

        mCallback = null;
        mIsAllowedQuery =
                mIsCountingDuration = isAutoUpdateView = false;
        mIsInterrupted = true;
    }

    /**
     * Example: an unset day returns the default -1, so false; a stored 0 gives true.
     */
    public final boolean hasDayTarget(int day) {
        return mDayTarget.get(day, -1) > -1;
    }

    public final Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * False for a null wrapper; otherwise the result of posting the reset to a new thread with no
     * delay.
     */
    public final boolean tryResetTransitService(PoiInTripWrapper wrapper) {
        CutInLine.getInstance();

        return wrapper != null
                && Util.postDelayedOnNewThread("", new TripDirectionHeadTag.ResetTransitService(wrapper, new DiscoverResultRunnable(mContext)), 0L);
    }

    public final SparseIntArray getDayTarget() {
        return mDayTarget;
    }

    /**
     * -1 when no list is set or the wrapper is not in it.
     */
    public final int getWrapperIndex(PoiInTripWrapper wrapper) {
        SortedList sortedListWrappers = mSortedListWrappers;
        return sortedListWrappers == null ? -1 : sortedListWrappers.indexOf(wrapper);
    }

    /**
     * Null when no list is set; a position outside the list makes SortedList.get throw
     * IndexOutOfBoundsException.
     */
    public final PoiInTripWrapper getWrapperAt(int position) {
        SortedList sortedListWrappers = mSortedListWrappers;
        return sortedListWrappers == null ? null : (PoiInTripWrapper) sortedListWrappers.get(position);
    }

    /**
     * MainActivity is never recorded; the field keeps the last other activity seen, even after it
     * is paused or destroyed, since those callbacks do nothing.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentActivity = (activity instanceof MainActivity) ? mCurrentActivity : activity;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        mCurrentActivity = (activity instanceof MainActivity) ? mCurrentActivity : activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        mCurrentActivity = (activity instanceof MainActivity) ? mCurrentActivity : activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    /**
     * Null entries are dropped after each add; the same observer added twice is notified twice.
     */
    public final void addObserver(TripDirectionHeadTag tripDirectionHeadTag) {
        mObservers.add(tripDirectionHeadTag);
        Util.removeNulls(mObservers);
    }

    /**
     * Starts the duration count for one wrapper and ignores null; the wrapper list must be set,
     * since its size is read first.
     */
    public final void beginCountDuration(PoiInTripWrapper wrapper) {
        if (wrapper == null) {
            return;
        }

        int totalCountOfPoiWrappers =
                getSortedListWrappers().size();

        // If a count is already flagged as running, no new one starts and the flag is only
        // cleared.
        boolean needCountDuration = !mIsCountingDuration;

        if (needCountDuration) {
            CountDurationTime countDurationTimeIndex = new CountDurationTime();

            mCountDurationTimeIndex = countDurationTimeIndex;

            // The flag follows start's result, so a count that fails to start leaves it false.
            mIsCountingDuration = countDurationTimeIndex.start(mContext, wrapper, this);
        } else {
            mIsCountingDuration = false;
        }

        // Each wrapper of type EdgeFooter clears the reload flag and routes the whole list through
        // Cable.
        boolean isLastPoiWrapper =
                wrapper.isType("EdgeFooter");

        if (mIsReload && isLastPoiWrapper) {
            mIsReload = false;
        }

        if (isLastPoiWrapper) {
            Cable.instance().routing(getSortedListWrappers());
        }
    }

    public final void setCurrentWrapper(PoiInTripWrapper wrapper) {
        mCurrentPoiInTripWrapper = wrapper;
    }

    public final PoiInTripWrapper getCurrentWrapper() {
        return mCurrentPoiInTripWrapper;
    }

    /**
     * Walks the chain from the first list item through getNextWrapper, numbering days, POIs and
     * positions and giving each day's pins a palette colour. Example with three palette colours:
     * the first EdgeHeader takes colour 0; each MixHeaderFooter opens the next day with colour 1,
     * then 2, and the fourth day wraps back to colour 0.
     */
    public final void updateWrapperColors() {
        SortedList sortedListWrappers = mSortedListWrappers;

        if (sortedListWrappers != null) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) sortedListWrappers.get(0);

            int c = 0;

            int[] pinColors = MyTripPlansEditItemAdapter.PIN_COLORS;
            int color = pinColors[0];
            Resources resources = mContext.getResources();

            int day = 0;
            int i = 0;
            int idx = 0;

            // The chain, not list order, sets the order of positions; a wrapper with no next
            // wrapper ends the walk.
            while (wrapper != null) {
                String type = wrapper.getType();

                switch (type) {
                    case "DAYS_GROUP":
                        // Each day group starts a new day number, counting from 1.
                        wrapper.setDay(++day);
                        break;
                    case "ContentProduct":
                    case "ContentEmpty":
                    case "Content":
                        wrapper.setColor(color);
                        // The POI index runs from 1 across the whole trip, not per day.
                        wrapper.setPoiIndex(++idx);
                        wrapper.setDay(day);
                        break;
                    case "EdgeHeader":
                        wrapper.setDay(day);
                        color = resources.getColor(pinColors[i % pinColors.length]);
                        wrapper.setColor(color);
                        break;
                    case "EdgeFooter":
                        wrapper.setDay(day);
                        break;
                    case "MixHeaderFooter":
                        wrapper.setDay(day);
                        wrapper.setColor(color);

                        // A combined wrapper holds one day's footer and the next day's header; the
                        // footer keeps the current day and colour, and the header opens the next
                        // day with the next palette colour.
                        PoiInTripWrapper footer = wrapper.getPoiFooter();
                        footer.setDay(day);
                        footer.setColor(color);

                        PoiInTripWrapper header = wrapper.getPoiHeader();
                        header.setDay(++day);
                        color = resources.getColor(pinColors[++i % pinColors.length]);
                        header.setColor(color);
                        break;
                    default:
                        break;
                }

                // Position counts every wrapper from 0, whatever its type.
                wrapper.setPositionInMgr(c++);

                wrapper.isPoi();
                wrapper = wrapper.getNextWrapper();
            }
        }
    }

    /**
     * Setting the list stops a running walk and restarts it on the new list.
     */
    public final void setSortedListWrappers(SortedList sortedListWrappers) {
        mSortedListWrappers = sortedListWrappers;

        interrupt();
        restartArrange();
    }

    /**
     * Keeps the map for later direction results and starts a new DrawPolyline over the current
     * list on each call.
     */
    public final void drawPolylines(Context context, GoogleMap googleMap, PoiInTripWrapperMapRender render) {
        mGoogleMap = googleMap;

        DrawPolyline drawPolyline =
                new DrawPolyline(context, googleMap, mSortedListWrappers, render);

        drawPolyline.resumeCameraAnimate();
        drawPolyline.postRunner();
    }

    /**
     * Removes only the first match when the observer was added more than once.
     */
    public final void removeObserver(PoiTripWrapperMgrObserver poiTripWrapperMgrObserver) {
        mObservers.remove(poiTripWrapperMgrObserver);
    }

    /** Renumbers and recolours the chain after an item changed in place (e.g. a replaced POI). */
    public final void notifyDataChanged() {
        // The guard matters because updateWrapperColors reads the first item.
        if (mSortedListWrappers != null && mSortedListWrappers.size() > 0) {
            updateWrapperColors();
        }
    }

    public final void clearDayTarget() {
        mDayTarget.clear();
    }

    /**
     * Restarts the walk from the first wrapper, but only after interrupt; while a walk runs it
     * returns without changes, though Cable is stopped either way. With a null list the flags are
     * set but no walk starts and the state stays interrupted.
     */
    public final void restartArrange() {
        Cable.instance().stop();

        if (!mIsInterrupted) {
            return;
        }

        isAutoUpdateView = true;

        mCallback = null;
        mIsCountingDuration = false;
        mIsAllowedQuery = true;

        SortedList sortedListWrappers = mSortedListWrappers;

        if (sortedListWrappers != null) {
            if (sortedListWrappers.size() > 0) {
                CutInLine.getInstance();

                PoiInTripWrapper wrapper = (PoiInTripWrapper) sortedListWrappers.get(0);

                if (wrapper != null) {
                    // Marked running before the first count, so further restartArrange calls
                    // return early until interrupt.
                    mIsInterrupted = false;
                    beginCountDuration(wrapper);
                }
            } else {
                // An empty list has nothing to route, so the finish callbacks and token refresh
                // run at once, as at the end of a walk.
                if (!Tag.list(mCallbacks).isEmpty()) {
                    for (PoiTripWrapperMgrCallback callback : mCallbacks) {
                        callback.onQueryFinish();
                    }

                    mCallbacks.clear();
                }

                FilterMyTripRequest filter = mMyTripRequestFilter;

                if (filter != null) {
                    filter.refreshEditToken();
                }
            }
        }
    }

    /**
     * Receives each direction result, with steps that may be null when none came back.
     */
    public interface PoiTripWrapperMgrObserver {
        void onWrapperUpdated(Context context, PoiInTripWrapper wrapper, StepsForWeb step);
    }
}
