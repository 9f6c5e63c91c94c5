/*
 * Serves the trip editor's plan and add-POI verbs. Most calls go straight to a callback from the
 * activity, but createPoi and createPoiFromData build a CreatePoiInTripRequest themselves and
 * report whether it started through ManualRequestAction.setRequesting. The trip is fetched from
 * TripRequestProvider on each such call rather than stored. If TripEditApiActions.hasNull finds a
 * null member, trip, POI data or wrapper, false is reported and nothing is sent. A few verbs act
 * directly: logEvent writes the add-POI source into AppParams, putTripContainer uses a static
 * POIInTripRequest helper, and showSnackBarError shows a short Snackbar on the given anchor.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.poi.query.result.detail.DetailResult;

import java.util.List;

import unnamed.CollectionsItemCallback;
import com.google.android.material.snackbar.Snackbar;

/**
 * Implements {@link TripEditPlanAddPoiClickModule.PlanAddPoiActions} by forwarding
 * each verb to the action supplied by the Activity.
 */
public class TripEditPlanAddPoiActionsBridge implements TripEditPlanAddPoiClickModule.PlanAddPoiActions {

    /**
     * The activity passed in, used as the Context for executing create requests and for
     * putTripContainer.
     */
    private final Context mContext;
    /**
     * The View that the error Snackbar is attached to.
     */
    private final View mSnackBarAnchor;
    private final TripEditApiActions mApiActions;
    private final TripEditActivityResultLauncher mResultLauncher;
    private final CreatePoiInTripRequest.CreatePoiInTripCallback mCreatePoiInTripCallback;
    private final IntentWithWrapperAction mConsiderLastPoiAction;
    private final BoolProvider mIsManualRequestIdleProvider;
    private final ManualRequestAction mBeginManualRequestAction;
    /**
     * Queried each time a POI is created, so the trip current at that moment is used.
     */
    private final TripRequestProvider mTripRequestProvider;
    private final VoidAction mPlanWithAiAction;
    private final TripRequestAction mAddHotelAction;
    private final IntentAction mDefaultIntentAction;
    private final VisionBottomSheetAction mVisionBottomSheetAction;
    private final DataDayAction mLaunchCollectionAction;
    private final TripDayAction mLaunchFlightAction;

    public TripEditPlanAddPoiActionsBridge(TripPlansEditActivity context, View snackBarAnchor,
                                         TripEditApiActions apiActions,
                                         TripEditActivityResultLauncher resultLauncher,
                                         CreatePoiInTripRequest.CreatePoiInTripCallback createPoiInTripCallback,
                                         IntentWithWrapperAction considerLastPoiAction,
                                         BoolProvider isManualRequestIdleProvider,
                                         ManualRequestAction beginManualRequestAction,
                                         TripRequestProvider tripRequestProvider,
                                         VoidAction planWithAiAction,
                                         TripRequestAction addHotelAction,
                                         IntentAction defaultIntentAction,
                                         VisionBottomSheetAction visionBottomSheetAction,
                                         DataDayAction launchCollectionAction,
                                         TripDayAction launchFlightAction) {
        super();
        mContext = context;
        mSnackBarAnchor = snackBarAnchor;
        mApiActions = apiActions;
        mResultLauncher = resultLauncher;
        mCreatePoiInTripCallback = createPoiInTripCallback;
        mConsiderLastPoiAction = considerLastPoiAction;
        mIsManualRequestIdleProvider = isManualRequestIdleProvider;
        mBeginManualRequestAction = beginManualRequestAction;
        mTripRequestProvider = tripRequestProvider;
        mPlanWithAiAction = planWithAiAction;
        mAddHotelAction = addHotelAction;
        mDefaultIntentAction = defaultIntentAction;
        mVisionBottomSheetAction = visionBottomSheetAction;
        mLaunchCollectionAction = launchCollectionAction;
        mLaunchFlightAction = launchFlightAction;
    }

    @Override
    public void addHotel(TripRequest request) {
        mAddHotelAction.addHotel(request);
    }

    @Override
    public boolean isManualRequestIdle() {
        // Reads the provider on every call, so callers see the current state rather than a cached
        // one.
        return mIsManualRequestIdleProvider.get();
    }

    @Override
    public void planWithAi() {
        mPlanWithAiAction.run();
    }

