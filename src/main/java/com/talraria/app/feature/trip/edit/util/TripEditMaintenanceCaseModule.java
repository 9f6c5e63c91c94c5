/*
 * Routes one clicked view id from the trip plan editor to its action: switching on edit mode,
 * adding a day, answering a shared itinerary, opening the name and description setup screen,
 * deleting selected POIs or a day, reordering days, or scrolling to a day. The single static entry
 * point reads flags from the passed hosts and checks the network, edit mode and a non-null trip.
 * It then either builds and starts a RequestApi call or changes the UI directly. Request branches
 * first offer the call to TripEditApiActions.intercept and report through
 * operationSucceededActivityHost whether the request went out. Ids with no case do nothing.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.connection.base.PendingSendItineraryRequest;
import com.talraria.app.connection.request.AcceptItinerary;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerSetupActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.plans.adapter.wrapper.action.DeleteTripDay;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.request.cloud.TripOneMoreDayRequest;
import com.talraria.app.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.AcceptItineraryCallback;
import unnamed.DeclineHolder;
import unnamed.ItineraryHolder;
import logging.AppLogger;
import unnamed.ManyDeleteCallback;
import unnamed.NoteDeleteDialogListener;
import unnamed.RequestCallback;
import unnamed.ScrollHolder;
import com.google.android.material.snackbar.Snackbar;

/**
 * Holds no state: all work happens in the static handleTripEditAction, and the nested interfaces
 * declare no methods.
 */
public class TripEditMaintenanceCaseModule {

    public interface VoidAction {}

    public interface BoolAction {}

    public interface BoolSupplier {}

    public interface IntentAction {}

    public interface FinishAction {}

    public interface ScrollAction {}

    public interface BeginManualRequestAction {}

    public interface DeleteManyPoisAction {}

