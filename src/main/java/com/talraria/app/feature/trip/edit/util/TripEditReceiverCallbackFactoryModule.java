/*
 * Builds two BroadcastReceivers that capture the supplied callbacks. The calibrated-time receiver
 * turns each intent into an action. START dims the list, shows refreshing and posts an indefinite
 * Snackbar. The two end actions schedule a task 2500 ms later, either with or without the reload
 * module. The container-update receiver copies a modified trip container from the intent into the
 * current trip request, stores it, and notifies listeners. The nested interfaces give the shapes
 * of these callbacks.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditBottomSheetManger;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

import unnamed.dq3;
import unnamed.gr3;
import unnamed.hr3;
import unnamed.ir3;
import unnamed.ix;
import unnamed.kr3;
import unnamed.lr3;
import unnamed.mr3;
import unnamed.p01;
import unnamed.sb0;
import com.google.android.material.snackbar.Snackbar;

/**
 * Creates BroadcastReceiver callbacks.
 */
public class TripEditReceiverCallbackFactoryModule {

  public final BroadcastReceiver createCalibratedTimeReceiver(TripEditCalibratedTimeReloadFlowModule reloadFlowModule, mr3 canHandleSupplier, sb0 resolveAction, kr3 setRequestingRefreshingAction, RecyclerView recyclerView, TripPlansEditBottomSheetManger bottomSheetManger, SwipeRefreshLayout swipeRefreshLayout, kr3 lockPageHintProvider, gr3 lockPageHintSetter, ir3 reloadAction) {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        final dq3 swipeAction = new dq3(setRequestingRefreshingAction, (byte) 20);
        // Read on every intent, before the canHandle check. An end intent therefore sees the
        // Snackbar that an earlier START stored through lockPageHintSetter.
        final Snackbar lockPageHint = lockPageHintProvider.get();
        final dq3 reloadFinishedAction = new dq3(reloadAction, (byte) 21);
        // When the supplier returns false, the intent is ignored and no UI changes are made.
        if (!canHandleSupplier.getAsBoolean()) return;
        final TripEditCalibratedTimeModule.Action action = (TripEditCalibratedTimeModule.Action) resolveAction.apply(intent);
        switch (action) {
        case START: {
          swipeAction.setRefreshing(true);
          // Half alpha dims the list for the whole calibration, until an end action's delayed task
          // runs.
          recyclerView.setAlpha(0.5f);
          // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the hint stays up until something
          // dismisses it. It is stored through the setter so later intents can reach it.
          final Snackbar l = Snackbar.make(recyclerView, R.string._need_to_calibrating_start_time, -2);
          lockPageHintSetter.accept(l);
          l.show();
          return;
        }
        case END_WITH_RELOAD: {
          // After 2500 ms, hands the reload module, both wrapped actions, the refresh layout, the
          // captured Snackbar, the bottom sheet and the list to the delayed task.
          Util.postDelayed(new a(reloadFlowModule, swipeAction,
          reloadFinishedAction, swipeRefreshLayout, lockPageHint, bottomSheetManger, recyclerView), 2500L);
          return;
        }
        case END_NO_RELOAD: {
          // Same 2500 ms delay, but only the swipe action, the captured Snackbar and the list are
          // passed, with no reload module.
          Util.postDelayed(new p01(swipeAction, lockPageHint, recyclerView, (byte) 16), 2500L);
        }
        }
      }
    };
  }

  public final BroadcastReceiver createContainerUpdateReceiver(TripEditContainerUpdateModule containerUpdateModule, ir3 tripContainerProvider, kr3 tripContainerSetter, hr3 tripRequestProvider, lr3 startDateSetterAction, kr3 tripInfoUpdatedAction, kr3 onContainerUpdateHandledAction) {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // An intent without a MODIFIED_DATA container is ignored.
        final TripContainerRequest.TripContainer modifiedContainer = intent.getParcelableExtra("MODIFIED_DATA");
        if (modifiedContainer == null) return;

        final TripRequest tripRequest = (TripRequest) tripRequestProvider.get();
        // Without a current trip request nothing is stored or reported.
        if (tripRequest == null) return;

        final TripContainerRequest.TripContainer oldContainer = tripContainerProvider.get();
        if (oldContainer == null) {
          // Integer division truncates. For example, a dayStartLong of 1700000000999 becomes
          // "1700000000".
          final long timestamp = modifiedContainer.dayStartLong() / 1000L;
          tripRequest.setTripName(modifiedContainer.name()).setStartDate(String.valueOf(timestamp));
        } else {
          final long timestamp = modifiedContainer.dayStartLong() / 1000L;
          tripRequest.setTripName(modifiedContainer.name()).setStartDate(String.valueOf(timestamp));
          oldContainer.dayCount();
          // The old container is updated in place before being replaced by the setter below, so
          // any holder of the old reference also sees the new values.
          oldContainer.update(modifiedContainer);
          oldContainer.dayCount();
        }
        // The day count comes from the modified container, not the old one.
        final String modifiedDays = String.valueOf(modifiedContainer.dayCount());

        tripContainerSetter.setTripContainer(modifiedContainer);
        tripRequest.setContainer(modifiedContainer);

        // Runs after setStartDate above, so the new start date is passed on.
        startDateSetterAction.accept(tripRequest.startDate());

        // Either extra may be null and is forwarded unchanged.
        String action = intent.getStringExtra("extra_action");
        String origin = intent.getStringExtra("extra_origin");

        // The last time argument is dayEndLong divided by 1000, built the same way as the start
        // date.
        tripInfoUpdatedAction.onTripInfoUpdated(context, tripRequest.tripName(), modifiedDays, tripRequest.getStartDate(), String.valueOf(modifiedContainer.dayEndLong() / 1000L), action, origin);
        // Runs last, after listeners have seen the updated trip info.
        onContainerUpdateHandledAction.run();
      }
    };
  }

  public interface BoolSetter {}

  public interface LongSetter {}

  public interface SwipeAction { void setRefreshing(boolean refreshing); }

  public interface ReloadAction { void reload(ix action); }

  public interface VoidAction { void run(); }

  public interface SnackbarProvider { Snackbar get(); }

  public interface TripContainerProvider { TripContainerRequest.TripContainer get(); }

  public interface TripContainerSetter { void setTripContainer(TripContainerRequest.TripContainer container); }

  public interface TripInfoUpdatedAction {
    void onTripInfoUpdated(Context context, String tripName, String modifiedDays, String oldStartTime, String newStartTime, String action, String origin);
  }
}