    @Override
    public void createPoi(Member member, PoiInTripWrapper wrapper) {
        // A fresh request with only its data source set.
        POIInTripRequest poiInTripRequest = new POIInTripRequest().setDataSource("7");
        TripRequest tripRequest = mTripRequestProvider.get();
        // setRequesting is called on every path. It gets false when hasNull finds a missing
        // argument, and otherwise whatever execute returns, so the flag is reported to be false
        // whenever nothing was sent.
        mBeginManualRequestAction.setRequesting(
                mApiActions.hasNull(member, tripRequest, poiInTripRequest, wrapper)
                        ? false
                        : new CreatePoiInTripRequest(member, tripRequest, poiInTripRequest, wrapper).execute(mContext, mCreatePoiInTripCallback)
        );
    }

    @Override
    public void startDefaultIntent(Intent intent) {
        mDefaultIntentAction.startDefaultIntent(intent);
    }

    @Override
    public void launchCollection(int dayIndex, List<Data> collectionItems) {
        mLaunchCollectionAction.launchCollection(dayIndex, collectionItems);
    }

    @Override
    public void createPoiFromData(Member member, PoiInTripWrapper wrapper, Data data) {
        TripRequest tripRequest = mTripRequestProvider.get();
        // data is dereferenced before any null check, so it must be non-null. hasNull then checks
        // the converted DetailResult instead.
        DetailResult detailResult = data.toDetailResult();
        boolean requesting = false;
        if (!mApiActions.hasNull(member, tripRequest, detailResult, wrapper)) {
            CreatePoiInTripRequest createRequest = new CreatePoiInTripRequest(member, tripRequest, detailResult, wrapper);
            // Set before execute so it applies to this run. Unlike createPoi, this request starts
            // from an existing DetailResult rather than an empty POIInTripRequest.
            createRequest.setFetchDetail(false);
            requesting = createRequest.execute(mContext, mCreatePoiInTripCallback);
        }
        // requesting stays false when any argument is null, so the flag is still reported on that
        // path, as in createPoi.
        mBeginManualRequestAction.setRequesting(requesting);
    }

    @Override
    public void launchFlight(TripRequest request, int dayIndex) {
        mLaunchFlightAction.launchFlight(request, dayIndex);
    }

    @Override
    public void launchResult(Intent intent) {
        // Routed through the result launcher's bookings entry, not through mDefaultIntentAction.
        mResultLauncher.startAddPoiFromBookings(intent);
    }

    @Override
    public void showVisionBottomSheet(CollectionsItemCallback launchCallback) {
        mVisionBottomSheetAction.showVisionBottomSheet(launchCallback);
    }

    @Override
    public void logEvent(String eventId) {
        // Sets the add-POI source in AppParams to eventId. No tracking event is sent here.
        AppParams.instance().setAddPoiSource(eventId);
    }

    @Override
    public void putTripContainer(Intent intent) {
        // Uses the static helper on POIInTripRequest with this bridge's Context.
        POIInTripRequest.putTripContainer(mContext, intent);
    }

    @Override
    public void considerLastPoi(Intent intent, PoiInTripWrapper wrapper) {
        mConsiderLastPoiAction.considerLastPoi(intent, wrapper);
    }

    @Override
    public void showSnackBarError() {
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(mSnackBarAnchor, R.string.snack_oops, -1).show();
    }

    public interface TripRequestAction {
        void addHotel(TripRequest tripRequest);
    }

    public interface BoolProvider {
        boolean get();
    }

    public interface VoidAction {
        void run();
    }

    /**
     * Told whether a create request was started, on every createPoi and createPoiFromData call.
     */
    public interface ManualRequestAction {
        void setRequesting(boolean requesting);
    }

    /**
     * Supplies the current trip. A null result is caught by hasNull before any request is built.
     */
    public interface TripRequestProvider {
        TripRequest get();
    }

    public interface IntentAction {
        void startDefaultIntent(Intent intent);
    }

    public interface IntentWithWrapperAction {
        void considerLastPoi(Intent intent, PoiInTripWrapper wrapper);
    }

    public interface DataDayAction {
        void launchCollection(int dayIndex, List<Data> collectionItems);
    }

    public interface TripDayAction {
        void launchFlight(TripRequest tripRequest, int dayIndex);
    }

    /**
     * Receives the callback that the sheet is to use, which the bridge passes through unchanged.
     */
    public interface VisionBottomSheetAction {
        void showVisionBottomSheet(CollectionsItemCallback launchCallback);
    }

}
