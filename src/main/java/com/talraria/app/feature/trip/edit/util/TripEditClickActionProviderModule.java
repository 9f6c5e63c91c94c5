/*
 * Builds and caches three bundles of click actions for the trip edit screen: message board,
 * overflow menu and add-place plan actions. Each getter wraps the given callbacks in small action
 * objects, each tagged with a byte, and often wraps a wrapper again under a second tag. It then
 * hands them, with the activity, to a bridge object. The first call builds the bridge and stores
 * it in a field, and later calls return that same object and ignore their arguments. The callbacks
 * from the first call therefore stay in effect for the life of this provider.
 */
package com.talraria.app.feature.trip.edit.util;

import android.view.View;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DuplicatePoiWrapper;

import unnamed.ActivityAction;
import unnamed.BoardAction;
import unnamed.CopyAction;
import unnamed.CopyCallback;
import unnamed.EditActionCallback;
import unnamed.FlagAction;
import logging.AppLogger;
import unnamed.OverflowCallback;
import unnamed.PairedAction;
import unnamed.PoiCallback;
import unnamed.ProviderAction;
import unnamed.SeqAction;
import unnamed.SupplierAction;
import unnamed.TaggedAction;
import unnamed.TaggedCallback;

public class TripEditClickActionProviderModule {

    /**
     * Empty marker interfaces that declare no methods.
     */
    public interface VoidAction { }
    public interface IntentAction { }
    public interface ContentAction { }
    public interface TripAction { }
    public interface TripRequestSupplier { }
    public interface BoolSupplier { }
    public interface FlightLaunchAction { }
    public interface DeleteOnePoiAction { }
    public interface CollectionImportAction { }

    /**
     * Each cache field starts null and is filled by its getter on first use; nothing here clears
     * it.
     */
    private TripEditMessageBoardClickModule.BoardActions mMessageBoardActions;
    private TripEditOverflowCallbackModule.OverflowActions mOverflowActions;
    private TripEditPlanAddPoiClickModule.PlanAddPoiActions mPlanAddPoiActions;

    /**
     * Returns the cached message board actions, building them on the first call only.
     */
    public final TripEditMessageBoardClickModule.BoardActions getMessageBoardActions(
            TripPlansEditActivity activity,
            TripEditUiActionFactoryModule uiActionFactory,
            TripEditActivityResultLauncher launcher,
            EditActionCallback importCollections,
            EditActionCallback getCollections,
            EditActionCallback itinerary) {
        if (mMessageBoardActions == null) {
            // Import collections is tagged on its own, while itinerary and get-collections are
            // paired into one action.
            TaggedAction importAction = new TaggedAction(importCollections, (byte) 10);
            PairedAction itineraryAction = new PairedAction(itinerary, getCollections, (byte) 16);
            // Both the import and itinerary actions get a second BoardAction wrapper, with its own
            // tag, before reaching the bridge.
            mMessageBoardActions = new TripEditMessageBoardActionsBridge(
                    activity,
                    launcher,
                    new BoardAction(importAction, (byte) 7),
                    new BoardAction(itineraryAction, (byte) 8));
        }
        // Example: a first call with callbacks A, B, C builds the bridge from them; a second call
        // with D, E, F returns that bridge, still holding A, B and C.
        return mMessageBoardActions;
    }

