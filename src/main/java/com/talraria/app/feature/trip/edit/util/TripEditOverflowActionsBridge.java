/*
 * Carries out the overflow actions for one POI in the trip editor by checking state through
 * injected BoolProvider callbacks and then handing the real work to injected action callbacks, so
 * the class keeps no state beyond its final references. Deleting, adding an attraction and copying
 * all need network and permission at the moment of the call. Copying also needs the manual-request
 * idle state, and deleting also needs a member and trip unless demo mode is on. addAttraction,
 * copyPoi and editNote send their tracking event before anything else, so the event is recorded
 * even when a gate then refuses the action.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DuplicatePoiWrapper;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

public class TripEditOverflowActionsBridge implements TripEditOverflowCallbackModule.OverflowActions {

    /**
     * Kept as the FragmentActivity passed in and used as the Context for the search Intent, for
     * opening the expense URL and for duplicating a POI.
     */
    private final FragmentActivity mContext;
    private final TripEditClickGuardModule mClickGuardModule;
    private final TripEditDeleteConfirmModule mDeleteConfirmModule;
    private final TripEditClickResolverModule mClickResolverModule;
    private final DuplicatePoiWrapper.CopyPoiWrapperCallback mCopyPoiCallback;
    /**
     * Each provider is queried when an action runs, so a gate reflects the current network,
     * permission, request and demo state rather than the state at construction.
     */
    private final BoolProvider mHasNetworkProvider;
    private final BoolProvider mHasPermissionProvider;
    private final BoolProvider mIsManualRequestIdleProvider;
    private final BoolProvider mIsDemoProvider;
    private final EventIdAction mSendGaAction;
    private final TextNoteAction mTextNoteAction;
    private final DeleteAction mDeleteOnePoiAction;
    /**
     * Receives the deletion as a Runnable instead of performing it, so confirmDeletePoi itself
     * never deletes a POI that has a note.
     */
    private final RunnableAction mShowDeleteConfirmAction;
    /**
     * Called right after a copy is started. The copy gate reads mIsManualRequestIdleProvider, so
     * these two callbacks together decide whether another copy may begin.
     */
    private final ManualRequestAction mBeginManualRequestAction;
    private final LastAddPoiAction mSetLastAddPoiAction;
    private final IntentWithWrapperAction mConsiderLastPoiAction;
    private final IntentAction mStartActivityAction;
    private final VoidAction mRegisterEventsAction;
    private final VoidAction mOnCloseAction;

    public TripEditOverflowActionsBridge(TripPlansEditActivity context,
                                         TripEditClickGuardModule clickGuardModule,
                                         TripEditDeleteConfirmModule deleteConfirmModule,
                                         TripEditClickResolverModule clickResolverModule,
                                         DuplicatePoiWrapper.CopyPoiWrapperCallback copyPoiCallback,
                                         BoolProvider hasNetworkProvider,
                                         BoolProvider hasPermissionProvider,
                                         BoolProvider isManualRequestIdleProvider,
                                         BoolProvider isDemoProvider,
                                         EventIdAction sendGaAction,
                                         TextNoteAction textNoteAction,
                                         DeleteAction deleteOnePoiAction,
                                         RunnableAction showDeleteConfirmAction,
                                         ManualRequestAction beginManualRequestAction,
                                         LastAddPoiAction setLastAddPoiAction,
                                         IntentWithWrapperAction considerLastPoiAction,
                                         IntentAction startActivityAction,
                                         VoidAction registerEventsAction,
                                         VoidAction onCloseAction) {
        super();
        mContext = context;
        mClickGuardModule = clickGuardModule;
        mDeleteConfirmModule = deleteConfirmModule;
        mClickResolverModule = clickResolverModule;
        mCopyPoiCallback = copyPoiCallback;
        mHasNetworkProvider = hasNetworkProvider;
        mHasPermissionProvider = hasPermissionProvider;
        mIsManualRequestIdleProvider = isManualRequestIdleProvider;
        mIsDemoProvider = isDemoProvider;
        mSendGaAction = sendGaAction;
        mTextNoteAction = textNoteAction;
        mDeleteOnePoiAction = deleteOnePoiAction;
        mShowDeleteConfirmAction = showDeleteConfirmAction;
        mBeginManualRequestAction = beginManualRequestAction;
        mSetLastAddPoiAction = setLastAddPoiAction;
        mConsiderLastPoiAction = considerLastPoiAction;
        mStartActivityAction = startActivityAction;
        mRegisterEventsAction = registerEventsAction;
        mOnCloseAction = onCloseAction;
    }

    @Override
    public void confirmDeletePoi(Member member, TripRequest tripRequest, PoiInTripWrapper wrapper) {
        // All three flags are read once, up front, and combined in the gate below.
        boolean hasNetwork = mHasNetworkProvider.get();
        boolean hasPermission = mHasPermissionProvider.get();
        boolean isDemo = mIsDemoProvider.get();
        // && binds tighter than ||, so demo mode lets deletion through even with a null member or
        // trip, but network and permission are always required. Example: network true, permission
        // true, member null and demo true passes; the same with demo false does nothing.
        if (hasNetwork && hasPermission && (member != null && tripRequest != null || isDemo)) {
            // A null wrapper gives a null request, which counts as having no note, so the call
            // goes straight to deletion with the null wrapper.
            POIInTripRequest poiInTripRequest = wrapper == null ? null : wrapper.getPoiInTripRequest();
            // A POI carrying a text note is only deleted after confirmation.
            if (!TextUtils.isEmpty(poiInTripRequest != null ? poiInTripRequest.getParseTextNoteObjectId() : null)) {
                // The lambda captures the same three arguments, so the deletion it later runs,
                // through deleteOnePoi, acts on the POI that was tapped.
                mShowDeleteConfirmAction.showDeleteConfirm(() -> deleteOnePoi(member, tripRequest, wrapper));
                return;
            }
            // A missing or empty note id means no confirmation is shown.
            mDeleteOnePoiAction.deletePoi(member, tripRequest, wrapper);
        }
    }

    /**
     * Deletes with no gate and no note check. The confirmation lambda comes back through here
     * after the gate has already passed.
     */
    public void deleteOnePoi(Member member, TripRequest tripRequest, PoiInTripWrapper attractionWrapper) {
        mDeleteOnePoiAction.deletePoi(member, tripRequest, attractionWrapper);
    }

    @Override
    public void addAttraction(Content content, PoiInTripWrapper wrapper, TripRequest tripRequest) {
        // Tracked before the gate, so refused taps are counted too.
        mSendGaAction.trackEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickAddAttraction);
        // There is no demo bypass here, so a null tripRequest always stops the add.
        if (mHasNetworkProvider.get() && mHasPermissionProvider.get() && tripRequest != null) {
            mSetLastAddPoiAction.setLastAddPoi(content);
            mRegisterEventsAction.run();
            // Records in the app-wide AppParams singleton that this add comes from between
            // existing POIs.
            AppParams.instance().setAddPoiSource("FROM_BETWEEN_THE_POIS");
            Intent intent = new Intent(mContext, TripSearchAttractionsActivity.class);
            // Hands the callback the intent and the wrapper before launch, so whatever it puts on
            // the intent goes out with the start.
            mConsiderLastPoiAction.considerLastPoi(intent, wrapper);
            mStartActivityAction.startActivity(intent);
        }
    }

    @Override
    public void openExpenseTool(PoiInTripWrapper wrapper, Object tool) {
        POIInTripRequest poiInTripRequest = wrapper == null ? null : wrapper.getPoiInTripRequest();
        // Returns silently for a null wrapper, a wrapper with no POI request, or a tool that is
        // not a PoiTool. instanceof is false for null, so a null tool also returns here.
        if (poiInTripRequest == null || !(tool instanceof DiscoverLayoutRequest.PoiTool)) {
            return;
        }

        DiscoverLayoutRequest.PoiTool poiTool = (DiscoverLayoutRequest.PoiTool) tool;
        // The tool builds the URL from the POI's object id.
        String url = poiTool.url(poiInTripRequest.getObjectId());
        Util.openUrl(mContext, url);
        // Tracked only after a URL has been opened, unlike the other tracked verbs, which track
        // before any check.
        mSendGaAction.trackEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickAddExpense);
    }

    @Override
    public void close() {
        mOnCloseAction.run();
    }

    @Override
    public void editNote(Content content) {
        // There is no network or permission gate here, so the event is always sent and the note
        // always opened.
        mSendGaAction.trackEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickNote);
        mTextNoteAction.openNote(content);
    }

    @Override
    public void copyPoi(Content content, TripRequest tripRequest, Member member) {
        mSendGaAction.trackEvent(R.id.ItineraryPoi_D_Click_D_ItineraryPoiClickCopy);
        // All four conditions must hold. The idle check stops a copy from starting while the
        // provider reports a manual request in progress.
        if (mHasNetworkProvider.get() && mHasPermissionProvider.get() && tripRequest != null && mIsManualRequestIdleProvider.get()) {
            // content must be non-null once the gate passes, because its wrapper field is read
            // directly. The new DuplicatePoiWrapper reports its outcome through mCopyPoiCallback.
            new DuplicatePoiWrapper(content.wrapper).duplicate(mContext, member, tripRequest, mCopyPoiCallback);
            // Runs after duplicate returns, whatever its outcome.
            mBeginManualRequestAction.run();
        }
    }

    /**
     * Supplies one boolean state on demand, and every gate calls get() again.
     */
    public interface BoolProvider {
        boolean get();
    }

    public interface EventIdAction {
        void trackEvent(int eventId);
    }

    public interface TextNoteAction {
        void openNote(Content content);
    }

    public interface DeleteAction {
        void deletePoi(Member member, TripRequest tripRequest, PoiInTripWrapper wrapper);
    }

    /**
     * Shows a delete confirmation and is handed the pending deletion as a Runnable.
     */
    public interface RunnableAction {
        void showDeleteConfirm(Runnable deleteAction);
    }

    public interface ManualRequestAction {
        void run();
    }

    public interface LastAddPoiAction {
        void setLastAddPoi(Content content);
    }

    /**
     * Receives the search intent together with the POI wrapper that the add was started from.
     */
    public interface IntentWithWrapperAction {
        void considerLastPoi(Intent intent, PoiInTripWrapper wrapper);
    }

    public interface IntentAction {
        void startActivity(Intent intent);
    }

    public interface VoidAction {
        void run();
    }
}
