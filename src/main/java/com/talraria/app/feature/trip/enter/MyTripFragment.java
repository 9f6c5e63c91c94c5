/*
 * Shows the signed-in user's trips as a paged list of cover cards, with a demo trip and a
 * create-trip button at the top. The first load posts mRunnable to startRefresh, which calls
 * requestTrips. While mHasQueryDemo is false this asks for the demo trip, and the CREATE_DEMO_TRIP
 * callback then places the demo and create rows and calls requestTrips again to page real trips
 * through GetMyTripList. onTripListLoaded appends each page and advances mSkip, and scrolling to
 * the last row repeats the paging. isRequesting is the shared guard against overlapping loads.
 * Card clicks start other screens, whose result codes come back to onActivityResult.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Activity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.util.AFR;
import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.feature.journals.JournalHintSmartPhotosDialog;
import com.talraria.app.feature.journals.picker.DefaultCoverActivity;
import com.talraria.app.feature.onboarding.OnBoardingActivity;
import com.talraria.app.feature.trip.chat.ChatGptTripSingletonActivity;
import com.talraria.app.feature.trip.chat.helper.AICreatedTripHelper;
import com.talraria.app.feature.trip.demo.TripDemoPlansEditActivity;
import com.talraria.app.feature.trip.edit.AskEditCover;
import com.talraria.app.feature.trip.edit.EditCoverOptionsBottomSheet;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.feature.trip.enter.adapter.action.DeleteTrip;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCover1Tag;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.client.ClientTripCreateRequest;
import com.talraria.app.request.client.ClientTripDeleteRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Shot;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class MyTripFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        ScrollDetector.OnScrollToTopListener,
        DeleteTrip.DeleteTripCallback,
        TripConsoleObserver
{
    /**
     * Page size sent with each paging step; onTripListLoaded advances both offsets by at least
     * this much per page.
     */
    public static final int QUERY_TRIP_SIZE = 30;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindColor(android.R.color.transparent)
    int TRANSPARENT;

    @BindColor(R.color.windowBackground)
    int COLOR_BG;

    @BindDimen(R.dimen.t5)
    float _T5;

    @BindDimen(R.dimen.t8)
    float _T8;

    @BindDimen(R.dimen.tripCoverRound)
    public float mRadius;

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.hint)
    View mEmptyHint;

    private Snackbar mSnackBar;
    private boolean isRequesting;
    private MyTripsCoverAdapter myTripsCoverAdapter;
    private int span = 1;
    /**
     * One instance is reused as the create-trip row; the CREATE_DEMO_TRIP branch and appendTrips
     * look for it with contains.
     */
    private final TripRequest mCreatedBtn = new TripRequest(-2);
    /**
     * Set from the CREATE_DEMO_TRIP result and cleared when the demo trip is deleted;
     * onTripListLoaded re-adds it after the first page if the list lost it.
     */
    private TripRequest mDemoTrip;
    private boolean mIsExistDemo;
    /**
     * Reset by onRefresh, so each refresh asks for the demo trip first; markQueryDemo sets it once
     * that answer arrives, switching requestTrips to real paging.
     */
    private boolean mHasQueryDemo;
    /**
     * Saved by the journal dialog callback in onClick and read back in onRequestPermissionsResult
     * once the photo permission answer arrives.
     */
    private Intent mGoToCreateJournalIntent;
    /**
     * Offset of the next page passed to requestMyTrips. It is reset to 0 by onRefresh, grown by
     * onTripListLoaded and lowered by one for each successful delete.
     */
    private int mSkip;
    /**
     * Grows by QUERY_TRIP_SIZE per loaded page and is passed, with mSkip, to shouldShowHeader when
     * the list reaches its end.
     */
    private int mSharedTripSkip;
    public static final int LOADING_ITEMS = 8;
    /**
     * Holds LOADING_ITEMS references to the same mPlaceHolder object; the adapter shows them until
     * the first page replaces them.
     */
    private final List<TripRequest> mLoadingItems = new ArrayList<>();
    TripRequest mPlaceHolder = new TripRequest(-1);
    private androidx.activity.result.ActivityResultLauncher mLoginLauncher;
    /**
     * Only the first successful load after creation notifies a TripLoadedCallback host;
     * onTripListLoaded clears it afterwards.
     */
    private boolean mIsNeedTripCheckUpdatedAt = true;
    private final AICreatedTripHelper mAICreatedTripsHelper = new AICreatedTripHelper();
    private AskEditCover mAskEditCover;

    /**
     * Posted to the main thread for the first load, after login, after refresh and when the list
     * end is reached; startRefresh skips it while a request is in flight.
     */
    Runnable mRunnable = () -> startRefresh(this);

    ScrollDetector.OnScrollToLastListener onScrollToLastListener = new ScrollDetector.OnScrollToLastListener() {
        @Override
        public void onReachedLast(SwipeRefreshLayout srl, RecyclerView rv) {
            // The next page is fetched only when nothing is loading, the adapter reports more rows
            // to fetch for the current offsets, and a user is logged in.
            if (!isRequesting(MyTripFragment.this)
                && getAdapter(MyTripFragment.this).shouldShowHeader(getSkip(MyTripFragment.this), getSharedTripSkip(MyTripFragment.this))
                && AccountUtil.getInstance().isLogin()) {
                Util.postOnMainThread(mRunnable);
            }
        }
    };

    ClientRequestApi.ClientRequestCallback<?> mClientRequestCallback = new ClientRequestApi.ClientRequestCallback<Object>() {
        @Override
        public void onRequestFinish(Context context, ReqCode reqCode, Result result) {
            // A result that arrives after the fragment has left its host is dropped, since the
            // adapter and views may be gone.
            if (!isInside()) {
                return;
            }

            final FragmentActivity ACTIVITY = getActivity();

            switch (reqCode) {
                case CREATE_DEMO_TRIP: {
                    // The demo counts as present only when the result is a TripRequest and the
                    // list view still exists.
                    setExistDemo(MyTripFragment.this, result instanceof TripRequest && mRecyclerView != null);

                    if (isExistDemo(MyTripFragment.this)) {
                        setDemoTrip(MyTripFragment.this, (TripRequest) result);

                        MyTripsCoverAdapter adapter = getAdapter(MyTripFragment.this);
                        TripRequest demoTrip = getDemoTrip(MyTripFragment.this);

                        if (demoTrip != null) {
                            // Replaces the row at position 0 instead of inserting one, so the
                            // count stays the same and only that row is redrawn.
                            MyTripsCoverAdapter.getTrips().set(0, demoTrip);
                            adapter.notifyItemChanged(0);
                        }
                    }

                    // Mark as having queried demo trip
                    markQueryDemo(MyTripFragment.this);

                    setRequesting(MyTripFragment.this, false);

                    final List<TripRequest> SOURCE = getAdapter(MyTripFragment.this) == null ? null : MyTripsCoverAdapter.getTrips();

                    // The contains check stops a second create button from being inserted when
                    // this callback runs again after a refresh.
                    if (SOURCE != null && !SOURCE.contains(getCreatedBtn(MyTripFragment.this))) {
                        SOURCE.add(0, getCreatedBtn(MyTripFragment.this));
                        getAdapter(MyTripFragment.this).notifyItemInserted(0);

                        // The scroll to the new top row waits 450 ms. It re-checks mRecyclerView
                        // because the view may be gone by then.
                        Util.postDelayedOnMainThread(() -> {
                            if (mRecyclerView != null) {
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                        }, 450L);
                    }

                    if (AccountUtil.getInstance().isLogin()) {
                        // mHasQueryDemo is now true, so this call pages real trips, and its return
                        // value becomes the new loading flag.
                        setRequesting(MyTripFragment.this, requestTrips());
                    } else {
                        // Without a login no trip page will follow, so the loading placeholders
                        // are taken out here.
                        getAdapter(MyTripFragment.this).removeTrips(getLoadingItems(MyTripFragment.this));
                    }

                    break;
                }

                case DELETE_DEMO_TRIP: {
                    List<TripRequest> list = MyTripsCoverAdapter.getTrips();

                    int demoIndex = list.indexOf(getDemoTrip(MyTripFragment.this));

                    // A list without the demo trip skips the removal and the snack bar, but the
                    // empty hint is still re-evaluated.
                    if (demoIndex > -1) {
                        list.remove(demoIndex);
                        getAdapter(MyTripFragment.this).notifyItemRemoved(demoIndex);
                        setDemoTrip(MyTripFragment.this, null);

                        if (ACTIVITY instanceof SnackBarProvider) {
                            ((SnackBarProvider) ACTIVITY).showSnackBar(R.string.snack_demo_trip_is_deleted, -1);
                        }
                    }

                    // The empty hint is checked again whether or not a row was removed.
                    updateEmptyHint(getAdapter(MyTripFragment.this).getItemCount() == 0);

                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentActivity ACTIVITY = requireActivity();

        // Created in onCreate and keyed by the class name. Upload failure, upload result and
        // default-cover picks are routed to onUploadFailed, onUploadResult and notifyTripChanged.
        AskEditCover askEditCover = new AskEditCover(ACTIVITY.getActivityResultRegistry());

        askEditCover.setKey(getClass().getName());

        askEditCover.setFailCallback(trip -> onUploadFailed(this, trip));
        askEditCover.registerPermissionLauncher(ACTIVITY);
        askEditCover.registerLaunchers(ACTIVITY, (trip, result) -> onUploadResult(this, trip, result));

        askEditCover.setDefaultCoverCallback((trip, index) -> notifyTripChanged(this, trip));

        mAskEditCover = askEditCover;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_my_trip, null, false);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Launched by the actionBtn click for logged-out users. On return the list refreshes only
        // if a login now exists, whatever the result code.
        mLoginLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
            if (AccountUtil.getInstance().isLogin()) {
                onRefresh();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the create-new-trip flag through AppParams, the same call onResume makes after
        // acting on FLAG_CREATE_NEW_TRIP.
        AppParams.getInstance().saveCreateNewTrip(false);

        // Reaching the last row calls onScrollToLastListener; this fragment also serves as the
        // scroll-to-top listener.
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, span, onScrollToLastListener, this, true));

        Util.postOnMainThread(mRunnable);

        // Tops the list up to LOADING_ITEMS placeholders. An empty list gets 8, and a list that is
        // already full gets none, so repeated calls never add extra rows.
        int diff = LOADING_ITEMS - mLoadingItems.size();

        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                mLoadingItems.add(mPlaceHolder);
            }
        }

        // The adapter starts out showing only the placeholders, until the first page or the demo
        // result replaces them.
        mRecyclerView.setAdapter(myTripsCoverAdapter = new MyTripsCoverAdapter(getActivity(), mLoadingItems, this));
    }

    @Override
    public void customActionBar(ActionBar appCompatActionBar, ColorDrawable background) {

    }

    @Override
    public boolean isOnlineModeSwitcher() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        OffLineActivity.checkMenu(mRecyclerView, inflater, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final boolean IS_OK = resultCode == Activity.RESULT_OK;

        switch (requestCode) {
            // After a login from the create button, the list reloads and the journal publish count
            // is refreshed 550 ms later.
            case AFR.ACTION_ADD_AFTER_LOGIN: // Log in
                if (AccountUtil.getInstance().isLogin()) {
                    Util.postOnMainThread(mRunnable);

                    Util.postDelayedOnMainThread(() -> TripConsole.getInstance().updateJournalPublishCount(), 550L);
                }
                break;
            case AFR.ACTION_CREATE_TRIP: // OnBoardingActivity
                if (IS_OK) {
                    onRefresh();
                    TripConsole.getInstance().updateJournalPublishCount();
                }
                // The current trip is cleared after onboarding whether or not a trip was created.
                TripRequestMgr.getInstance().setCurrentTripRequest(null);
                break;
            case AFR.ACTION_ENTER_TRIP_PLAN:
                // Any row may have changed inside the plan editor, so every row is rebound.
                if (IS_OK && myTripsCoverAdapter != null) {
                    myTripsCoverAdapter.notifyItemRangeChanged(0, myTripsCoverAdapter.getItemCount());
                }
                break;
            case AFR.ACTION_TO_BROWSE_MEMBER:
                TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();

                // Only an OK result with data, and a current trip, is applied; calculateIcons
                // decides whether the row needs redrawing.
                if (IS_OK && data != null && request != null) {
                    if (myTripsCoverAdapter != null && request.calculateIcons(data)) {
                        // A trip still found in the list is redrawn alone; otherwise every row is
                        // rebound.
                        int index = MyTripsCoverAdapter.getTrips().indexOf(request);
                        if (index > -1) {
                            myTripsCoverAdapter.notifyItemChanged(index);
                        } else {
                            myTripsCoverAdapter.notifyItemRangeChanged(0, myTripsCoverAdapter.getItemCount());
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        boolean isLogin = AccountUtil.getInstance().isLogin();
        int id = v.getId();

        switch (id) {
            case R.id.tripCoverPanelCreate:
                // Ignored while a load or delete is running, so a new trip cannot start in the
                // middle of a refresh.
                if (activity != null && !isRequesting) {
                    ga.logEvent(R.id.trip_D_Click_D_create_new_trip, null);

                    if (NetworkMgr.getInstance().isNetworkUsable()) {
                        Intent intent;
                        int reqCode;
                        ActivityOptions options = null;
                        // Logged-in users go to onboarding with a scene transition. Others log in
                        // first without one, and a successful login refreshes through code
                        // ACTION_ADD_AFTER_LOGIN.
                        if (isLogin) {
                            // Logged-in users go to onboarding with a scene transition. Others log
                            // in first without one, and a successful login refreshes through code
                            // ACTION_ADD_AFTER_LOGIN.
                            reqCode = AFR.ACTION_CREATE_TRIP;
                            intent = new Intent(activity, OnBoardingActivity.class);
                            options = ActivityOptions.makeSceneTransitionAnimation(activity);
                        } else {
                            intent = LogInActivity.newBackwardIntent(activity, new Intent());
                            reqCode = AFR.ACTION_ADD_AFTER_LOGIN;
                        }
                        startActivityForResult(intent, reqCode, options != null ? options.toBundle() : null);
                    } else {
                        // Offline taps are handed to NetworkMgr with the list as its view instead
                        // of opening any screen.
                        NetworkMgr.getInstance().checkOfflineSupported(mRecyclerView);
                    }
                }

                break;

            case R.id.tripCoverPanel:
                ga.logEvent(R.id.trip_D_Click_D_see_trip_detail, null);
                MyTripCover1Tag tag = (MyTripCover1Tag) v.getTag();
                // The demo flag on Console comes from the tapped card and picks both the copy step
                // and the target screen below.
                Console.INSTANCE.setDemo(tag.isDemoTrip());
                TripRequest trip = tag.getTrip();

                if (Console.INSTANCE.isDemo()) {
                    // For demo trips, the current trip becomes the result of Util.copyViaParcel
                    // rather than the list's own object.
                    trip = (TripRequest) Util.copyViaParcel(trip);
                }

                TripRequestMgr mgr = TripRequestMgr.getInstance();

                mgr.setCurrentTripRequest(trip);
                mgr.setReadOnly(false);

                // Result code ACTION_ENTER_TRIP_PLAN is handled in onActivityResult, where it refreshes every row.
                startActivityForResult(new Intent(activity, Console.INSTANCE.isDemo() ? TripDemoPlansEditActivity.class : TripPlansEditActivity.class)
                        .putParcelableArrayListExtra("_TRIP_ICONS", (ArrayList<? extends Parcelable>) trip.companions())
                        .putExtra("SharedTripMgr.EntryPoint", "myTrip")
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), AFR.ACTION_ENTER_TRIP_PLAN,
                        ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());

                break;
            case R.id.addFriends1:
            case R.id.companion_count:
            case R.id.discoverLikeIcons:
            case R.id.iconAddParent: {
                MyTripCover1Tag myTripCover1Tag = (MyTripCover1Tag) v.getTag();

                // Demo trips skip the offline check. Other trips stop here when
                // checkOfflineSupported returns true.
                if (!myTripCover1Tag.isDemoTrip() && NetworkMgr.getInstance().checkOfflineSupported(mRecyclerView)) {
                    break;
                }

                TripRequest request = myTripCover1Tag.getTrip();

                // The companion count opens a sheet of options; the other three views go straight
                // to option 0, the invite flow.
                if (id == R.id.companion_count) {
                    FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : null;
                    if (fm != null) {
                        OptionsBottomSheet sheet = new OptionsBottomSheet();

                        sheet.setTrip(request);
                        // The logged-in state captured at click time is passed as isMyTrip, which
                        // gates the delete option.
                        sheet.setCallback((selectedTrip, option) -> onCoverOptionSelected(this, myTripCover1Tag, activity, isLogin, selectedTrip, option));
                        sheet.show(fm, "");
                    }
                    break;
                }

                onCoverOptionSelected(this, myTripCover1Tag, activity, isLogin, request, 0);
                break;
            }
            case R.id.createJournal: {
                MyTripCover1Tag myTripCover1Tag = (MyTripCover1Tag) v.getTag();
                if (activity != null) {
                    JournalHintSmartPhotosDialog dialog = new JournalHintSmartPhotosDialog();
                    dialog.setPickPhotoFromGallery(AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL);
                    dialog.setContext(activity);
                    // The intent is saved so that the permission callback can continue to journal
                    // creation after the photo permission prompt.
                    dialog.setCallback((host, journalIntent, smartPhotos) -> setGoToCreateJournalIntent(this, journalIntent));
                    dialog.setTripRequest(myTripCover1Tag.getTrip());
                    dialog.show(activity.getSupportFragmentManager(), null);
                }
                break;
            }
            case R.id.actionBtn:
                if (activity == null) {
                    return;
                }

                if (AccountUtil.getInstance().isLogin()) {
                    startActivity(new Intent(activity, ChatGptTripSingletonActivity.class), ActivityOptions
                            .makeSceneTransitionAnimation(activity)
                            .toBundle());
                    // Trips created in the chat screen come back through this receiver and are
                    // added by appendTrips. onResume flushes pending trips, and onDestroy
                    // unregisters.
                    mAICreatedTripsHelper.registerReceiver(activity, (host, newTrips) -> appendTrips(this, newTrips));
                } else if (mLoginLauncher != null) {
                    mLoginLauncher.launch(LogInActivity.newBackwardIntent(activity, new Intent()));
                }

                break;
        }
    }

    @Override
    public void onTripDeleted(TripRequest trip, boolean isOk) {
        if (!isInside()) {
            return;
        }

        // Clears the flag that deleteTrip set and stops the refresh indicator, whatever the
        // outcome.
        TripConsole.getInstance().notifySwipeRefreshLayout(isRequesting = false);
        TripConsole.getInstance().updateJournalPublishCount();

        int resId;
        // The size before removal is kept for the empty check when the delete fails.
        int size = MyTripsCoverAdapter.getTrips().size();

        if (isOk && myTripsCoverAdapter.removeTrip(trip)) {
            resId = R.string.snack_delete_trip_ok;
            size = MyTripsCoverAdapter.getTrips().size();
            // Moves the paging offset back by one so the next page starts at the right trip. For
            // example, 30 loaded and one deleted gives an offset of 29.
            mSkip--;
            myTripsCoverAdapter.addMyTripSize(-1);
        } else {
            resId = R.string.snack_delete_trip_fail;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof SnackBarProvider) {
            ((SnackBarProvider) activity).showSnackBar(resId, -1);
        }

        // Runs only while the hint is hidden, so a delete can show the hint but never hides it.
        if (mEmptyHint.getVisibility() == View.GONE) {
            updateEmptyHint(size == 0);
        }
    }

    @Override
    public void onRefresh() {
        // Both offsets and the demo flag go back to their start values, so the next request asks
        // for the demo trip again.
        mSkip = 0;
        mSharedTripSkip = 0;
        mHasQueryDemo = false;

        if (myTripsCoverAdapter != null) {
            // The list is emptied and refilled with placeholders, the same top-up as on first
            // creation.
            myTripsCoverAdapter.clearTrips();
            int diff = LOADING_ITEMS - mLoadingItems.size();

            if (diff > 0) {
                for (int i = 0; i < diff; i++) {
                    mLoadingItems.add(mPlaceHolder);
                }
            }

            myTripsCoverAdapter.addTrips(mLoadingItems);
        }

        Util.postOnMainThread(mRunnable);
    }

    @Override
    public boolean isAtTop() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is registered in onResume and removed here, so TripConsole only calls back
        // while the fragment is resumed.
        TripConsole.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Adds any trips the chat screen created while this fragment was in the background.
        mAICreatedTripsHelper.flushNewTrips(getActivity());

        AppParams params = AppParams.getInstance();

        // A true flag in this preference file means a trip was created elsewhere, so the list
        // reloads and the flag is reset.
        if (params.getSharedPreferences(params.getPackageName() + ":createNewTrip", Context.MODE_PRIVATE).getBoolean("FLAG_CREATE_NEW_TRIP", false)) {
            onRefresh();
            TripConsole.getInstance().updateJournalPublishCount();
            TripRequestMgr.getInstance().setCurrentTripRequest(null);
            AppParams.getInstance().saveCreateNewTrip(false);
        }

        boolean isOnline = NetworkMgr.getInstance().isNetworkUsable();

        TripConsole tripConsole = TripConsole.getInstance();
        tripConsole.addObserver(this);
        // The console gets this fragment when the network is usable and null when it is not.
        tripConsole.notifyBtnReplace(isOnline ? this : null, "trips");
    }

    @Override
    public void notifyObserverOnRefresh() {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        mAICreatedTripsHelper.unregisterReceiver(getActivity());
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL matches the code given to the journal dialog in onClick.
        if (requestCode == AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL) {
            JournalHintSmartPhotosDialog.handlePhotoPermissionHint(getActivity(), requestCode, mGoToCreateJournalIntent, mRecyclerView);
        }
    }

    public void updateEmptyHint(boolean isEmpty) {
        // Animates only when the current visibility is the opposite of the target. For example,
        // isEmpty true with the hint GONE scales it in and sets VISIBLE at the end. A hint that
        // already matches is left alone.
        if (mEmptyHint.getVisibility() == (isEmpty ? View.GONE : View.VISIBLE)) {
            Util.scaleView(mEmptyHint, isEmpty, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view may be unbound by the time the animation ends, hence the null
                    // check.
                    if (mEmptyHint != null) {
                        mEmptyHint.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Inserts new trips below the demo and create rows. With both present the offset is 2; with
     * neither it is 0. Null or empty input, or a missing adapter, does nothing.
     */
    public static void appendTrips(MyTripFragment fragment, List<TripRequest> trips) {
        List<TripRequest> oldTrips = fragment.myTripsCoverAdapter == null ? null : MyTripsCoverAdapter.getTrips();

        if (oldTrips != null && trips != null && !trips.isEmpty()) {
            int offset = (oldTrips.contains(fragment.mDemoTrip) ? 1 : 0) +
                    (oldTrips.contains(fragment.mCreatedBtn) ? 1 : 0);

            oldTrips.addAll(offset, trips);
            fragment.myTripsCoverAdapter.notifyItemRangeInserted(offset, trips.size());
        }
    }

    /**
     * Returns whether a request was started. Paging runs only when logged in and after the demo
     * query. Any other case, including logged-out users, asks for the demo trip. A missing
     * member() starts nothing and returns false.
     */
    public boolean requestTrips() {
        boolean tripLoading = false;

        FragmentActivity activity = getActivity();

        if (isInside()) {
            if (AccountUtil.getInstance().isLogin() && mHasQueryDemo) {
                if (member() != null) {
                    final FragmentActivity HOST = getActivity();
                    new GetMyTripList(HOST).requestMyTrips(member(), mSkip, (context, trips, isOk, hasMore) -> onTripListLoaded(this, HOST, trips, isOk));
                    tripLoading = true;
                }
            } else {
                tripLoading = new ClientTripCreateRequest(activity)
                        .setCallback(mClientRequestCallback)
                        .forceLoad(ReqCode.CREATE_DEMO_TRIP);
            }
        }

        // The loading snack bar shows only for later pages (mSkip above 0) of a logged-in user,
        // once the list has more than one row.
        if (mSkip > 0 && AccountUtil.getInstance().isLogin() && activity instanceof SnackBarProvider && myTripsCoverAdapter != null && myTripsCoverAdapter.getItemCount() > 1) {
            mSnackBar = ((SnackBarProvider) activity).showSnackBar(R.string._loading, -1);
        }

        return tripLoading;
    }

    /**
     * Handles trip list loading results and updates the RecyclerView.
     *
     * @param fragment The fragment showing the trips.
     * @param activity The host activity (used for UI feedback and callbacks).
     * @param trips    The list of loaded {@link TripRequest} items (nullable).
     * @param isOk     Whether the loading operation was successful.
     */
    public static void onTripListLoaded(MyTripFragment fragment, FragmentActivity activity, List<TripRequest> trips, boolean isOk) {
        // Late results are dropped once the fragment has left or its list is unbound.
        if (!fragment.isInside() || fragment.mRecyclerView == null) {
            return;
        }

        if (fragment.mSnackBar != null) {
            fragment.mSnackBar.dismiss();
        }

        int itemCount = 0;

        // Even an OK result is handled as a failure when the network is no longer available. The
        // retry action runs a full onRefresh.
        if (!isOk || !NetworkMgr.getInstance().isNetworkAvailable()) {
            if (activity instanceof SnackBarProvider) {
                Snackbar snackBar = ((SnackBarProvider) activity).showSnackBar(R.string.snack_oops, -2);
                snackBar.setAction(R.string.snack_network_fail_retry, view -> fragment.onRefresh());
            }
        } else {
            int tripLoadSize = trips == null ? 0 : trips.size();

            // The offset is still 0 on the first page after a refresh, so the placeholders are
            // removed here. The demo trip is put back if the refresh dropped it.
            if (fragment.mSkip == 0) {
                // Only refresh with newly loaded list after refreshing the list
                fragment.myTripsCoverAdapter.removeTrips(fragment.mLoadingItems);

                if (fragment.mDemoTrip != null && !MyTripsCoverAdapter.getTrips().contains(fragment.mDemoTrip)) {
                    List<TripRequest> demoTrip = new ArrayList<>();
                    demoTrip.add(fragment.mDemoTrip);
                    fragment.myTripsCoverAdapter.addTrips(demoTrip);
                }
            }

            // At least QUERY_TRIP_SIZE is skipped per page. A page of 12 trips moves mSkip from 0
            // to 30, and a page of 40 moves it to 40.
            fragment.mSkip += Math.max(tripLoadSize, QUERY_TRIP_SIZE);
            // This offset always grows by exactly QUERY_TRIP_SIZE, whatever size the page was.
            fragment.mSharedTripSkip += Math.max(0, QUERY_TRIP_SIZE);

            fragment.myTripsCoverAdapter.addTrips(trips);
            // The loaded count is added to the adapter count, so the empty hint below shows only
            // when both are 0.
            itemCount = fragment.myTripsCoverAdapter.getItemCount() + tripLoadSize;

            fragment.myTripsCoverAdapter.addMyTripSize(tripLoadSize);

            if (fragment.mIsNeedTripCheckUpdatedAt && activity instanceof TripLoadedCallback) {
                ((TripLoadedCallback) activity).onTripsLoaded();
            }

            fragment.mIsNeedTripCheckUpdatedAt = false;
        }

        // Both the failure and success paths end the load and stop the refresh indicator.
        TripConsole.getInstance().notifySwipeRefreshLayout(fragment.isRequesting = false);

        // Update empty state UI (show/hide list or placeholder)
        fragment.updateEmptyHint(fragment.myTripsCoverAdapter == null || itemCount == 0);
    }

    /**
     * Options 0 to 4 invite members, share, copy, delete and edit the cover. Each arrow case runs
     * alone. For demo trips, options 0, 1, 2 and 4 show the demo hint instead of acting.
     */
    public static void onCoverOptionSelected(MyTripFragment fragment, MyTripCover1Tag tag, FragmentActivity activity, boolean isMyTrip, TripRequest trip, int option) {
        switch (option) {
            case 0 -> {
                fragment.ga.logEvent(R.id.trip_D_Click_D_invite_to_join_trip, null);
                if (tag.showDemoTripHint(fragment.mRecyclerView)) {
                    break;
                }
                FragmentActivity host = fragment.getActivity();
                if (host != null) {
                    SharedTripMgr sharedTripMgr = SharedTripMgr.getInstance();
                    sharedTripMgr.setEntryPoint("myTrip");
                    sharedTripMgr.clearSendItineraryToMember();
                    Intent intent = new Intent(host, BrowseMembersActivity.class);
                    // The chosen trip becomes the current trip, so that onActivityResult can
                    // recalculate its icons when the member screen returns.
                    TripRequestMgr.getInstance().setCurrentTripRequest(trip);
                    // Result code ACTION_TO_BROWSE_MEMBER is handled in onActivityResult, where the trip's icons are
                    // recalculated.
                    fragment.startActivityForResult(intent, AFR.ACTION_TO_BROWSE_MEMBER, ActivityOptions.makeSceneTransitionAnimation(host).toBundle());
                }
            }
            case 1 -> {
                fragment.ga.logEvent(R.id.trip_D_Click_D_share_my_trip, null);
                if (!tag.showDemoTripHint(fragment.mRecyclerView)) {
                    fragment.startActivity(new Intent(activity, ShareOptsActivity.class).putExtra("_PUBLIC_STATUS", trip.sociability()), ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                }
            }
            case 2 -> {
                fragment.ga.logEvent(R.id.trip_D_Click_D_copy_my_trip, null);
                if (!tag.showDemoTripHint(fragment.mRecyclerView)) {
                    fragment.startActivity(SocialUtil.copyTripIntent(activity, 2, trip.copyTripValues()));
                }
            }
            case 3 -> {
                fragment.ga.logEvent(R.id.trip_D_Click_D_delete_my_trip, null);
                // Deleting needs isMyTrip, the login state from the click. Otherwise a snack bar
                // says the demo cannot be deleted.
                if (isMyTrip) {
                    if (tag.isDemoTrip()) {
                        // A demo trip is deleted through a client request, whose DELETE_DEMO_TRIP
                        // callback removes the row. Other trips go through a confirmation dialog
                        // and then deleteTrip.
                        new ClientTripDeleteRequest(activity)
                                .setCallback(fragment.mClientRequestCallback)
                                .forceLoad(ReqCode.DELETE_DEMO_TRIP);
                    } else {
                        FragmentActivity host = fragment.getActivity();
                        dialog.DialogBuilder dialog = MaterialDialogUtil
                                .createDialogBuilder(host, host.getString(R.string.hint_are_you_sure_you_want_to_delete_this_trip),
                                        (dialog1, which) -> deleteTrip(fragment, trip));
                        dialog.setCancelText();
                        dialog.build();
                    }
                } else if (activity instanceof SnackBarProvider) {
                    ((SnackBarProvider) activity).showSnackBar(R.string.snack_demo_doesnt_delete, -1);
                }
            }
            case 4 -> {
                if (!tag.showDemoTripHint(fragment.mRecyclerView)) {
                    EditCoverOptionsBottomSheet sheet = new EditCoverOptionsBottomSheet();
                    sheet.setCallback((selectedTrip, selectedOption) -> onCoverEditResult(fragment, activity, selectedTrip, selectedOption));
                    sheet.setTrip(trip);
                    sheet.show(fragment.getChildFragmentManager(), "");
                }
            }
        }
    }

    /**
     * Option 0 opens the default-cover picker. Option 1 asks for camera permission when a camera
     * exists and opens the image picker otherwise. Any other value does nothing.
     */
    public static void onCoverEditResult(MyTripFragment fragment, FragmentActivity activity, TripRequest trip, int option) {
        switch (option) {
            case 0 -> {
                Intent intent = new Intent(activity, DefaultCoverActivity.class).putExtra("TARGET", trip);
                fragment.mAskEditCover.launchIntent(trip, intent);
            }
            case 1 -> {
                if (Shot.isCameraAvailable(activity)) {
                    fragment.mAskEditCover.askCameraPermission(trip);
                } else {
                    fragment.mAskEditCover.launchImagePicker(trip);
                }
            }
        }
    }

    public static void deleteTrip(MyTripFragment fragment, TripRequest trip) {
        // The flag is set to whether DeleteTrip started; onTripDeleted clears it when the result
        // comes back.
        TripConsole.getInstance().notifySwipeRefreshLayout(fragment.isRequesting = new DeleteTrip(trip).delete(fragment.getActivity(), fragment));
    }

    public static void onUploadFailed(MyTripFragment fragment, TripRequest trip) {
        if (fragment.mRecyclerView != null && fragment.isInside()) {
            if (fragment.mRecyclerView != null && fragment.isInside()) {
                Snackbar.make(fragment.mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
            // The upload progress is reset to 0 and the row at the trip's position is redrawn,
            // using the trip that setUploadPercent returns.
            fragment.myTripsCoverAdapter.notifyItemChanged(trip.setUploadPercent(0).position);
        }
    }

    public static void onUploadResult(MyTripFragment fragment, TripRequest trip, Object result) {
        if (fragment.mRecyclerView != null && fragment.isInside()) {
            if (trip != null) {
                // Only a Boolean true counts as success (percent 1); anything else, null included,
                // sets 0.
                trip.setUploadPercent((result instanceof Boolean && ((Boolean) result)) ? 1 : 0);
                fragment.myTripsCoverAdapter.notifyItemChanged(trip.position);
            }
        }
    }

    public static void setGoToCreateJournalIntent(MyTripFragment fragment, Intent intent) {
        fragment.mGoToCreateJournalIntent = intent;
    }

    public static void startRefresh(MyTripFragment fragment) {
        // Skipped while a request is in flight. The refresh indicator is told false even when a
        // new request starts.
        if (!fragment.isRequesting) {
            fragment.isRequesting = fragment.requestTrips();
            TripConsole.getInstance().notifySwipeRefreshLayout(false);
        }
    }

    public static void notifyTripChanged(MyTripFragment fragment, TripRequest trip) {
        if (fragment.mRecyclerView != null && fragment.isInside()) {
            fragment.myTripsCoverAdapter.notifyItemChanged(trip.position);
        }
    }

    /**
     * Hosts that implement this get one call, after the first successful trip load following
     * creation.
     */
    public interface TripLoadedCallback {

        void onTripsLoaded();
    }

    /**
     * These static accessors give the anonymous callbacks above access to the fragment's private
     * fields.
     */
    public static boolean isRequesting(MyTripFragment fragment) {
        return fragment.isRequesting;
    }

    public static TripRequest getCreatedBtn(MyTripFragment fragment) {
        return fragment.mCreatedBtn;
    }

    public static TripRequest getDemoTrip(MyTripFragment fragment) {
        return fragment.mDemoTrip;
    }

    public static boolean isExistDemo(MyTripFragment fragment) {
        return fragment.mIsExistDemo;
    }

    public static List<TripRequest> getLoadingItems(MyTripFragment fragment) {
        return fragment.mLoadingItems;
    }

    public static int getSharedTripSkip(MyTripFragment fragment) {
        return fragment.mSharedTripSkip;
    }

    public static int getSkip(MyTripFragment fragment) {
        return fragment.mSkip;
    }

    public static MyTripsCoverAdapter getAdapter(MyTripFragment fragment) {
        return fragment.myTripsCoverAdapter;
    }

    public static void setRequesting(MyTripFragment fragment, boolean requesting) {
        fragment.isRequesting = requesting;
    }

    public static void setDemoTrip(MyTripFragment fragment, TripRequest request) {
        fragment.mDemoTrip = request;
    }

    /**
     * Once set, the next requestTrips call pages real trips instead of asking for the demo trip.
     */
    public static void markQueryDemo(MyTripFragment fragment) {
        fragment.mHasQueryDemo = true;
    }

    public static void setExistDemo(MyTripFragment fragment, boolean existDemo) {
        fragment.mIsExistDemo = existDemo;
    }
}
