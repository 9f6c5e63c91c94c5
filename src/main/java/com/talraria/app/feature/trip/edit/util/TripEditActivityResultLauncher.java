/*
 * Registers the trip-edit screen's activity-result launchers and routes each result either to a
 * handler object or back into the edit activity. The constructor stores the host activity and two
 * providers. Most register methods first call areDependenciesReady and do nothing if any of those
 * references is null, which leaves their launcher fields null. Each register method has to run
 * before its matching start method, because startLauncher silently skips a null launcher. The
 * add-flight flow shares one field: startAddFlight stores the target day, and handleFlightResult
 * reads it, sends the add-flight request and resets it to zero.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddFlightRequest;
import com.talraria.app.request.cloud.AddProductPoi;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.BookingHandler;
import unnamed.EditResultHandler;
import unnamed.ItemResultHandler;
import unnamed.LaunchOptions;
import unnamed.LoginResultHandler;
import unnamed.PlanResultHandler;
import unnamed.PoiResultHandler;
import androidx.recyclerview.widget.SortedList;
import unnamed.RequestCallback;
import unnamed.ResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ResultHostActivity;
import unnamed.TripResultHandler;

public class TripEditActivityResultLauncher {

    /**
     * registerLauncher passes each key to EditResultHandler together with its callback. Each key
     * belongs to one launcher field.
     */
    private static final String LAUNCHER_ADD_FLIGHT = "launchAddFlight";
    private static final String LAUNCHER_ADD_POI_FROM_BOOKINGS = "launchAddPoiFromBookings";
    private static final String LAUNCHER_ADD_POI_FROM_COLLECTION = "launchAddPoiFromCollection";
    private static final String LAUNCHER_ALIAS_NAME_MODIFY = "launchAliasNameModify";
    private static final String LAUNCHER_COMMENT_AFTER_LOGIN = "launchCommentAfterLogin";
    private static final String LAUNCHER_COPY_TRIP_AFTER_LOGIN = "launchCopyTripAfterLogin";
    private static final String LAUNCHER_COPY_TRIP_FROM_DISCOVER_ARTICLE = "launchCopyTripFromDiscoverArticle";
    private static final String LAUNCHER_EDIT_TRIP_CONTAINER = "launchEditTripContainer";
    private static final String LAUNCHER_EDIT_TRIP_DAY_TEXT_NOTE = "launchEditTripDayTextNote";
    private static final String LAUNCHER_ENTER_TRIP_PLAN_ROUTE = "launchEnterTripPlanRoute";
    private static final String LAUNCHER_EXISTED_BOOKINGS = "launchExistedBookings";
    private static final String LAUNCHER_LIKE_ARTICLE_AFTER_LOGIN = "launchLikeArticleAfterLogin";
    private static final String LAUNCHER_PUT_POI_INTO_MY_TRIP = "launchPutPoiIntoMyTrip";
    private static final String LAUNCHER_REVIEW_ORDER_FROM_TRIP = "launchReviewOrderFromTrip";
    private static final String LAUNCHER_SEND_ITINERARY = "launchSendItinerary";
    private static final String LAUNCHER_SHARE_TRIP_AFTER_LOGIN = "launchShareTripAfterLogin";
    private static final String LAUNCHER_WATCH_LOCK_STATUS = "launchWatchLockStatusFromTrip";

    private static final long AFTER_LOGIN_RETRY_DELAY_MS = 450L;
    private final TripEditActivityResultDiffDebugModule mResultDiffDebugModule = new TripEditActivityResultDiffDebugModule();

    /**
     * The constructor sets these host references and providers. areDependenciesReady needs all
     * four to be non-null before most registrations go ahead.
     */
    private ResultHostActivity mComponentActivity;
    private TripPlansEditActivity mActivity;
    private DayCountProvider mDayCountProvider;
    private TripRequestProvider mTripRequestProvider;

    /**
     * Each launcher stays null until its register method runs. A start method aimed at a null
     * launcher does nothing.
     */
    private ActivityResultLauncher mAddFlightLauncher;
    private ActivityResultLauncher mAddPoiFromBookingsLauncher;
    private ActivityResultLauncher mAddPoiFromCollectionLauncher;
    private ActivityResultLauncher mAliasNameModifyLauncher;
    private ActivityResultLauncher mCommentAfterLoginLauncher;
    private ActivityResultLauncher mCopyTripAfterLoginLauncher;
    private ActivityResultLauncher mCopyTripFromDiscoverArticleLauncher;
    private ActivityResultLauncher mEditTripContainerLauncher;
    private ActivityResultLauncher mEditTripDayTextNoteLauncher;
    private ActivityResultLauncher mEnterTripPlanRouteLauncher;
    private ActivityResultLauncher mExistedBookingsLauncher;
    private ActivityResultLauncher mLikeArticleAfterLoginLauncher;
    private ActivityResultLauncher mPutPoiIntoMyTripLauncher;
    private ActivityResultLauncher mReviewOrderFromTripLauncher;
    private ActivityResultLauncher mSendItineraryLauncher;
    private ActivityResultLauncher mShareTripAfterLoginLauncher;
    private ActivityResultLauncher mWatchLockStatusFromTripLauncher;

    /**
     * The day chosen by startAddFlight. handleFlightResult reads it and clears it. Zero means no
     * flight insert is pending, so a result that arrives while it is zero sends no request.
     */
    private int mInsertFlightToSomeday;

    /**
     * The same activity fills both host fields, and the two handler arguments fill the provider
     * fields unchecked. A null argument therefore makes areDependenciesReady block later
     * registrations.
     */
    public TripEditActivityResultLauncher(
            TripPlansEditActivity activity,
            TripResultHandler tripRequestProvider,
            TripResultHandler dayCountProvider) {
        mComponentActivity = activity;
        mActivity = activity;
        mTripRequestProvider = tripRequestProvider;
        mDayCountProvider = dayCountProvider;
    }

    public interface IntAction {
    }

    public interface IntentAction {
    }

    public interface ViewDelayAction {
    }

    public interface ActivityResultDataAction {
    }

    public interface StringAction {
    }

    public interface StringListAction {
    }

    public interface BoolAction {
    }

    /**
     * Supplies the day count the screen currently shows. handleTripResult compares it with the
     * trip's own day count.
     */
    public interface DayCountProvider {
        int getDayCount();
    }

    public interface TripRequestAction {
    }

    /**
     * Supplies the current trip, or null, at the moment a result arrives rather than when the
     * launcher was registered.
     */
    public interface TripRequestProvider {
        TripRequest get();
    }

    /**
     * Only a non-empty id equal to the item's id matches. A null item or an empty objectId gives
     * false, and equal ids such as "a" and "a" give true.
     */
    public static boolean isSameObjectId(POIInTripRequest poiInTrip, String objectId) {
        String currentId = poiInTrip == null ? null : poiInTrip.getObjectId();
        return !TextUtils.isEmpty(objectId) && objectId.equals(currentId);
    }

    /**
     * Refreshes the row of the focused wrapper held by the activity's wrapper manager, then
     * returns that wrapper, which may be null.
     */
    public static PoiInTripWrapper notifyWrapperChanged(TripPlansEditActivity activity, MyTripPlansEditItemAdapter adapter) {
        RecyclerView.Adapter<?> recyclerAdapter = adapter;
        PoiInTripWrapperMgr poiMgr = PoiInTripWrapperMgr.get(activity);
        PoiInTripWrapper wrapper = poiMgr.getFocusedWrapper();
        SortedList tripWrappers = poiMgr.getWrapperList();

        // With no adapter argument, this falls back to the activity's recycler view adapter. If
        // that is missing too, nothing is notified, but the wrapper is still returned.
        if (recyclerAdapter == null) {
            recyclerAdapter = activity.mRecyclerView == null
                    ? null
                    : (RecyclerView.Adapter<?>) activity.mRecyclerView.getAdapter();
        }

        int wrapperPosition = -1;
        if (wrapper != null && tripWrappers != null) {
            wrapperPosition = tripWrappers.indexOf(wrapper);
            // SortedList.indexOf gives -1 when the wrapper is not in the list. In that case the
            // loop looks for a listed item whose source is that exact wrapper object, matched by
            // identity.
            if (wrapperPosition <= -1) {
                for (int i = 0, length = tripWrappers.size(); i < length; i++) {
                    PoiInTripWrapper candidate = (PoiInTripWrapper) tripWrappers.get(i);
                    if (candidate != null && candidate.getSource() == wrapper) {
                        wrapperPosition = i;
                        break;
                    }
                }
            }
        }

        if (recyclerAdapter != null) {
            // A found position refreshes a single row; otherwise every row is refreshed. For
            // example, 5 items and no match give notifyItemRangeChanged(0, 5). An empty adapter
            // gets no call at all.
            if (wrapperPosition > -1) {
                recyclerAdapter.notifyItemChanged(wrapperPosition);
            } else if (recyclerAdapter.getItemCount() > 0) {
                recyclerAdapter.notifyItemRangeChanged(0, recyclerAdapter.getItemCount());
            }
        }

        return wrapper;
    }

    /**
     * Wraps the caller's callback, along with the key and both providers, in an EditResultHandler
     * and registers it for a plain start-for-result contract. AndroidX requires this registration
     * to happen before the host activity reaches STARTED.
     */
    public final ActivityResultLauncher registerLauncher(
            ResultHostActivity componentActivity,
            TripPlansEditActivity activity,
            TripRequestProvider tripRequestProvider,
            DayCountProvider dayCountProvider,
            String key,
            ResultCallback resultCallback) {
        EditResultHandler callback =
                new EditResultHandler(this, activity, tripRequestProvider, dayCountProvider, key, resultCallback);

        return componentActivity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), callback);
    }

    /**
     * Registers the day-note, alias, put-POI and send-itinerary launchers. Each gets its own
     * result handler, bound to the given adapter or recycler view.
     */
    public final void registerItemLaunchers(
            MyTripPlansEditItemAdapter adapter,
            RecyclerView recyclerView,
            TripResultHandler setCalibrateDayStartTimeRunnable) {
        if (!areDependenciesReady()) {
            return;
        }

        mEditTripDayTextNoteLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_EDIT_TRIP_DAY_TEXT_NOTE,
                new ItemResultHandler(this, mActivity, adapter, (byte) 1));

        mAliasNameModifyLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_ALIAS_NAME_MODIFY,
                new ItemResultHandler(this, mActivity, adapter, (byte) 0));

        mPutPoiIntoMyTripLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_PUT_POI_INTO_MY_TRIP,
                new PoiResultHandler(recyclerView, adapter, setCalibrateDayStartTimeRunnable, mActivity, (byte) 19));

        mSendItineraryLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_SEND_ITINERARY,
                new PlanResultHandler(mActivity, (byte) 0));
    }

    /**
     * Registers the copy-from-article, lock-status and route launchers. The route handler is also
     * given the swipe layout and the adapter.
     */
    public final void registerRefreshLaunchers(
            SwipeRefreshLayout swipeRefreshLayout,
            MyTripPlansEditItemAdapter adapter,
            TripResultHandler setCalibrateDayStartTimeRunnable) {
        if (!areDependenciesReady()) {
            return;
        }

        mCopyTripFromDiscoverArticleLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_COPY_TRIP_FROM_DISCOVER_ARTICLE,
                new PlanResultHandler(mActivity, (byte) 2));

        mWatchLockStatusFromTripLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_WATCH_LOCK_STATUS,
                new RequestCallback(mTripRequestProvider, setCalibrateDayStartTimeRunnable, (byte) 13));

        mEnterTripPlanRouteLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_ENTER_TRIP_PLAN_ROUTE,
                new EditResultHandler(this, mActivity, mTripRequestProvider, swipeRefreshLayout, adapter, (byte) 7));
    }

    /**
     * True only when the host activity, the edit activity and both providers are all set. Register
     * methods that check this skip every one of their launchers otherwise.
     */
    public final boolean areDependenciesReady() {
        return mComponentActivity != null && mActivity != null && mTripRequestProvider != null && mDayCountProvider != null;
    }

    /**
     * Reads the trip again when the result arrives. If its day count differs from the shown count,
     * for example 4 days against 3 shown, the activity reloads and the result is not forwarded. A
     * null trip or equal counts pass the result on to tripUpdatedRunnable.
     */
    public final void handleTripResult(
            TripPlansEditActivity activity,
            TripRequestProvider tripRequestProvider,
            DayCountProvider dayCountProvider,
            ResultCallback tripUpdatedRunnable,
            ActivityResult result) {
        TripRequest tripRequest = tripRequestProvider.get();
        if (tripRequest != null && tripRequest.days() != dayCountProvider.getDayCount()) {
            activity.reload(false);
            mResultDiffDebugModule.getClass();
            return;
        }
        tripUpdatedRunnable.onResult(result);
        mResultDiffDebugModule.getClass();
    }

    /**
     * Adds the flight returned by the route screen to the day that startAddFlight saved.
     */
    public final void handleFlightResult(
            TripPlansEditActivity activity,
            TripRequestProvider tripRequestProvider,
            TripEditApiActions eventActions,
            TripEditDomainActions tripResultHandler,
            TripEditCollaborationDispatcher eventBridge,
            SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView recyclerView,
            ActivityResult result) {
        Intent data = result.getData();
        TripRequest tripRequest = tripRequestProvider.get();
        // A missing intent or a missing extra leaves the flight part null, and then no request is
        // sent.
        FalconRequest.FalconPart falconPart = data == null
                ? null
                : (FalconRequest.FalconPart) data.getParcelableExtra("_FLIGHT_DETAIL_INPUT");

        // All three conditions must hold: a flight part, a current trip and a pending day above
        // zero.
        if (falconPart != null && tripRequest != null && mInsertFlightToSomeday > 0) {
            // The field is copied first because it is reset to zero at the end of this method.
            int insertFlightToSomeday = mInsertFlightToSomeday;
            EditResultHandler apiCallback = new EditResultHandler(
                    swipeRefreshLayout,
                    tripResultHandler,
                    eventBridge,
                    activity,
                    recyclerView,
                    (byte) 5);
            Object[] args = new Object[]{tripRequest, falconPart, apiCallback};
            boolean started;
            // When TripEditApiActions.intercept claims the arguments, no request is sent here and
            // started stays false.
            if (!TripEditApiActions.intercept(args) && insertFlightToSomeday > 0) {
                RequestApi api = new RequestApi<>(activity, AddFlightRequest.API,
                        AddFlightRequest.AddFlightResult.class, apiCallback);
                api.setBody(new AddFlightRequest(7200L, insertFlightToSomeday, tripRequest.objectId(), falconPart));
                api.execute(ReqCode.ADD_FLIGHT);
                started = true;
            } else {
                started = false;
            }
            // The refresh spinner shows whether a request was sent: on when it was, off when the
            // call was intercepted.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(started);
            }
        }

        // Cleared on every result, including cancelled ones, so a later result cannot reuse a
        // stale day.
        mInsertFlightToSomeday = 0;
        mResultDiffDebugModule.getClass();
    }

    /**
     * Unpacks the result code and data and hands them to the trip-result method of the activity
     * held by the handler.
     */
    public final void deliverTripResult(TripResultHandler tripUpdatedRunnable, ActivityResult result) {
        tripUpdatedRunnable.activity.handleTripActivityResult(result.getResultCode(), result.getData());
        mResultDiffDebugModule.getClass();
    }

    /**
     * Unpacks the result the same way as deliverTripResult, but passes it to the activity's
     * plan-result method.
     */
    public final void deliverPlanResult(PlanResultHandler plansUpdatedRunnable, ActivityResult result) {
        plansUpdatedRunnable.activity.handlePlanActivityResult(result.getResultCode(), result.getData());
        mResultDiffDebugModule.getClass();
    }

    /**
     * The intent is built only for a non-null trip and a non-zero day. A day of zero or less
     * returns before any state changes.
     */
    public final void startAddFlight(TripPlansEditActivity activity, TripRequest tripRequest, int somedayId) {
        Intent intent = tripRequest == null || somedayId == 0
                ? null : TripRouteActivity.addFlight(activity, tripRequest, somedayId, false);
        if (somedayId <= 0) {
            return;
        }

        // Stored before launching so that handleFlightResult can find the target day when the
        // result comes back.
        mInsertFlightToSomeday = somedayId;
        startLauncher(mAddFlightLauncher, intent, null);
    }

    public final void startAddPoiFromBookings(Intent intent) {
        startLauncher(mAddPoiFromBookingsLauncher, intent, null);
    }

    public final void startAddPoiFromCollection(Intent intent) {
        startLauncher(mAddPoiFromCollectionLauncher, intent, null);
    }

    public final void startAliasNameModify(Intent intent, LaunchOptions launchOptions) {
        startLauncher(mAliasNameModifyLauncher, intent, launchOptions);
    }

    public final void startCopyTripAfterLogin(Intent intent) {
        startLauncher(mCopyTripAfterLoginLauncher, intent, null);
    }

    public final void startCopyTripFromDiscoverArticle(Intent intent) {
        startLauncher(mCopyTripFromDiscoverArticleLauncher, intent, null);
    }

    public final void startEditTripContainer(Intent intent) {
        startLauncher(mEditTripContainerLauncher, intent, null);
    }

    public final void startEditTripDayTextNote(Intent intent) {
        startLauncher(mEditTripDayTextNoteLauncher, intent, null);
    }

    public final void startEnterTripPlanRoute(Intent intent, LaunchOptions launchOptions) {
        startLauncher(mEnterTripPlanRouteLauncher, intent, launchOptions);
    }

    public final void startExistedBookings(Intent intent) {
        startLauncher(mExistedBookingsLauncher, intent, null);
    }

    /**
     * Every start method goes through here. A null launcher (its register method has not run or
     * was skipped) or a null intent drops the launch without an error. Launch options may be null.
     */
    public final void startLauncher(ActivityResultLauncher launcher, Intent intent, LaunchOptions launchOptions) {
        if (launcher == null || intent == null) {
            return;
        }

        mResultDiffDebugModule.getClass();
        launcher.launch(intent, launchOptions);
    }

    public final void startPutPoiIntoMyTrip(Intent intent, LaunchOptions launchOptions) {
        startLauncher(mPutPoiIntoMyTripLauncher, intent, launchOptions);
    }

    public final void startReviewOrderFromTrip(Intent intent) {
        startLauncher(mReviewOrderFromTripLauncher, intent, null);
    }

    public final void startWatchLockStatus(Intent intent) {
        startLauncher(mWatchLockStatusFromTripLauncher, intent, null);
    }

    /**
     * The lambda captures these collaborators, so the flight result is handled with the objects
     * passed in here. The trip itself is read from the provider only when the result arrives.
     */
    public final void registerAddFlightLauncher(
            TripEditApiActions eventActions,
            TripEditDomainActions tripResultHandler,
            TripEditCollaborationDispatcher eventBridge,
            SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView recyclerView) {
        if (!areDependenciesReady()) {
            return;
        }

        mAddFlightLauncher = mComponentActivity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    handleFlightResult(
                            mActivity,
                            mTripRequestProvider,
                            eventActions,
                            tripResultHandler,
                            eventBridge,
                            swipeRefreshLayout,
                            recyclerView,
                            (ActivityResult) result);
                });
    }

    /**
     * Registers directly on the given activity and is not gated by areDependenciesReady.
     */
    public final void registerAddPoiFromCollectionLauncher(TripPlansEditActivity activity, TripResultHandler tripUpdatedRunnable) {
        mAddPoiFromCollectionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RequestCallback(this, tripUpdatedRunnable, (byte) 12));
    }

    /**
     * The three login launchers share resultHandler and differ only in the view id given to
     * LoginResultHandler. The like-article launcher uses a RequestCallback with the article
     * handler instead.
     */
    public final void registerLoginLaunchers(
            TripResultHandler resultHandler,
            TripResultHandler articleResultHandler) {
        if (!areDependenciesReady()) {
            return;
        }

        mCommentAfterLoginLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_COMMENT_AFTER_LOGIN,
                new LoginResultHandler((byte) 6, R.id.smtComments, resultHandler));

        mCopyTripAfterLoginLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_COPY_TRIP_AFTER_LOGIN,
                new LoginResultHandler((byte) 6, R.id.smtCopyTrip, resultHandler));

        mShareTripAfterLoginLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_SHARE_TRIP_AFTER_LOGIN,
                new LoginResultHandler((byte) 6, R.id.smtShareTrip, resultHandler));

        mLikeArticleAfterLoginLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_LIKE_ARTICLE_AFTER_LOGIN,
                new RequestCallback(articleResultHandler, mTripRequestProvider, (byte) 14));
    }

    /**
     * The existing-bookings handler gets both schedule callbacks, while each of the two booking
     * handlers gets its own runnable.
     */
    public final void registerBookingLaunchers(
            AddProductPoi.CheckPoiInTripCallback createAfterTripFetchLatestScheduleCallback,
            CreatePoiInTripRequest.CreatePoiInTripCallback updateAfterTripFetchLatestScheduleCallback,
            TripResultHandler setCalibrateDayStartTimeRunnable,
            TripResultHandler openAddPoiToSomedayRunnable,
            TripResultHandler addPoiToSomedayRunnable) {
        if (!areDependenciesReady()) {
            return;
        }

        mExistedBookingsLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_EXISTED_BOOKINGS,
                new PoiResultHandler(setCalibrateDayStartTimeRunnable, mActivity, createAfterTripFetchLatestScheduleCallback, updateAfterTripFetchLatestScheduleCallback, (byte) 20));

        mAddPoiFromBookingsLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_ADD_POI_FROM_BOOKINGS,
                new BookingHandler(openAddPoiToSomedayRunnable, (byte) 4));

        mReviewOrderFromTripLauncher = registerLauncher(mComponentActivity, mActivity, mTripRequestProvider, mDayCountProvider,
                LAUNCHER_REVIEW_ORDER_FROM_TRIP,
                new BookingHandler(addPoiToSomedayRunnable, (byte) 3));
    }

    /**
     * Like the collection launcher, this registers straight on the given activity without the
     * dependency check.
     */
    public final void registerEditTripContainerLauncher(
            TripPlansEditActivity activity,
            PlanResultHandler plansUpdatedRunnable) {
        mEditTripContainerLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RequestCallback(this, plansUpdatedRunnable, (byte) 11));
    }
}
