/*
 * Lists the logged-in member's travel groups (shared trips) as trip covers, with paging,
 * pull-to-refresh and per-cover actions. run is the load entry point. Guarded by mIsRequesting, it
 * asks GetSharedTripsList for the page at offset mSkip. The static onTripsLoaded merges a loaded
 * page: it drops the placeholder covers, advances the skip counters, and appends or creates the
 * adapter. onRefresh resets mSkip and reinstalls the placeholders, and reaching the list's end
 * posts run again. Deletions remove the cover and step mSkip back. The fragment observes
 * TripConsole only between onResume and onPause, and reports its in-flight state to TripConsole's
 * swipe refresh.
 */
package com.talraria.app.feature.trip.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.holder.DirectionRequestBuilder;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.enter.service.DeleteShareTrip;
import com.talraria.app.feature.invite.enter.service.GetSharedTripsList;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.feature.journals.JournalHintSmartPhotosDialog;
import com.talraria.app.feature.trip.demo.TripDemoPlansEditActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.feature.trip.enter.adapter.action.DeleteTrip;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCover1Tag;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.bank.request.SocialUtil;

import dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class TravelGroupsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        Runnable,
        ScrollDetector.OnScrollToTopListener,
        ScrollDetector.OnScrollToLastListener,
        DeleteTrip.DeleteTripCallback,
        DeleteShareTrip.DeleteSharedTripCallback,
        TripConsoleObserver {

    /**
     * The page size used by the offset arithmetic in onTripsLoaded.
     */
    public static final int QUERY_TRIP_SIZE = 30;

    @BindView(R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.hint) View mEmptyHint;

    @BindColor(android.R.color.transparent) int TRANSPARENT;
    @BindDimen(R.dimen.tripCoverRound) public float mRadius;

    private MyTripsCoverAdapter myTripsCoverAdapter;
    private int span = 1;
    /**
     * Offsets for paging. mSkip is sent as the request offset. Both counters go to the adapter in
     * onReachedLast to decide whether another page is wanted.
     */
    private int mSkip, mSharedTripSkip;

    boolean mIsHorizontal;
    /**
     * True while a shared-trips or delete request is in flight. run and onReachedLast return early
     * while it is set.
     */
    private boolean mIsRequesting;
    private boolean isOK;
    private ScrollDetector mCurrentScrollDetector;
    private boolean mIsNeedTripCheckUpdatedAt = true;
    private Intent mGoToIntent;

    /**
     * Placeholder covers shown while trips load. The adapter receives this same list in
     * onActivityCreated and onRefresh, and onTripsLoaded removes these items on the first page.
     */
    private final List<TripRequest> mLoadingItems = new ArrayList<>();
    /**
     * A single TripRequest with id -1, added repeatedly to fill mLoadingItems.
     */
    TripRequest mPlaceHolder = new TripRequest(-1);

    public static void setGoToIntent(TravelGroupsFragment travelGroupsFragment, Intent intent) {
        travelGroupsFragment.mGoToIntent = intent;
    }

    /**
     * The boolean from deleteSharedTrip becomes the in-flight flag and the refresh indicator
     * state. onDeleted clears both when the request finishes.
     */
    public static void deleteSharedTrip(TravelGroupsFragment fragment, TripRequest trip) {
        TripConsole console = TripConsole.getInstance();
        SharedTripRequest shareReq = trip.sharedTripRequest();

        boolean isRequesting = new DeleteShareTrip(fragment.getActivity()).deleteSharedTrip(fragment.member(), shareReq, fragment);
        fragment.mIsRequesting = isRequesting;

        console.notifySwipeRefreshLayout(isRequesting);
    }

    public static void handleTripMenuItem(TravelGroupsFragment fragment, FragmentActivity activity, TripRequest trip, int position) {
        // Position carries a Callback.Item value. ChangeCover and Cancel match no case and do
        // nothing here.
        switch (position) {
            case OptionsBottomSheet.Callback.Item.Group:
                fragment.ga.logEvent(R.id.trip_D_Click_D_invite_to_join_group, null);

                // The members screen reads the trip from TripRequestMgr rather than from the
                // intent, so it must be set before starting.
                TripRequestMgr.getInstance().setCurrentTripRequest(trip);

                SharedTripMgr mgr = SharedTripMgr.getInstance();
                mgr.clearSendItineraryToMember();
                mgr.setEntryPoint("myTripGroup");

                Intent intent = new Intent(fragment.getActivity(), BrowseMembersActivity.class);
                ActivityOptions options = (ActivityOptions) DirectionRequestBuilder.getTransition(fragment.getActivity()).options;

                // Request code ACTION_TO_BROWSE_MEMBER makes onActivityResult refresh the list when the result is
                // OK.
                fragment.startActivityForResult(intent, AFR.ACTION_TO_BROWSE_MEMBER, options.toBundle());
                break;
            case OptionsBottomSheet.Callback.Item.Share:
                fragment.ga.logEvent(R.id.trip_D_Click_D_share_my_travel_trip, null);

                // The trip's sociability travels to the share screen under the "_PUBLIC_STATUS"
                // extra.
                Intent intentToShare = new Intent(activity, ShareOptsActivity.class)
                        .putExtra("_PUBLIC_STATUS", trip.sociability());

                options = (ActivityOptions) DirectionRequestBuilder.getTransition(activity).options;
                fragment.startActivity(intentToShare, options.toBundle());
                break;
            case OptionsBottomSheet.Callback.Item.Copy:
                fragment.ga.logEvent(R.id.trip_D_Click_D_copy_my_trip_travel_groups, null);

                intent = SocialUtil.copyTripIntent(activity, 2,
                        trip.copyTripValues());

                fragment.startActivity(intent);
                break;
            case OptionsBottomSheet.Callback.Item.Delete:
                fragment.ga.logEvent(R.id.trip_D_Click_D_delete_my_travel_groups, null);
                Context context = fragment.getActivity();
                // The leave action runs only if confirmed: the dialog's callback wraps a
                // TripRequestActionCallback bound to this fragment and trip.
                DialogBuilder helpDialog = MaterialDialogUtil.createDialogBuilder(
                        context,
                        context.getString(R.string._are_you_sure_you_want_to_leave_the_travel_group),
                        new TripFragmentCallback(new TripRequestActionCallback(fragment, trip, 1)));

                helpDialog.setCancelText();
                helpDialog.build();
                break;
        }
    }

    /**
     * Merges one loaded page into the list, but only while the fragment is attached and its list
     * view exists. Whatever happens, the method ends by clearing the in-flight flag and the
     * refresh indicator.
     */
    public static void onTripsLoaded(TravelGroupsFragment fragment, FragmentActivity activity, Context context, boolean ok, List pListTrips) {
        if (fragment.isInside() && fragment.mRecyclerView != null) {

            int length = 0;

            // An ok result with the network down is handled as a failure: it shows the retry snack
            // bar.
            if (ok && NetworkMgr.getInstance().isNetworkAvailable()) {

                // mSkip is 0 only for the first page after creation or a refresh, so placeholders
                // are removed exactly then, before real covers are added.
                if (fragment.mSkip == 0) {
                    fragment.myTripsCoverAdapter.removeTrips(fragment.mLoadingItems);
                }

                {
                    // Each page advances mSkip by at least a full page. For example, 12 results
                    // add 30, 45 results add 45, and a null list adds nothing.
                    fragment.mSkip += pListTrips == null ? 0 : Math.max(pListTrips.size(), TravelGroupsFragment.QUERY_TRIP_SIZE);
                    // Math.max with 0 always gives QUERY_TRIP_SIZE, so every successful page adds
                    // 30 here whatever its size.
                    fragment.mSharedTripSkip += Math.max(0, TravelGroupsFragment.QUERY_TRIP_SIZE);
                }

                List<TripRequest> trips = new ArrayList<>();
                List<SharedTripRequest> sharedTripRequests = Tag.list(pListTrips);

                if (!sharedTripRequests.isEmpty()) {

                    for (SharedTripRequest s : sharedTripRequests) {
                        TripRequest tripRequest = s.tripRequest();

                        // Each TripRequest is linked back to its shared record, owner id and user
                        // id. Delete and share flows later read these from the cover's trip.
                        trips.add(
                                tripRequest.setSharedTripRequest(s)
                                        .setParseMemberObjectId(s.parseOwnerObjectId())
                                        .setUserId(s.userId())
                        );
                    }

                }

                // length only feeds the empty-hint decision below, so what matters is whether it
                // is zero. It is the page size for a new adapter, or the item count plus the page
                // size when appending.
                if (fragment.mRecyclerView.getAdapter() == null) {
                    fragment.myTripsCoverAdapter = new MyTripsCoverAdapter(context, trips, fragment);
                    fragment.mRecyclerView.swapAdapter(fragment.myTripsCoverAdapter, false);

                    length = trips.size();
                } else {
                    fragment.myTripsCoverAdapter.addTrips(trips);
                    length = fragment.myTripsCoverAdapter.getItemCount() + trips.size();
                }

                fragment.myTripsCoverAdapter.addMyTripSize(sharedTripRequests.size());

                // The activity is told only once: after the first successful load, because the
                // flag is cleared right after.
                if (fragment.mIsNeedTripCheckUpdatedAt) {
                    if (activity instanceof MyTripFragment.TripLoadedCallback) {
                        MyTripFragment.TripLoadedCallback callback = (MyTripFragment.TripLoadedCallback) activity;
                        callback.onTripsLoaded();
                    }
                }

                fragment.mIsNeedTripCheckUpdatedAt = false;
            } else {

                if (activity instanceof SnackBarProvider) {
                    Snackbar sb = ((SnackBarProvider) activity).showSnackBar(R.string.snack_oops, -2);
                    // The retry action posts this fragment, so run executes again on the main
                    // thread.
                    sb.setAction(R.string.snack_network_fail_retry, new TripClickListener(fragment));
                }
            }

            // The hint shows when no adapter exists or nothing was counted, including after a
            // failed load that left length at 0.
            fragment.setEmptyHintVisible(fragment.myTripsCoverAdapter == null || length == 0);
        }

        TripConsole console = TripConsole.getInstance();
        console.notifySwipeRefreshLayout(fragment.mIsRequesting = false);
    }

    public final void setEmptyHintVisible(final boolean visible) {
        // Animates only when the hint's current state is the opposite of the one requested, so
        // repeated calls with the same value do nothing.
        if (mEmptyHint.getVisibility() == (visible ? View.GONE : View.VISIBLE)) {
            Util.animateVisibility(mEmptyHint, visible, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view reference may have been cleared by the time the animation ends, so
                    // the final visibility is set only if it still exists.
                    if (mEmptyHint != null) {
                        mEmptyHint.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public final boolean isAtTop() {
        // Counts as at the top when the list is gone or cannot scroll further up.
        return mRecyclerView == null || !mRecyclerView.canScrollVertically(-1);
    }

    public final boolean isTripConsoleDisabled() {
        return false;
    }

    @Override
    public final void onTripDeleted(TripRequest trip, boolean success) {
        if (isInside()) {

            TripConsole console = TripConsole.getInstance();
            console.notifySwipeRefreshLayout(mIsRequesting = false);

            FragmentActivity activity = getActivity();

            int size = 0;
            int msg = R.string.snack_delete_trip_fail;

            // mSkip drops by one only when the cover was actually removed, so the next page's
            // offset accounts for the missing row. The adapter's own trip count drops by one as
            // well.
            if (success && myTripsCoverAdapter.removeTrip(trip)) {
                size = myTripsCoverAdapter.getTrips().size();
                msg = R.string.snack_delete_trip_ok;

                --mSkip;
                myTripsCoverAdapter.addMyTripSize(-1);
            }

            if (activity instanceof SnackBarProvider) {
                ((SnackBarProvider) activity).showSnackBar(msg, -1);
            }

            // This can only turn the hint on: it is checked only while hidden, and only when
            // nothing is left.
            if(mEmptyHint.getVisibility() == View.GONE)
                setEmptyHintVisible(size == 0);
        }
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout layout, RecyclerView v) {
        // While a request is in flight, reaching the end of the list does not queue another load.
        if (mIsRequesting) return;

        // The adapter's answer for the two skip counters gates the next page. run is posted rather
        // than called, so it runs after the scroll callback returns.
        if (myTripsCoverAdapter.shouldShowHeader(mSkip, mSharedTripSkip)) {
            Util.postOnMainThread(this);
        }
    }

    @Override
    public final void notifyObserverOnRefresh() {
        onRefresh();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports scrolling to the top and to the last item back to this fragment, treating the
        // list as a single column (span 1).
        mCurrentScrollDetector = new ScrollDetector(null, span, this, this, true);
        mRecyclerView.addOnScrollListener(mCurrentScrollDetector);
        setHasOptionsMenu(true);

        // The first load is posted, so it runs after this method has installed the placeholder
        // adapter.
        Util.postOnMainThread(this);

        // Fill up with placeholders shown while the trips load
        int emptyNeed = 8 - mLoadingItems.size();

        if (emptyNeed > 0) {
            for (int i = 0; i < emptyNeed; i++) {
                mLoadingItems.add(mPlaceHolder);
            }
        }

        myTripsCoverAdapter = new MyTripsCoverAdapter(getActivity(), mLoadingItems, this);
        mRecyclerView.setAdapter(myTripsCoverAdapter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Kept in a field, and each branch below decides whether a non-OK result still does work.
        isOK = resultCode == FragmentActivity.RESULT_OK;

        switch (requestCode) {
            // ACTION_ENTER_TRIP_GROUP_PLAN is the trip editor and ACTION_TO_BROWSE_MEMBER the members screen: reload from the start on OK.
            case AFR.ACTION_ENTER_TRIP_GROUP_PLAN:
            case AFR.ACTION_TO_BROWSE_MEMBER: {
                if (isOK) onRefresh();
                break;
            }
            // After login, the load runs regardless of the result code. run itself then checks the
            // login state.
            case AFR.ACTION_ADD_AFTER_LOGIN: {
                run();
                break;
            }
            case AFR.ACTION_ENTER_TRIP_PLAN:
                if (isOK) {
                    if (myTripsCoverAdapter != null) {
                        // Rebinds every visible cover so edits made in the trip editor appear
                        // without reloading.
                        myTripsCoverAdapter.notifyItemRangeChanged(0, myTripsCoverAdapter.getItemCount());
                    }
                }
                break;
            case AFR.ACTION_CREATE_TRIP: {
                if (isOK) {
                    TripRequest newRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
                    FragmentActivity activity = getActivity();

                    if (myTripsCoverAdapter != null) {
                        // The new trip goes in at the top and the list scrolls to it. Without an
                        // adapter, a one-item adapter is created instead.
                        MyTripsCoverAdapter.getTrips().add(0, newRequest);
                        myTripsCoverAdapter.notifyItemInserted(0);
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        List<TripRequest> tripRequests = new ArrayList<>();
                        tripRequests.add(newRequest);
                        myTripsCoverAdapter = new MyTripsCoverAdapter(activity, tripRequests, this);
                        mRecyclerView.setAdapter(myTripsCoverAdapter);
                    }

                    if (activity instanceof SnackBarProvider) {
                        ((SnackBarProvider) activity).showSnackBar(R.string.toast_create_trip_success, -1);
                    }

                    // Only hides the hint when it is showing; with at least one cover the count is
                    // non-zero.
                    if (mEmptyHint.getVisibility() == View.VISIBLE) {
                        setEmptyHintVisible(myTripsCoverAdapter.getItemCount() == 0);
                    }
                }
                // The shared current trip is cleared whether or not creation succeeded, so a later
                // screen does not pick up a stale one.
                TripRequestMgr.getInstance().setCurrentTripRequest(null);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();

        switch (v.getId()) {
            case R.id.discoverLikeIcons:
            case R.id.iconAddParent:
            case R.id.addFriends1:
            case R.id.companion_count: {
                // Nothing happens unless checkOfflineSupported returns false for this list.
                if (!NetworkMgr.getInstance().checkOfflineSupported(mRecyclerView)) {
                    // Cover views carry a MyTripCover1Tag holding the trip they show.
                    MyTripCover1Tag tag = (MyTripCover1Tag) v.getTag();
                    TravelGroupsCallback callback = new TravelGroupsCallback(this, activity);

                    // The companion count opens the options sheet in group mode. The other three
                    // ids skip the sheet and pass 0, which is Item.Group, straight to the
                    // callback.
                    if (v.getId() == R.id.companion_count) {
                        if (activity == null) {
                            return;
                        }

                        FragmentManager fragmentManager = activity.getSupportFragmentManager();

                        if (fragmentManager != null) {
                            OptionsBottomSheet optionsBottomSheet = new OptionsBottomSheet();
                            optionsBottomSheet.setTrip(tag.getTrip());
                            optionsBottomSheet.setTripGroup();
                            optionsBottomSheet.setCallback(callback);
                            optionsBottomSheet.show(fragmentManager, "");
                        }
                    } else {
                        callback.onItemSelected(tag.getTrip(), 0);
                    }
                }
                break;
            }
            case R.id.tripCoverPanel: {
                ga.logEvent(R.id.trip_D_Click_D_travel_groups_cover_item, null);

                MyTripCover1Tag tag = (MyTripCover1Tag) v.getTag();

                Console console = Console.INSTANCE;
                // The tag's demo flag goes into the shared Console. Demo trips pass through
                // Util.copyViaParcel and open the demo editor instead of the normal one.
                console.setDemo(tag.isDemoTrip());

                TripRequest trip = tag.getTrip();

                if (console.isDemo()) {
                    trip = (TripRequest) Util.copyViaParcel(trip);
                }

                TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();

                tripRequestMgr.setCurrentTripRequest(trip);
                // The editor reads the trip from TripRequestMgr, so it must be set and marked as
                // coming from a travel group before the activity starts.
                tripRequestMgr.markFromTravelGroup();

                Intent toTripEditIntent = new Intent(activity, console.isDemo() ? TripDemoPlansEditActivity.class : TripPlansEditActivity.class)
                        .putExtra("SharedTripMgr.EntryPoint", "myTripGroup")
                        .putParcelableArrayListExtra("_TRIP_ICONS", (ArrayList) trip.companions());

                ActivityOptions options = (ActivityOptions) DirectionRequestBuilder.getTransition(activity).options;

                // Request code ACTION_ENTER_TRIP_GROUP_PLAN makes onActivityResult refresh the list when the result is OK.
                startActivityForResult(toTripEditIntent, AFR.ACTION_ENTER_TRIP_GROUP_PLAN, options.toBundle());
                break;
            }
            case R.id.createJournal: {
                MyTripCover1Tag tag = (MyTripCover1Tag) v.getTag();
                TripRequest trip = tag.getTrip();

                // No dialog appears if the cover has no trip or the fragment is detached.
                if (trip != null && activity != null) {
                    JournalHintSmartPhotosDialog dialog = new JournalHintSmartPhotosDialog();

                    // PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL is the permission request code handled in onRequestPermissionsResult.
                    dialog.setPickPhotoFromGallery(AFR.PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL);
                    dialog.setContext(activity);
                    dialog.setCallback(new TripFragmentCallback(this));
                    dialog.setTripRequest(trip);
                    dialog.show(activity.getSupportFragmentManager(), null);
                }
                break;
            }
        }
    }

    @Override
    public final void customActionBar(ActionBar actionBar, ColorDrawable pColor) {
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The options menu is built by OffLineActivity.checkMenu before the default handling runs.
        OffLineActivity.checkMenu(mRecyclerView, inflater, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_travel_groups, null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with addObserver in onResume, so console events reach the fragment only while it
        // is resumed.
        TripConsole.getInstance().removeObserver(this);
    }

    @Override
    public final void onRefresh() {
        // Only mSkip restarts from 0; mSharedTripSkip keeps its value across refreshes.
        mSkip = 0;

        MyTripsCoverAdapter myTripAdapter = (MyTripsCoverAdapter) (mRecyclerView == null ? null : mRecyclerView.getAdapter());

        if (myTripAdapter != null) {
            // The real covers are replaced by the placeholders until the posted run brings the
            // first page again. onTripsLoaded removes them because mSkip is now 0.
            myTripAdapter.clearTrips();
            myTripAdapter.addTrips(mLoadingItems);
        }

        Util.postOnMainThread(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case AFR.PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL: {
                // mGoToIntent comes from the static setGoToIntent and is passed to the permission
                // hint handler as-is, even if null.
                JournalHintSmartPhotosDialog.handlePhotoPermissionHint(getActivity(), requestCode, mGoToIntent, mRecyclerView);
                break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        TripConsole console = TripConsole.getInstance();
        console.addObserver(this);
        console.notifyBtnReplace(null, null);
    }

    /**
     * Starts loading one page at mSkip. It runs only when attached and not already loading, the
     * account is logged in, and member() is non-null.
     */
    @Override
    public final void run() {
        if (mIsRequesting) return;

        // The assignment inside the condition marks the request as in flight only when a member
        // exists. If an earlier check fails, it is never evaluated.
        boolean isRequesting = isInside()
                && !mIsRequesting
                && AccountUtil.getInstance().isLogin()
                && ((mIsRequesting = member() != null));

        if (isRequesting) {
            FragmentActivity activity = getActivity();

            GetSharedTripsList getSharedTripsList = new GetSharedTripsList(activity);

            getSharedTripsList.requestSharedTrips(member(),
                    mSkip,
                    new TravelGroupsCallback(this, activity));
        }

        // Leaves the flag false when nothing was sent. The console is told to stop refreshing at
        // once; an issued request clears the flag again in onTripsLoaded.
        mIsRequesting = isRequesting;
        TripConsole.getInstance().notifySwipeRefreshLayout(false);
    }

    @Override
    public final void onDeleted(SharedTripRequest pSharedTripRequest, boolean ok) {

        TripConsole console = TripConsole.getInstance();
        // The in-flight flag and the indicator are cleared before the attachment check, so they
        // reset even if the fragment has detached.
        console.notifySwipeRefreshLayout(mIsRequesting = false);

        if (isInside()) {

            FragmentActivity activity = getActivity();

            // A failed request and a trip no longer in the adapter both show the oops message.
            if (ok && myTripsCoverAdapter.removeTrip(pSharedTripRequest.tripRequest())) {

                if (activity instanceof SnackBarProvider) {
                    ((SnackBarProvider) activity).showSnackBar(R.string.snack_success, -1);
                }

                int size = myTripsCoverAdapter.getTrips().size();

                // As with onTripDeleted, one fewer server row shifts the next page's offset down
                // by one.
                --mSkip;
                myTripsCoverAdapter.addMyTripSize(-1);

                if (mEmptyHint.getVisibility() == View.GONE)
                    setEmptyHintVisible(size == 0);
            } else {
                if (activity instanceof SnackBarProvider) {
                    ((SnackBarProvider) activity).showSnackBar(R.string.snack_oops, -1);
                }
            }
        }
    }

    @Override
    public final boolean isOnlineModeSwitcher() {
        return true;
    }

    // Retries loading the travel groups from the snack bar action
    private static class TripClickListener implements View.OnClickListener {
        private final TravelGroupsFragment mObject;

        public TripClickListener(TravelGroupsFragment fragment) {
            mObject = fragment;
        }

        @Override
        public void onClick(View v) {
            // Posting the fragment, which is a Runnable, runs run on the main thread, and run's
            // own guards still apply.
            Util.postOnMainThread(mObject);
        }
    }
}
