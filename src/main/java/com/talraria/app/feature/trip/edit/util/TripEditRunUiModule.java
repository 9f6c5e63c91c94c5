/*
 * Rebinds the trip-edit RecyclerView to a reused or newly built adapter and then defers the map
 * refit until the list settles. It first runs the caller's opening step and tears down what the
 * old adapter left behind, including pooled views, listeners, animations and item decorations.
 * Next it configures the adapter from the shared PoiInTripWrapperMgr and hands it to the caller's
 * handlers and the collaboration dispatcher, in a fixed order. When map utils are given, a
 * MapFlowTask is posted to the RecyclerView and re-posted every 16 ms until the view is idle or
 * IS_FINISH reports true.
 */
package com.talraria.app.feature.trip.edit.util;

import android.animation.ObjectAnimator;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.feature.trip.edit.TripEditHandler;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Console;

import java.util.ArrayList;

import unnamed.EditItemAnimator;
import unnamed.MapFlowTask;
import androidx.recyclerview.widget.SortedList;
import unnamed.TripEditAction;

public class TripEditRunUiModule {

    /**
     * Gap between idle checks of the map-flow runnable; 16 ms is about one display frame at 60 Hz.
     */
    private static final long MAP_FLOW_RETRY_DELAY_MS = 16L;

    /**
     * Callback shapes declared for callers; of these, only BoolSupplier declares a method.
     */
    public interface VoidAction {}
    public interface BoolAction {}
    public interface AdapterSupplier {}
    public interface AdapterAction {}
    public interface BoolSupplier { boolean get(); }

    /**
     * 重新綁定 RecyclerView 的 Adapter 並套用編輯頁 UI 狀態；
     * 地圖流程會等 RecyclerView 閒置後才執行。
     */
    public final void applyUi(
            TripPlansEditActivity activity, RecyclerView recyclerView, SwipeRefreshLayout
            swipeRefreshLayout, boolean saved, SortedList
            poiWrapperList, SparseIntArray wrapperPositionValueArray, PoiInTripWrapperComparable
            poiInTripWrapperComparable, TripRequest tripRequest, int currentDayIndex, boolean
            enabled, boolean clearDays, boolean visibleDays, boolean visibleLoading, long requestId,
            TripEditCollaborationDispatcher tripEditCollaborationDispatcher, TripPlansOnMapUtils
            edit, TripEditPolylineFlowModule tripEditPolylineFlowModule,
            ArrayList poiInfoList, TripEditAction tripEdit, TripEditHandler
            module, TripEditAction tripRequestPostQuery,
            TripEditHandler tripEditRunTripUiModule,
            TripEditHandler tripEditRefreshModule,
            TripEditHandler loading, TripEditHandler tripEditRuntime,
            boolean resetOffset,
            TripEditHandler tripEditSyncModule,
            TripEditHandler adapterAction, PoiInTripWrapperMgr.PoiTripWrapperMgrCallback
            tripEditUiActionFactoryModule,
            TripEditAction IS_FINISH) {
        int total = poiWrapperList.size();

        int poiCount = poiInfoList.size();
        int indexValueCount = wrapperPositionValueArray.size();
        // Runs the caller's first step before any RecyclerView state is torn down.
        tripEdit.run();

        RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();

        // Only this feature's adapter is released; an adapter of any other type is left as it is.
        if (oldAdapter instanceof MyTripPlansEditItemAdapter) {
            ((MyTripPlansEditItemAdapter) oldAdapter).release();
        }

        // Dropping pooled view holders stops holders made by the old adapter from being reused by
        // the new one.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.clearOnScrollListeners();
        recyclerView.clearDisappearingChildren();
        recyclerView.clearAnimation();
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.setItemAnimator(new EditItemAnimator());

        // The count is read once and index 0 is always removed, because each removal shifts the
        // rest down; with 3 decorations, index 0 is removed three times and none remain.
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            recyclerView.removeItemDecorationAt(0);
        }

        View daysGroupView = activity.findViewById(R.id.daysGroup);
        // True when Console is disabled; the same flag goes to the refresh handler and to the
        // adapter's days group.
        boolean console = !Console.INSTANCE.isEnabled();

        tripEditRefreshModule.onChanged(console);

        PoiInTripWrapperMgr poiInTripWrapperMgr = PoiInTripWrapperMgr.getInstance(activity);
        // An adapter held by the sync handler is reused; only when it is null is a new one built
        // from the manager's wrappers.
        MyTripPlansEditItemAdapter adapter = tripEditSyncModule.getAdapter();

