/*
 * Turns one answer event from the trip editor into one edit on the tapped itinerary slot. It reads
 * the event's payload and calls swipeStatusController(true) on the swipe holder's activity. It
 * then picks an action from the slot's wrapper and that payload: a detail result replaces or
 * creates a place, a custom place request does the same through callbacks, and a non-empty list
 * inserts many places. Detail-based replace and create run as request objects that report to
 * callbacks, while custom ones go straight to the callbacks after the reset runnable. Event
 * listeners are re-registered at the end, whatever action was picked.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.ReplacePoi;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.poi.query.result.detail.DetailResult;

import java.util.List;

import unnamed.ActivityHolder;
import logging.AppLogger;

public class TripEditAnsEventFlowModule {

    public interface TripRequestSupplier { }
    public interface SwipeStatusAction { }
    public interface SetShareDialogFlagAction { }
    public interface VoidAction { }
    public interface BoolInsertPoisAction { }

    /**
     * Acts on one answer event for the slot in poiSeqItem. With no item or no wrapper it does only
     * the swipe call and the listener re-registration.
     */
    public static void handleAnsEvent(
            TripPlansEditActivity activity,
            Events.AnsEvent ansEvent,
            Member member,
            PoiSeqItem poiSeqItem,
            TripEditAnsEventResolverModule tripEditAnsEventResolverModule,
            TripEditAnsEventActionModule tripEditAnsEventActionModule,
            TripEditApiActions tripEditApiActions,
            ActivityHolder activityHolder,
            ReplacePoi.ReplacePoiInTripCallback replacePoiCallback,
            CreatePoiInTripRequest.CreatePoiInTripCallback createPoiCallback,
            ActivityHolder resetRunnableHolder,
            ActivityHolder addManyPoisHolder,
            ActivityHolder swipeHolder,
            AppLogger logger2) {

        // The trip request is read from the holder's activity, while the requests below run
        // against the activity argument.
        final TripPlansEditActivity activityGot = activityHolder.activity;
        final boolean isInsertMany = ansEvent.isInsertMany();
        // Only insert-many events expose a list; for any other event it stays null, so the
        // INSERT_MANY_POIS branch cannot be chosen.
        final List insertPoiList = isInsertMany ? ansEvent.getPoiList() : null;
        final DetailResult detailResult = ansEvent.getDetailResult();
        final POIInTripRequest poiInTripRequest = ansEvent.getPoiInTripRequest();
        // Runs before any check, so it happens even when the event ends up ignored.
        swipeHolder.activity.swipeStatusController(true);

        // A missing item or wrapper skips the whole decision and action.
        final PoiInTripWrapper poiInTripWrapper = poiSeqItem != null ? poiSeqItem.getWrapper() : null;
        if (poiInTripWrapper != null) {
            // Resolve which action the answer event asks for
            boolean hasPoi = poiInTripWrapper.hasPoi();
            TripEditAnsEventResolverModule.ResolveResult rr;

            // Precedence: a detail result wins over a custom request, which wins over a bulk list.
            // Example: detail result present, slot has no place, not insert-many, add-in-middle
            // true gives CREATE_FROM_DETAIL with the flag true; the same event with insert-many
            // set gives IGNORE.
            if (detailResult != null) {
                rr = hasPoi
                        ? new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.REPLACE_FROM_DETAIL, false)
                        : (ansEvent.isInsertMany()
                        ? new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.IGNORE, false)
                        : new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.CREATE_FROM_DETAIL, ansEvent.isAddPoiInMiddle()));
            } else if (poiInTripRequest != null && ansEvent.isCustomPoi()) {
                // A request counts only when the event is flagged custom; an unflagged request
                // falls through to the list check.
                rr = hasPoi
                        ? new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.REPLACE_FROM_CUSTOM_POI, false)
                        : new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.CREATE_FROM_CUSTOM_POI, false);
            } else if (insertPoiList != null && !insertPoiList.isEmpty()) {
                rr = new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.INSERT_MANY_POIS, false);
            } else {
                rr = new TripEditAnsEventResolverModule.ResolveResult(TripEditAnsEventResolverModule.ActionType.IGNORE, false);
            }

            // Only CREATE_FROM_DETAIL can carry a true add-in-middle flag; every other result is
            // built with false.
            switch (rr.getActionType()) {
                case REPLACE_FROM_DETAIL: {
                    if (detailResult != null) {
                        TripRequest tripRequest = activityGot.tripRequest();
                        // If the member, trip request, detail result or wrapper is null, the
                        // replace is skipped with no message.
                        if (!TripEditApiActions.hasNull(member, tripRequest, detailResult, poiInTripWrapper)) {
                            new ReplacePoi(member, tripRequest, detailResult, poiInTripWrapper)
                                    .execute(activity, replacePoiCallback);
                        }
                    }
                    break;
                }
                case CREATE_FROM_DETAIL: {
                    if (detailResult != null) {
                        TripRequest tripRequest = activityGot.tripRequest();
                        boolean addPoiInMiddle = rr.getAddPoiInMiddle();
                        if (!TripEditApiActions.hasNull(member, tripRequest, detailResult, poiInTripWrapper)) {
                            CreatePoiInTripRequest createRequest = new CreatePoiInTripRequest(member, tripRequest,
                                    detailResult, poiInTripWrapper);
                            // The flag is set before execute so the request carries it when it
                            // runs.
                            createRequest.setAddPoiInMiddle(addPoiInMiddle);
                            createRequest.execute(activity, createPoiCallback);
                        }
                    }
                    break;
                }
                case REPLACE_FROM_CUSTOM_POI:
                    if (poiInTripRequest != null) {
                        // The reset runnable runs before the callback, and only when there is a
                        // request to hand over.
                        resetRunnableHolder.run();
                        replacePoiCallback.replaceCustomPoi(activity, poiInTripWrapper, poiInTripRequest);
                    }
                    break;
                case CREATE_FROM_CUSTOM_POI:
                    if (poiInTripRequest != null) {
                        resetRunnableHolder.run();
                        createPoiCallback.createCustomPoi(activity, poiInTripWrapper, poiInTripRequest);
                    }
                    break;
                case INSERT_MANY_POIS:
                    // Uses the list captured above, which is non-empty whenever this case is
                    // reached.
                    addManyPoisHolder.activity.insertPois(insertPoiList);
                    break;
                default:
                    break;
            }
        }

        // Listeners are re-registered whether or not a slot was found or an action ran.
        Events.getInstance().reregisterAll();
    }
}
