/*
 * Runs map and list work for the trip editor only once the RecyclerView has settled. Where a view
 * exists, the work is posted as a Runnable that reposts itself every ROLL_GATE_RETRY_DELAY_MS
 * until isViewSettled holds. requestPolylines sends a GET request for the trip's POI polylines and
 * passes the result to callback object d. scheduleCameraRefit refits the map camera.
 * refreshPoiWrappers defers a wrapper-refresh runnable and binds the trip to the map. No state is
 * kept; every collaborator is passed in per call.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.PolylinesRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.HttpRequest;

import androidx.recyclerview.widget.SortedList;
import unnamed.o43;
import unnamed.uq3;

/**
 * Owns POI polyline requests and settled-view redraw policies.
 */
public class TripEditPolylineFlowModule {
  private static final String TAG = "PolylineTrace";
  private static final long ROLL_GATE_RETRY_DELAY_MS = 16L;

  public interface BoolProvider {
    boolean get();
  }

  /**
   * True only when the list is not computing layout, has no pending adapter updates, has no
   * running item animator, and is not scrolling. If any check fails, callers retry 16 ms later.
   */
  public static boolean isViewSettled(RecyclerView recyclerView) {
    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
    return recyclerView.isComputingLayout() == false
        && recyclerView.hasPendingAdapterUpdates() == false
        && (animator == null || animator.isRunning() == false)
        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
  }

  public final void requestPolylines(
      TripPlansEditActivity activity,
      TripRequest request,
      TripEditApiActions tripEditApiActions,
      MyTripPlansEditItemAdapter myAdapter,
      SortedList allList,
      TripPlansOnMapUtils tripPlansOnMapUtils,
      BoolProvider isFinishingProvider,
      boolean updateCamera) {
    // A null adapter returns before the callback is built, so no result is delivered at all.
    if (myAdapter == null) return;

    final d resultCb = new d(this, isFinishingProvider, allList, myAdapter, tripPlansOnMapUtils, updateCamera);
    // An empty list skips the network call and hands the callback a null result straight away.
    if (allList.size() <= 0) {
      resultCb.onRequestApiResult(activity, null, null);
      return;
    }
    final String TripObjectId = request.objectId();
    // When hasNull reports a missing trip id or callback, the method returns silently without
    // calling resultCb.
    if (TripEditApiActions.hasNull(new Object[] {TripObjectId, resultCb})) return;

    final o43 requestOption = new o43((byte) 18);
    // The endpoint is built from the trip id and the response is parsed as PolylinesResult. The
    // result goes to resultCb, and the call is sent as a GET tagged ReqCode.GET_POIS_POLYLINE.
    final RequestApi<PolylinesRequest.PolylinesResult> api =
        new RequestApi<>(activity, PolylinesRequest.API(TripObjectId), PolylinesRequest.PolylinesResult.class, resultCb);
    api.setRequest(new PolylinesRequest());
    api.setHandler(requestOption);
    api.setMethod(HttpRequest.Method.GET);
    api.execute(ReqCode.GET_POIS_POLYLINE);
  }

  public final void scheduleCameraRefit(
      MyTripPlansEditItemAdapter myAdapter,
      TripPlansOnMapUtils tripPlansOnMapUtils,
      BoolProvider isFinishingProvider) {
    // With no adapter or no RecyclerView there is nothing to wait for, so the camera is refitted
    // at once, provided a map exists and the screen is not finishing.
    if (myAdapter == null) {
      if (tripPlansOnMapUtils.getMap() == null || isFinishingProvider.get()) return;
      tripPlansOnMapUtils.refitCamera("TripEditPolylineFlowModule.scheduleCameraRefit.adapterNull");
       return;
    }

    final RecyclerView recyclerView = myAdapter.getRecyclerView();
    if (recyclerView == null) {
      if (tripPlansOnMapUtils.getMap() == null || isFinishingProvider.get()) return;
      tripPlansOnMapUtils.refitCamera("TripEditPolylineFlowModule.scheduleCameraRefit.recyclerNull");
    } else {
      recyclerView.post(new Runnable() {
        @Override
        public void run() {
          if (isFinishingProvider.get()) return;
          if (tripPlansOnMapUtils.getMap() != null && isViewSettled(recyclerView)) {
            tripPlansOnMapUtils.refitCamera("TripEditPolylineFlowModule.scheduleCameraRefit.settled");
              return;
          }
          // Reposts the same anonymous Runnable. The loop ends only on finishing, or when a map
          // exists and the view is settled.
          recyclerView.postDelayed(this, ROLL_GATE_RETRY_DELAY_MS);
        }
      });
    }
  }

  public final void refreshPoiWrappers(
      Context context,
      TripRequest request,
      MyTripPlansEditItemAdapter myAdapter,
      boolean forceNotify,
      boolean notifyResult,
      TripPlansOnMapUtils tripPlansOnMapUtils,
      PoiInTripWrapperMgr.PoiTripWrapperMgrCallback callback,
      boolean notifyCadUpdate,
      BoolProvider isFinishingProvider) {
    // A null request still reports completion through the callback, but bindTrip is not reached.
    if (request == null) {
      if (callback != null) callback.onQueryFinish();
      return;
    }

    final         PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getInstance(context);
    // When forceNotify is false, the refresh runnable r runs after the list settles. When it is
    // true, only onQueryFinish is signalled and r is never created.
    if (forceNotify == false) {
      final RecyclerView recyclerView = myAdapter.getRecyclerView();
      final uq3 r = new uq3(this, mgr, notifyResult, callback, myAdapter, tripPlansOnMapUtils, isFinishingProvider, notifyCadUpdate);

      // Without a RecyclerView, r runs synchronously before bindTrip.
      if (recyclerView == null) r.run();
      else recyclerView.post(new Runnable() {
        @Override
        public void run() {
          // Unlike the other gates, this one ignores the finishing flag and the map, and waits
          // only for the view to settle.
          if (isViewSettled(recyclerView) == false) recyclerView.postDelayed(this, ROLL_GATE_RETRY_DELAY_MS);
          else r.run();
        }
      });
    } else if (callback != null) callback.onQueryFinish();

    // Runs right after the settle gate is posted, so bindTrip happens before a posted r executes.
    tripPlansOnMapUtils.bindTrip(myAdapter, request);
  }
}