        if (adapter == null) {
            adapter = new MyTripPlansEditItemAdapter(
                    activity,
                    enabled,
                    recyclerView,
                    poiInTripWrapperMgr.getWrappers(),
                    activity,
                    poiInTripWrapperMgr
            );
        }

        // These setters run on a reused adapter as well as a new one, so either picks up the
        // current manager, wrappers, day, request id and flags.
        adapter.bindManager(activity, poiInTripWrapperMgr);
        adapter.setWrappers(poiInTripWrapperMgr.getWrappers());
        adapter.setResetOffset(resetOffset);
        adapter.setEnabled(enabled);
        adapter.setClearDays(clearDays);
        adapter.setDayAndRequestId(currentDayIndex, String.valueOf(requestId));
        adapter.setCallback(activity);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        adapter.setDaysGroup(daysGroupView, console);
        adapter.setPositionValues(wrapperPositionValueArray);
        // The days row shows if either visibleDays or visibleLoading is true.
        adapter.setDaysVisible(visibleDays || visibleLoading);

        // Rebuild, reset and filter all happen before the single full notify, so the list redraws
        // once with the final data.
        adapter.rebuild();
        adapter.reset();
        adapter.setFilter(FilterMyTripRequest.current());
        adapter.notifyDataSetChanged();

        adapterAction.onAdapter(adapter);

        // Only an unsaved state is pushed here; nothing marks the adapter as saved.
        if (!saved) {
            adapter.markUnsaved();
        }

        tripEditCollaborationDispatcher.attach(adapter, edit);
        poiInTripWrapperComparable.setAdapter(adapter);

        // The loading step runs only when visibleLoading is set, and it runs before the loading
        // flag is cleared below.
        if (visibleLoading) {
            module.run();
        }

        loading.onChanged(false);

        // clearDays hides the days group; otherwise it fades in over 80 ms, but only from an alpha
        // of exactly 0, so a group that is already visible is not animated again.
        if (clearDays) {
            daysGroupView.setVisibility(View.GONE);
        } else {
            if (daysGroupView.getAlpha() == 0) {
                ObjectAnimator
                        .ofFloat(daysGroupView, "alpha", 0f, 1f)
                        .setDuration(80)
                        .start();
            }
        }

        tripRequestPostQuery.run();

        // Collaboration starts only after the adapter has been attached to the dispatcher and the
        // comparator.
        tripEditCollaborationDispatcher.startCollaboration(
                activity,
                recyclerView,
                CollaborationSocket.getInstance()
        );

        tripEditRunTripUiModule.run();

        // With no map utils there is no map flow, so the finish callback is notified if one is
        // present and the method returns.
        if (edit == null) {
            if (tripEditUiActionFactoryModule != null) {
                tripEditUiActionFactoryModule.onQueryFinish();
            }
            return;
        }

        // The task captures the configured adapter and the trip data now, so later retries run it
        // with the same inputs.
        final MapFlowTask refitAction = new MapFlowTask(
                activity,
                poiInfoList,
                saved,
                tripEditPolylineFlowModule,
                tripRequest,
                adapter,
                clearDays,
                tripEditRuntime,
                poiWrapperList, edit, tripEditUiActionFactoryModule, IS_FINISH);

        // Posting defers the first idle check until after the current layout pass; the runnable
        // re-posts itself while the view is busy.
        recyclerView.post(new Runnable() {
            int retryCount = 0;

            // RecyclerView 仍在版面計算、動畫或捲動中時，延遲後重試
            @Override
            public final void run() {
                // Once IS_FINISH reports true, both retrying and the map flow stop.
                if (IS_FINISH.get()) {
                    return;
                }

                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                // The view counts as busy if any of these holds: it is computing layout, has
                // pending adapter updates, has a running item animation, or is not at rest.
                boolean busy =
                        recyclerView.isComputingLayout()
                                || recyclerView.hasPendingAdapterUpdates()
                                || (animator != null && animator.isRunning())
                                || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;

                if (!busy) {
                    refitAction.run();
                } else {
                    retryCount++;
                    // Re-posting the same instance keeps retryCount across attempts, and it
                    // retries every 16 ms until the view is idle or the flow has finished.
                    recyclerView.postDelayed(this, MAP_FLOW_RETRY_DELAY_MS);
                }
            }
        });
    }


}
