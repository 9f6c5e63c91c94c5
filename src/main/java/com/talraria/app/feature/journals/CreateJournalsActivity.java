/*
 * Shows a paged list of trips, either the member's own or those shared with them depending on the
 * selected tab, from which one trip is picked to start a journal. requestTrips sends a page
 * request starting at mSkip, and the answer comes back through onTripsLoaded, which builds,
 * appends to or marks empty the SelectTripAdapter. The fields mSkip, mHasNext, mIsRest,
 * mIsRequesting and mRequestAgain hold the paging state shared by the static refresh, selectTab
 * and loadMore entry points. Only one request is meant to be in flight: a reset during a request
 * sets mRequestAgain so that the late result is dropped and the current tab is requested again.
 * Clicking a trip opens the photo hint dialog, and a saved or published draft from the detail
 * screen ends this screen with the same result code.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.invite.enter.service.GetSharedTripsList;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.app.view.TripRadioGroup;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CreateJournalsActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Intent extra key for the reveal position; onCreate reads the same key as the literal "pos".
     */
    public static final String POS = "pos" ;
    public static final String _TRIP_ID = "_TRIP_ID";

    @BindDimen(R.dimen.t16) float _T16;
    @BindArray(R.array.tripHeadersSelector1) String[] HEADERS;

    /**
     * One of these two colours becomes the tab group's start colour, depending on the network
     * state when onCreate runs.
     */
    @BindColor(R.color.primary) int COLOR_PRIMARY;
    @BindColor(R.color.offline) int COLOR_OFFLINE;
    @BindColor(R.color.windowBackground) int COLOR_BG;

    @BindView(R.id.root) CircularRevealCoordinatorLayout mRoot;
    @BindView(R.id.title) View mTitle;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.contentPanel) RecyclerView mRecyclerView;
    @BindView(R.id.radioGroupPanel) View mRadioGroupPanel;
    @BindView(R.id.bgPanel) View mBGPanel;
    @BindView(R.id.cover) View mCover;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.segmentedTrip) TripRadioGroup mGroup;

    /**
     * Offset passed with each page request. It grows by the size of each successful page and
     * returns to 0 on reset, so pages of 10 and then 7 trips leave it at 17.
     */
    private int mSkip;
    /**
     * Whether another page may exist. It is set from each successful result and set to true by
     * reset; loadMore does nothing while it is false.
     */
    boolean mHasNext;
    /**
     * True from reset until the next successful result. While it is set, loadMore is blocked and
     * the next result replaces the adapter instead of appending to it.
     */
    boolean mIsRest;
    /**
     * True while a request is in flight. It is set from requestTrips' return value and cleared at
     * the end of onTripsLoaded.
     */
    boolean mIsRequesting;
    // Set when the list was reset while a request was in flight: its result is dropped and the
    // current tab is requested again.
    boolean mRequestAgain;
    /**
     * Reveal position from the launch intent, or null when the extra is absent.
     */
    private int[] mPos;

    /**
     * Set through setGoToCreateJournalIntent and handed to the permission hint handling once a
     * permission result arrives.
     */
    private Intent mGoToCreateJournalIntent;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_journals);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        mPos = getIntent().getIntArrayExtra("pos");

        // The circular reveal runs once the root is attached to a window, using mPos; detaching
        // does nothing.
        mRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                CreateAnNewTripActivity.animateCircularReveal(CreateJournalsActivity.this, mRoot, mPos, true, null);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        AppBarOffsetListener appBarOffsetListener = new AppBarOffsetListener(this);
        mAppBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

        CreateJournalsCallbacks callbacks = new CreateJournalsCallbacks(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, callbacks));

        callbacks = new CreateJournalsCallbacks(this);
        mSwipeRefreshLayout.setOnRefreshListener(callbacks);

        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        TripRadioGroup tripRG = mGroup;

        callbacks = new CreateJournalsCallbacks(this);

        // Tab 0 is selected first, so the first request asks for the member's own trips.
        int selectIndex = 0;
        tripRG.selectIndex(selectIndex);
        tripRG.setFromColor(NetworkMgr.getInstance().isNetworkUsable() ? COLOR_PRIMARY : COLOR_OFFLINE);
        tripRG.setNextHeaders(HEADERS);
        tripRG.setToColor(COLOR_BG);
        tripRG.clearToColor1();
        tripRG.setCallback(callbacks);

        // Remembered so that refresh, loadMore and a re-queued request all ask for the tab
        // currently shown.
        mSelectedIndex = selectIndex;

        // The spinner shows only if a request was actually sent, and mIsRequesting records the
        // same outcome.
        swipeRefreshLayout.setRefreshing(mIsRequesting = requestTrips(selectIndex));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result, the stored journal intent and the panel to the dialog's
        // helper, which decides what to do with them.
        JournalHintSmartPhotosDialog.handlePhotoPermissionHint(this, requestCode, mGoToCreateJournalIntent, mBigParentPanel);
    }

    // add is true when the request succeeded and its trips should be shown
    public final void onTripsLoaded(Context context, List list, boolean add, boolean hasNext)
    {
        // Results that arrive after unbind has nulled the views are dropped.
        if( mSwipeRefreshLayout == null) return;

        // A reset happened while this request was in flight, so its result is stale. Both flags
        // are cleared first so that requestTrips is not blocked, and the tab is requested again
        // from offset 0.
        if (mRequestAgain)
        {
            mRequestAgain = mIsRequesting = false;
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestTrips(mSelectedIndex));
            return;
        }

        RecyclerView recyclerView = mRecyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if(add)
        {
            // A null list counts as an empty page, so the offset is unchanged.
            mSkip += list == null ? 0 : list.size();

            // With no adapter, or right after a reset, the page becomes a fresh adapter's whole
            // list. Clearing mIsRest here re-enables loadMore.
            if(adapter == null || mIsRest)
            {
                adapter = new SelectTripAdapter<>(context, list, this);
                recyclerView.setAdapter(adapter);
                mIsRest = false;
            }
            else if(adapter instanceof SelectTripAdapter)
            {
                SelectTripAdapter selectTripAdapter = (SelectTripAdapter) adapter;

                if(list != null && !list.isEmpty())
                {
                    int startIndex;

                    // An adapter with no list adopts the page list itself. Otherwise the page is
                    // appended and the insertion starts at the old size: 10 shown plus 5 new gives
                    // notifyItemRangeInserted(10, 5).
                    if(selectTripAdapter.mTripRequests == null)
                    {
                        selectTripAdapter.mTripRequests = list;
                        startIndex = 0;
                    } else
                    {
                        startIndex = selectTripAdapter.mTripRequests.size();
                        selectTripAdapter.mTripRequests.addAll(list);
                    }

                    selectTripAdapter.notifyItemRangeInserted(startIndex, list.size());
                }

                // Recomputed after each page, so an empty first page leaves the adapter flagged as
                // empty.
                selectTripAdapter.mIsEmpty = selectTripAdapter.mTripRequests == null || selectTripAdapter.mTripRequests.isEmpty();
            }

            // Only successful results change mHasNext; a failure keeps the earlier value.
            mHasNext = hasNext;
        }
        else
        {
            SelectTripAdapter adapterSelect;

            // A failure before any adapter exists installs an empty adapter, flagged with whether
            // the network is currently down.
            if (adapter == null)
            {
                adapterSelect = new SelectTripAdapter<>(context, null, this);
                adapterSelect.mIsNetworkFail = !isNetworkAvailable();

                recyclerView.setAdapter(adapterSelect);
            }
            else if (adapter.getItemCount() == 0)
            {
                // An adapter with no items is flagged as empty, with the network state, and one
                // insertion is announced at position 0.
                adapterSelect = (SelectTripAdapter) adapter;
                adapterSelect.mIsEmpty = true;
                adapterSelect.mIsNetworkFail = !isNetworkAvailable();

                adapter.notifyItemInserted(0);
            }
            else
            {
                // When trips are already shown they are kept, and only a short snackbar reports
                // the failure.
                com.google.android.material.snackbar.Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
            }
        }

        // Both the success and the failure paths end here; the re-queue path returned earlier and
        // set these itself.
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // Index 0 requests the member's own trips, any other index the trips shared with the member.
    public final boolean requestTrips(int index)
    {
        // Returns whether a request was sent, and callers store that in mIsRequesting. Index 0
        // always returns true once its request is issued.
        if (mIsRequesting) return false;

        CreateJournalsCallbacks callback = new CreateJournalsCallbacks(this);

        switch (index)
        {
            case 0:
                GetMyTripList tripListController = new GetMyTripList(this);

                // mSkip is the page offset, so after a reset this asks for the first page.
                tripListController.requestMyTrips(member(), mSkip, callback);
                return true;
            default:
                // Without a member no shared-trips request is made, and false keeps the spinner
                // off.
                if(member() == null) return false;

                GetSharedTripsList sharedTripsList = new GetSharedTripsList(this);

                return sharedTripsList.requestSharedTrips(member(), mSkip, callback);
        }
    }

    public static void setGoToCreateJournalIntent(CreateJournalsActivity activity, Intent intent)
    {
        activity.mGoToCreateJournalIntent = intent;
    }

    /**
     * Resets the list, then either defers the request to onTripsLoaded through mRequestAgain or
     * sends it right away. The spinner is not touched here.
     */
    public static void refresh(CreateJournalsActivity activity)
    {
        activity.reset();
        if (activity.mIsRequesting) { activity.mRequestAgain = true; return; }
        activity.mIsRequesting = activity.requestTrips(activity.mSelectedIndex);
    }

    public static void selectTab(CreateJournalsActivity activity, int index)
    {
        // A negative index is ignored before reset, so the current list stays as it is.
        if (index < 0) return;

        activity.reset();

        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        // The index is stored before the in-flight check, so a deferred request goes to the new
        // tab.
        activity.mSelectedIndex = index;
        if (activity.mIsRequesting) { activity.mRequestAgain = true; return; }
        swipeRefreshLayout.setRefreshing(activity.mIsRequesting = activity.requestTrips(index));
    }

    public static void loadMore(CreateJournalsActivity activity)
    {
        // Skips when a request is in flight, when the last page reported no next page, or when the
        // list was reset and not yet refilled.
        if (activity.mIsRequesting) return;
        if (!activity.mHasNext || activity.mIsRest) return;

        activity.mIsRequesting = activity.requestTrips(activity.mSelectedIndex);
    }

    /**
     * Empties the list state so that the next successful result starts a new adapter from offset
     * 0.
     */
    public final void reset()
    {
        mSkip = 0;
        mHasNext = true;
        mIsRest = true;

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

        if ( adapter instanceof SelectTripAdapter )
        {
            SelectTripAdapter selectTripAdapter = (SelectTripAdapter) adapter;
            // The count is read before the list is cleared, because it is the number of rows being
            // removed.
            int count = selectTripAdapter.getItemCount();
            selectTripAdapter.notifyItemRangeRemoved(0, count);
            if (selectTripAdapter.mTripRequests != null) selectTripAdapter.mTripRequests.clear();
        }
    }

    @Override
    public final void notifyNetworkStatus(int networkType, int state)
    {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case AFR.ACTION_JOURNAL_CREATE_DETAIL:
                switch (resultCode)
                {
                    // RESULT_DISCARD is -1, the same value as Activity.RESULT_OK, so a plain OK
                    // result from the detail screen also lands here and keeps this screen open.
                    case Result.RESULT_DISCARD:
                        break;
                    case Result.RESULT_SAVE_DRAFT:
                        // The detail screen's save or publish outcome is passed on unchanged to
                        // whoever started this screen.
                        setResult(Result.RESULT_SAVE_DRAFT);
                        finish();
                        break;
                    case Result.RESULT_PUBLISH_DRAFT:
                        setResult(Result.RESULT_PUBLISH_DRAFT);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tripInfoItem:
                // The item's tag holds either a TripRequest or a SharedTripRequest; a shared one
                // is unwrapped to its inner TripRequest.
                TripInfoTag tag = (TripInfoTag) v.getTag();
                TripRequest tripRequest = null;

                if (tag.getTripInfo() instanceof TripRequest) {
                    tripRequest = (TripRequest) tag.getTripInfo();
                } else if (tag.getTripInfo() instanceof SharedTripRequest) {
                    SharedTripRequest sharedTripRequest = (SharedTripRequest) tag.getTripInfo();
                    tripRequest = sharedTripRequest != null ? sharedTripRequest.tripRequest() : null;
                }

                // The dialog gets a null trip request when the tag holds neither type.
                JournalHintSmartPhotosDialog dialog = new JournalHintSmartPhotosDialog();
                dialog.setContext(this);
                dialog.setPickPhotoFromGallery(AFR.PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL);
                dialog.setCallback(new CreateJournalsCallbacks(this));
                dialog.setTripRequest(tripRequest);
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * Used only as a holder for int result codes. Source retention keeps it out of the compiled
     * class. RESULT_NOTING is 0, the same value as Activity.RESULT_CANCELED.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        int RESULT_NOTING = 0;
        int RESULT_DISCARD = -1;
        int RESULT_SAVE_DRAFT = -2;
        int RESULT_PUBLISH_DRAFT = -3;
        int RESULT_DELETE_DRAFT = -4 ;
        int RESULT_LIKE_SELF_PUBLISH = -5 ;
    }

    /**
     * Index of the tab currently shown; 0 means the member's own trips.
     */
    private int mSelectedIndex;
}