    public final TripEditOverflowCallbackModule.OverflowActions getOverflowActions(
            TripPlansEditActivity activity,
            TripEditUiActionFactoryModule uiActionFactory,
            TripEditClickGuardModule clickGuardModule,
            TripEditDeleteConfirmModule deleteConfirmModule,
            TripEditClickResolverModule clickResolverModule,
            DuplicatePoiWrapper.CopyPoiWrapperCallback copyPoiWrapperCallback,
            EditActionCallback callbackEditTrip,
            EditActionCallback callbackCoPilot,
            EditActionCallback tripRequestSupplier,
            AppLogger logger2,
            EditActionCallback callbackAirInfo,
            OverflowCallback callbackAirTicket,
            ActivityAction callbackDeletePoi,
            ActivityAction callbackDeletePoiDone,
            PoiCallback callbackReceiveInstantTranslate,
            ActivityAction callbackActivityIntent,
            CopyCallback callbackActivityVoid,
            EditActionCallback callbackActivityTrip) {
        // Inner wrappers wrap each callback first; the bridge then receives most of them wrapped
        // once more.
        if (mOverflowActions == null) {
            TaggedAction editTripAction = new TaggedAction(callbackEditTrip, (byte) 5);
            TaggedAction coPilotAction = new TaggedAction(callbackCoPilot, (byte) 12);
            SupplierAction tripRequestAction = new SupplierAction(tripRequestSupplier);
            // The logger is wrapped the same way as the callbacks, so it reaches the bridge as a
            // tagged action.
            TaggedAction loggerAction = new TaggedAction(logger2, (byte) 13);
            SeqAction airInfoAction = new SeqAction(callbackAirInfo, (byte) 1);
            ProviderAction airTicketAction = new ProviderAction(callbackAirTicket, (byte) 2);
            TaggedAction deletePoiAction = new TaggedAction(callbackDeletePoi, (byte) 14);
            TaggedAction deletePoiDoneAction = new TaggedAction(callbackDeletePoiDone, (byte) 15);
            FlagAction translateAction = new FlagAction(callbackReceiveInstantTranslate, (byte) 0);
            ProviderAction intentAction = new ProviderAction(callbackActivityIntent, (byte) 1);
            CopyAction voidAction = new CopyAction(callbackActivityVoid, (byte) 1);
            TaggedAction tripAction = new TaggedAction(callbackActivityTrip, (byte) 11);
            // Bridge arguments are positional: swapping two wrappers of the same class still
            // compiles but hands the bridge the wrong callback. deleteConfirmModule and activity
            // go in both directly and inside wrappers.
            mOverflowActions = new TripEditOverflowActionsBridge(
                    activity,
                    clickGuardModule,
                    deleteConfirmModule,
                    clickResolverModule,
                    copyPoiWrapperCallback,
                    new TaggedAction(editTripAction, (byte) 27),
                    new TaggedCallback(coPilotAction, (byte) 1),
                    new TaggedCallback(tripRequestAction, (byte) 2),
                    new TaggedCallback(loggerAction, (byte) 3),
                    new TaggedCallback(airTicketAction, (byte) 4),
                    new TaggedCallback(deletePoiAction, (byte) 5),
                    new TaggedCallback(deletePoiDoneAction, (byte) 7),
                    new PairedAction(deleteConfirmModule, activity, (byte) 20),
                    new TaggedCallback(translateAction, (byte) 8),
                    new TaggedCallback(intentAction, (byte) 9),
                    new TaggedAction(voidAction, (byte) 28),
                    new TaggedAction(airInfoAction, (byte) 29),
                    new ActivityAction(activity, (byte) 3),
                    new TaggedCallback(tripAction, (byte) 0));
        }
        // Later calls skip the block above and return this same instance.
        return mOverflowActions;
    }

    public final TripEditPlanAddPoiClickModule.PlanAddPoiActions getPlanAddPoiActions(
            TripPlansEditActivity activity,
            View rootView,
            TripEditApiActions apiActions,
            TripEditActivityResultLauncher launcher,
            CreatePoiInTripRequest.CreatePoiInTripCallback createPoiCallback,
            CopyCallback copyPoiWrapperCallback,
            EditActionCallback callbackEditTrip,
            PoiCallback tripRequestSupplier,
            EditActionCallback intentionallyFail,
            EditActionCallback importCollections,
            EditActionCallback getCollections,
            EditActionCallback itinerary,
            EditActionCallback tripEditQuickJumpRegistrar,
            TaggedCallback handleAddContentEvent) {
        // Same build-once pattern as the other getters; the arguments of later calls are not read.
        if (mPlanAddPoiActions == null) {
            // Here the copy callback becomes the outer TaggedAction, and most of the others go to
            // the bridge as TaggedCallback wrappers.
            CopyAction copyAction = new CopyAction(copyPoiWrapperCallback, (byte) 0);
            SupplierAction editTripAction = new SupplierAction(callbackEditTrip);
            FlagAction tripRequestAction = new FlagAction(tripRequestSupplier, (byte) 1);
            TaggedAction failAction = new TaggedAction(intentionallyFail, (byte) 6);
            TaggedAction importAction = new TaggedAction(importCollections, (byte) 7);
            TaggedAction collectionsAction = new TaggedAction(getCollections, (byte) 8);
            SeqAction itineraryAction = new SeqAction(itinerary, (byte) 0);
            TaggedAction quickJumpAction = new TaggedAction(tripEditQuickJumpRegistrar, (byte) 9);
            // The add-content handler is paired with the activity, then wrapped again below.
            PairedAction addContentAction = new PairedAction(handleAddContentEvent, activity, (byte) 15);
            // As with the overflow bridge, order decides which callback fills which slot, so new
            // arguments must follow the bridge constructor's order.
            mPlanAddPoiActions = new TripEditPlanAddPoiActionsBridge(
                    activity,
                    rootView,
                    apiActions,
                    launcher,
                    createPoiCallback,
                    new TaggedAction(copyAction, (byte) 26),
                    new TaggedCallback(editTripAction, (byte) 6),
                    new TaggedCallback(tripRequestAction, (byte) 10),
                    new TaggedCallback(failAction, (byte) 11),
                    new TaggedCallback(importAction, (byte) 12),
                    new TaggedCallback(collectionsAction, (byte) 13),
                    new PairedAction(itineraryAction, activity, (byte) 21),
                    new ActivityAction(activity, (byte) 4),
                    new TaggedCallback(quickJumpAction, (byte) 14),
                    new TaggedCallback(addContentAction, (byte) 15));
        }
        // Returned as is on every later call.
        return mPlanAddPoiActions;
    }
}