    /**
     * Callers pass every collaborator in, and nothing is kept between calls. Each branch returns
     * early, so at most one action runs per call. operationSucceededActivityHost.setResult is
     * reached only when a request branch passes its checks, with true if the request was started
     * and false if intercept took it.
     */
    public static void handleTripEditAction(
            int actionId,
            TripPlansEditActivity activity,
            View anchorView,
            TripRequest tripRequest,
            Member member,
            Member requestMember,
            MyTripPlansEditItemAdapter adapter,
            SwipeRefreshLayout swipeRefreshLayout,
            View itineraryView,
            int dayGroupHeight,
            boolean isDarkMode,
            boolean isMyTrips,
            boolean dayListZeroBased,
            String itineraryId,
            TripContainerRequest.TripContainer tripContainer,
            List selectedPois,
            TripEditDayGroupClickModule dayGroupClickModule,
            TripEditMaintenanceModule maintenanceModule,
            TripEditDeleteActionModule deleteActionModule,
            TripEditDeleteConfirmModule deleteConfirmModule,
            TripEditTripMetaFlowModule tripMetaFlowModule,
            TripEditTripMetaClickModule tripMetaClickModule,
            TripEditClickGuardModule clickGuardModule,
            TripEditApiActions apiActions,
            TripEditDomainActions domainActions,
            TripEditUiCoordinator uiCoordinator,
            DeleteTripDay.DeleteTripDayCallback deleteTripDayCallback,
            RequestApi.Callback reindexCallback,
            RequestApi.Callback addDayCallback,
            ActivityHost editModeHost,
            ActivityHost activityHost,
            ActivityHost requestMemberActivityHost,
            ActivityHost clearSelectedHost,
            ActivityHost deleteManyActivityHost,
            ActivityHost operationSucceededActivityHost,
            ScrollHolder wrappedScrollTo,
            ScrollHolder wrappedScrollTo2,
            ScrollHolder contentApplicationInfoView,
            ActivityHost beginManualRequestHost,
            AppLogger noResId,
            ActivityHost finishHost,
            ActivityHost beginManualRequestHostAlt,
            ItineraryHolder useCPMap,
            ActivityHost tripFileRequestHost,
            DeclineHolder fromActivity
    ) {
        // The network checks in the add-day and name branches use the activity held by
        // activityHost, while requests, intents and view lookups use the activity parameter.
        TripPlansEditActivity localActivity = activityHost.activity;

        switch (actionId) {
            // clearSelectedHost runs first; edit mode is then turned on, through finishHost's
            // activity, only when editModeHost reports true.
            case R.id.planEditor: {
                clearSelectedHost.run();
                if (editModeHost.getAsBoolean()) {
                    TripPlansEditActivity tripPlansEditActivity = finishHost.activity;
                    tripPlansEditActivity.turnOnEditMode(true);
                }
                return;
            }
            case R.id.plusADay: {
                // Adding a day needs a usable network, edit mode, the requestMember flag and a
                // trip; if any of these is false, nothing is sent and no result is reported.
                boolean activityFlag = localActivity.checkBtnWithNetworkStatus() && editModeHost.getAsBoolean();
                boolean flag = requestMemberActivityHost.getAsBoolean();

                // getClass on a null reference throws NullPointerException, so these lines require
                // both meta modules to be non-null before anything is sent.
                tripMetaFlowModule.getClass();
                tripMetaClickModule.getClass();

                if (activityFlag && flag && tripRequest != null) {
                    boolean success;
                    // When intercept returns true, no request starts and false is reported.
                    if (TripEditApiActions.intercept(requestMember, tripRequest, addDayCallback)) {
                        success = false;
                    } else {
                        RequestApi api = new RequestApi<>(activity, TripRequest.API_ONE_MORE_DAY,
                                TripOneMoreDayRequest.class, addDayCallback);
                        api.setParams(new TripOneMoreDayRequest(requestMember,
                                tripRequest.setDayCount(String.valueOf(tripRequest.getDays() + 1))));
                        api.start(ReqCode.ADD_A_TRIP_DAY);
                        success = true;
                    }
                    operationSucceededActivityHost.setResult(success);
                }
                return;
            }
            case R.id.declineItinerary: {
                // These three wrappers are built from the holders with byte codes 17, 19 and 17
                // and handed to the AcceptItineraryCallback below, together with the refresh
                // layout and the itinerary view.
                ManyDeleteCallback declineResponse = new ManyDeleteCallback(fromActivity, (byte) 17);
                ManyDeleteCallback acceptResponse = new ManyDeleteCallback(wrappedScrollTo, (byte) 19);
                RequestCallback getTripId = new RequestCallback(useCPMap, tripFileRequestHost, (byte) 17);

                boolean flag = requestMemberActivityHost.getAsBoolean();

                tripMetaFlowModule.getClass();
                tripMetaClickModule.getClass();

                // Needs a non-empty itinerary id, the requestMember flag and a trip;
                // TextUtils.isEmpty treats null and "" alike.
                if (!TextUtils.isEmpty(itineraryId) && flag && tripRequest != null) {
                    AcceptItinerary acceptItinerary = new AcceptItinerary(requestMember, itineraryId, tripRequest.getStartDate(), "0");
                    AcceptItineraryCallback acceptItineraryCallback = new AcceptItineraryCallback(
                            acceptResponse,
                            declineResponse,
                            swipeRefreshLayout,
                            domainActions,
                            uiCoordinator,
                            getTripId,
                            itineraryView
                    );
                    boolean success;
                    // Follows the same intercept rule as adding a day; otherwise the call goes to
                    // API_ACCEPT_ITINERARY and its reply is parsed as PendingSendItineraryRequest.
                    if (TripEditApiActions.intercept(acceptItinerary, acceptItineraryCallback)) {
                        success = false;
                    } else {
                        RequestApi api = new RequestApi<>(activity, TripRequest.API_ACCEPT_ITINERARY,
                                PendingSendItineraryRequest.class, acceptItineraryCallback);
                        api.setParams(acceptItinerary);
                        api.start(ReqCode.API_ACCEPT_ITINERARY);
                        success = true;
                    }
                    operationSucceededActivityHost.setResult(success);
                }
                return;
            }
            case R.id.tripNameDescription: {
                boolean activityFlag = localActivity.checkBtnWithNetworkStatus();
                boolean flag = editModeHost.getAsBoolean();

                tripMetaFlowModule.getClass();
                // Runs before the checks, so it happens even when the setup screen does not open.
                beginManualRequestHostAlt.run();

                // The setup screen opens only with network, edit mode, a trip and an editable
                // trip; it receives the container and _IS_OPEN_KEYBOARD set to true.
                Intent intent = activityFlag && flag && tripRequest != null && tripRequest.isEditable()
                        ? new Intent(activity, TripContainerSetupActivity.class)
                                .putExtra("_trip_container", tripContainer)
                                .putExtra("_IS_OPEN_KEYBOARD", true)
                        : null;
                if (intent != null) {
                    TripPlansEditActivity tripPlansEditActivity = beginManualRequestHost.activity;
                    tripPlansEditActivity.launchTripContainerSetup(intent);
                }
                return;
            }
            case R.id.action_delete:
            case R.id.discard: {
                // Byte code 18 builds the delete-many callback that the wrapper's deleteSelection
                // forwards to.
                ManyDeleteCallback response = new ManyDeleteCallback(deleteManyActivityHost, (byte) 18);
                TripEditMaintenanceModule$1 deleteActions = new TripEditMaintenanceModule$1(
                        maintenanceModule,
                        deleteConfirmModule,
                        activity,
                        response
                );
                // clearSelectedHost runs before the list is checked; nothing is deleted when the
                // list is null or empty or the trip is null.
                clearSelectedHost.run();
                if (selectedPois != null && !selectedPois.isEmpty() && tripRequest != null) {
                    // A note attached to any selected POI needs confirmation before deleting.
                    for (PoiInTripWrapper wrapper : (List<PoiInTripWrapper>) selectedPois) {
                        // Null wrappers or POIs count as having no note, so they never trigger the
                        // dialog.
                        POIInTripRequest poi = wrapper == null ? null : wrapper.getPoi();
                        // For the first POI with a non-empty note id, a dialog is shown whose
                        // listener wraps NoteDeleteConfirmAction, built from the same wrapper,
                        // trip and member, and this call ends without deleting.
                        if (!TextUtils.isEmpty(poi == null ? null : poi.getParseTextNoteObjectId())) {
                            NoteDeleteConfirmAction confirmAction = new NoteDeleteConfirmAction(deleteActions, tripRequest, member);
                            Context context = deleteActions.context;
                            MaterialDialogUtil.showDialog(context,
                                    context.getString(R.string.hint_delete_poi_because_note_exist),
                                    new NoteDeleteDialogListener(confirmAction));
                            return;
                        }
                    }
                    // Reached only when no selected POI has a note.
                    deleteActions.deleteSelection(member, tripRequest);
                }
                return;
            }
            case R.id.delFromDayGroupEditMode: {
                // Without an adapter there are no day positions to count, so the tap is ignored.
                if (adapter == null) {
                    return;
                }

                boolean flag = editModeHost.getAsBoolean();
                int days = adapter.getDayPositions().size();
                // The anchor view's tag must be a DayTag; any other type fails this cast with
                // ClassCastException.
                DayTag dayTag = (DayTag) anchorView.getTag();

                dayGroupClickModule.getClass();
                // Deleting a day needs both isDarkMode and the edit-mode flag.
                if (isDarkMode && flag) {
                    // A trip keeps at least one day: with 3 day positions the day is deleted; with
                    // 1, a snackbar shows the minimum-duration message (-1 is
                    // Snackbar.LENGTH_SHORT).
                    if (days > 1) {
                        dayTag.requestDelete(activity);
                        return;
                    }

                    dayTag.getClass();
                    Snackbar.make(swipeRefreshLayout, R.string._the_duration_of_a_trip_must_be_at_least_one_day, -1).show();
                }
                return;
            }
            case R.id.dayGroup:
            case R.id.dayGroupItem: {
                // Either lookup may return null, and missing or hidden views count as zero height.
                View toggle = activity.findViewById(R.id.toggleItem);
                View paneDayList = activity.findViewById(R.id.daysGroup);

                int toggleTop = toggle != null && toggle.getVisibility() == View.VISIBLE ? toggle.getHeight() : 0;
                int daysHeight = paneDayList != null && paneDayList.getVisibility() == View.VISIBLE
                        ? paneDayList.getHeight()
                        : 0;
                // The visible toggle height plus the visible day list height, for example 40 + 80
                // = 120; it only affects the scroll offset in the "none" mode.
                int topMargin = toggleTop + daysHeight;
                boolean activityFlag = requestMemberActivityHost.getAsBoolean();

                maintenanceModule.getClass();
                DayTag dayTag = (DayTag) anchorView.getTag();
                DayItem report = dayTag.getDayItem();
                // A tag without a DayItem ends the call with no action.
                if (report == null) {
                    return;
                }

                SparseIntArray maps = adapter.getDayPositions();
                String key = report.getMode();

                // getMode must not return null, since a switch on a null String throws
                // NullPointerException.
                switch (key) {
                    case "drag": {
                        boolean isEditable = editModeHost.getAsBoolean();

                        dayGroupClickModule.getClass();
                        // Reordering needs edit mode, a non-null drag item and the requestMember
                        // flag.
                        if (isEditable) {
                            report.getDragItem().getClass();
                            if (activityFlag) {
                                // Indexes are shifted to 1-based when the list is not zero-based:
                                // moving index 2 to 4 sends 3 and 5, or 2 and 4 when zero-based.
                                int fromEnd = dayListZeroBased ? 0 : 1;
                                ReindexDaySequenceRequest request = new ReindexDaySequenceRequest(
                                        report.getFromIndex() + fromEnd,
                                        report.getToIndex() + fromEnd
                                );
                                boolean success;
                                // Here intercept receives the request and the callback packed
                                // together in one array.
                                if (TripEditApiActions.intercept(new Object[]{request, reindexCallback})) {
                                    success = false;
                                } else {
                                    RequestApi api = new RequestApi<>(activity, ReindexDaySequenceRequest.API,
                                            ReindexDaySequenceRequest.class, reindexCallback);
                                    api.setParams(request);
                                    api.setTag(request);
                                    api.start(ReqCode.REINDEX_DAY_SEQUENCE);
                                    success = true;
                                }
                                operationSucceededActivityHost.setResult(success);
                            }
                        }
                        return;
                    }

                    case "none": {
                        dayGroupClickModule.getClass();
                        int dayNumber = report.getDay();
                        // SparseIntArray.get returns 0 for a day with no entry, so an unknown day
                        // scrolls to position 0; a null map gives -1.
                        int pos = maps == null ? -1 : maps.get(dayNumber);

                        // Day 1 or lower scrolls flush to the top. Otherwise the offset is
                        // negative: with topMargin 120 and dayGroupHeight 50 it is -120 in my
                        // trips and -(120 + 100) = -220 elsewhere; with topMargin 0 it is -50 or
                        // -300.
                        int virsibleY = dayNumber <= 1
                                ? 0
                                : topMargin > 0
                                        ? -(topMargin + (isMyTrips ? 0 : dayGroupHeight << 1))
                                        : -dayGroupHeight * (isMyTrips ? 1 : 6);

                        // Scrolls the held target to the day's position with that offset, then
                        // runs whatever wrappedScrollTo2 holds.
                        contentApplicationInfoView.target.scrollTo(pos, virsibleY);
                        wrappedScrollTo2.run();
                        return;
                    }

                    case "none_to_edit": {
                        // Without day positions the tap is ignored.
                        if (maps == null) {
                            return;
                        }

                        boolean flag3 = editModeHost.getAsBoolean();

                        dayGroupClickModule.getClass();
                        // Deleting from this mode needs the requestMember flag, edit mode and a
                        // trip.
                        if (activityFlag && flag3 && tripRequest != null) {
                            report.getTripDay();
                            // With more than one day position, only the tapped day's number is
                            // sent, for example ["3"]; with one, the minimum-duration snackbar
                            // shows instead.
                            if (maps.size() > 1) {
                                List<String> days = new ArrayList<>();
                                days.add(String.valueOf(report.getDay()));
                                DeleteTripDay action = new DeleteTripDay(requestMember, tripRequest, days);
                                boolean success = action.execute(activity, deleteTripDayCallback);
                                operationSucceededActivityHost.setResult(success);
                                return;
                            }

                            Snackbar.make(swipeRefreshLayout, R.string._the_duration_of_a_trip_must_be_at_least_one_day, -1).show();
                        }
                        return;
                    }
                }
                // Reached only for a mode other than the three handled above.
                break;
            }
        }
    }
}
