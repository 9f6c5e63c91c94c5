/*
 * Lists trips so that the POI passed in the DETAIL_RESULT extra can be added to one of them. Tab 0
 * shows the user's own trips; the other tabs show shared trips. Pages are fetched from offset
 * mSkip. mIsRequesting and isStopQueryTrip gate further loads, which come from pull-to-refresh and
 * from the scroll listener when the list reaches its bottom. Own-trip pages arrive in
 * onRequestApiResult, while shared-trip requests are handed to a ChooseAItineraryCallback. A tab
 * change goes through resetTripList, which cancels pending requests and starts again from offset
 * 0. Choosing or creating a trip stores it in TripRequestMgr and opens a put-into-trip screen,
 * whose result codes onActivityResult turns into list updates or a finish.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.parse.MultiplexAdapter;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.SnackbarRetryClickListener;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter.ItineraryAdapter;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter.MyTripTag;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoTripProductActivity;
import com.talraria.app.feature.invite.enter.service.GetSharedTripsList;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.CompactTripRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.TripRadioGroup;
import com.talraria.core.Queue;
import com.talraria.core.Result;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.app.util.AFR;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class ChooseAItineraryActivity extends OffLineActivity implements RequestApi.Callback<Result>, View.OnClickListener
{
    public static final String SEMI_OPEN = "choosealtineraryactivity_semi_open";
    /**
     * A page with fewer items than this is treated as the last page.
     */
    public static final int QUERY_TRIP_SIZE = 25; // 每次query trip的資料數
    private ItineraryAdapter itineraryAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.segmentedTrip)
    TripRadioGroup mTripRadioGroup;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.radioGroupPanel)
    FrameLayout mTripRadioGroupPanel;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.coordinatorLayout)
    View mCoordinatorLayout;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.actionAdd)
    FloatingActionButton mCreateNewBtn;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindColor(R.color.windowBackground)
    int COLOR_BG;

    @BindDrawable(R.drawable.divider_line_cd7d7d7)
    Drawable DIVIDE_LINE;

    @BindArray(R.array.tripHeadersSelector1)
    String[] HEADERS;

    @BindDimen(R.dimen.t16)
    int _T16;

    @BindDimen(R.dimen.t8)
    int _T8;

    /**
     * True while a page request is in flight. It drives the refresh spinner and stops the scroll
     * listener from sending duplicate requests.
     */
    private boolean mIsRequesting;
    /**
     * Offset for the next page; it equals the number of own trips received since the last reset.
     */
    private int mSkip;
    /**
     * Selected tab: 0 means the user's own trips, any other value means shared trips.
     */
    private int mCurrentGroupIndex;
    private boolean mDataNext;
    /**
     * Set once a short page arrives. After that, nothing more is requested until resetTripList.
     */
    private boolean isStopQueryTrip;
    /**
     * A trip made through the create-trip screen that is still waiting to be shown in the list.
     */
    private TripRequest createTripRequest;

    /**
     * A negative position only stores the index, without reloading. Zero or more reloads the list
     * from the start, and the create button is shown only on tab 0.
     */
    public static void setCurrentGroupIndex(ChooseAItineraryActivity act, int position)
    {
        act.mCurrentGroupIndex = position;

        if (act.mCurrentGroupIndex >= 0)
        {
            act.resetTripList();

            if (act.mCurrentGroupIndex == 0) // My Trips
            {
                act.mCreateNewBtn.show();
            }
            else // Others
            {
                act.mCreateNewBtn.hide();
            }
        }
    }

    /**
     * Accessors that let the scroll listener read the paging state.
     */
    public static boolean isStopQueryTrip(ChooseAItineraryActivity activity)
    {
        return activity.isStopQueryTrip;
    }

    public static boolean isRequesting(ChooseAItineraryActivity activity)
    {
        return activity.mIsRequesting;
    }

    /**
     * Own trips always open. A shared trip opens only if it is editable; otherwise a permission
     * snackbar is shown and nothing is stored or started.
     */
    public final void openPutIntoTrip(TripRequest tripRequest)
    {
        boolean isOpen = false;

        if (!tripRequest.isSharedTrip() || (tripRequest.isSharedTrip() && tripRequest.isEditable()))
        {
            isOpen = true;
        }

        if (!isOpen)
        {
            Snackbar.make(mBigParentPanel, R.string.snack_permission_deny, Snackbar.LENGTH_LONG).show();
            return;
        }

        // When addTripTargetId is missing, the POI from DETAIL_RESULT is put into a day of the
        // trip. When it is present, the product screen opens and receives the id, its type
        // (default 1) and the entry value (default -1).
        final String POI_ID = getIntent().getStringExtra("addTripTargetId");
        final int ID_TYPE = getIntent().getIntExtra("addTripTargetIdType", 1);
        final int ENTRY_TYPE = getIntent().getIntExtra("addTripTargetEntry", -1);

        boolean isPutPoiIntoDayOfTrip = TextUtils.isEmpty(POI_ID);

        // The chosen trip is kept in TripRequestMgr so that the result for request ACTION_PUT_TRIP_INTO_DAY can find it
        // again and remove it from the list.
        TripRequestMgr.getInstance().setTripRequestFromChooseList(tripRequest);

        Intent intent = new Intent(this, isPutPoiIntoDayOfTrip ? PutPOIIntoDayOfTripActivity.class : PutPOIIntoTripProductActivity.class)

                .putExtra("DETAIL_RESULT", (DetailResult) getIntent().getParcelableExtra("DETAIL_RESULT"));

        if (!isPutPoiIntoDayOfTrip)
        {
            intent.putExtra("addTripTargetId", POI_ID)
                    .putExtra("addTripTargetIdType", ID_TYPE)
                    .putExtra("addTripTargetEntry", ENTRY_TYPE);
        }

        // The outcome comes back to onActivityResult under ACTION_PUT_TRIP_INTO_DAY.
        startActivityForResult(intent, AFR.ACTION_PUT_TRIP_INTO_DAY);
    }

    /**
     * Requests the next page for the current tab from mSkip. If there is no member or paging has
     * stopped, nothing is sent, and the spinner and mIsRequesting are set to false.
     */
    public final void refreshTripList()
    {
        boolean requesting;

        if (mCurrentGroupIndex == 0)
        {
            requesting = queryMyTrips();
        }
        else
        {
            ChooseAItineraryCallback callback = new ChooseAItineraryCallback(this);
            Member member = member();

            if (member != null && !isStopQueryTrip)
            {
                new GetSharedTripsList(this).requestCompactSharedTrips(member, mSkip, callback);
                requesting = true;
            }
            else
            {
                requesting = false;
            }
        }

        mSwipeRefreshLayout.setRefreshing(mIsRequesting = requesting);
    }

    /**
     * Returns whether a request was actually sent. The request asks for QUERY_TRIP_SIZE trips
     * starting at mSkip, and because this activity is the callback, the result comes back to
     * onRequestApiResult as QUERY_MY_TRIP.
     */
    public final boolean queryMyTrips()
    {
        boolean queryTrip = member() != null && !isStopQueryTrip;

        if (queryTrip)
        {
            MultiplexAdapter multiplexAdapter = new MultiplexAdapter(11);
            RequestApi requestApi = new RequestApi<>(this, CompactTripRequest.API, CompactTripRequest.CompactTripResult.class, this);

            CompactTripRequest compactTripRequest = new CompactTripRequest(mSkip, QUERY_TRIP_SIZE);
            requestApi.assignRequestForm(compactTripRequest);
            requestApi.setMakeUpCallback(multiplexAdapter);
            requestApi.loadForReqCode(ReqCode.QUERY_MY_TRIP);
        }

        return queryTrip;
    }

    /**
     * Cancelling first and then clearing the counters and the adapter makes the next
     * refreshTripList start from offset 0 with a fresh adapter.
     */
    public final void resetTripList()
    {
        // 終止目前正在查詢的請求
        Queue.INSTANCE().cancelRequests(this);

        // 初始化query trip的起始index
        mSkip = 0;
        // 服務端尚有資料可query
        mDataNext = false;

        // Cleared so that a tab which had already reached its last page can load again.
        isStopQueryTrip = false;

        // 初始化trip adapter
        mRecyclerView.setAdapter(itineraryAdapter = null);

        refreshTripList();
    }

    /**
     * For the put-into-trip screen: code 1 is passed on to this activity's caller, code 2 removes
     * the chosen trip from the list, RESULT_OK closes this screen, and RESULT_CANCELED shows a
     * newly created trip. For the create screen: RESULT_OK goes straight on to adding the POI into
     * the new trip.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();

        switch (requestCode)
        {
            case AFR.ACTION_PUT_TRIP_INTO_DAY: // POI put into a trip
            {
                switch (resultCode)
                {
                    case 1:
                    {
                        setResult(1);
                    }
                    break;

                    case 2:
                    {
                        if (itineraryAdapter != null)
                        {
                            TripRequest tripRequest = tripRequestMgr.getTripRequestFromChooseList();

                            List<TripRequest> trips = itineraryAdapter.getMyTrips();

                            // The trip saved by openPutIntoTrip is found with indexOf. The index
                            // is taken before the removal so that notifyItemRemoved gets the
                            // position the trip had.
                            int index = trips.indexOf(tripRequest);

                            if (index > -1 && trips.remove(tripRequest))
                            {
                                itineraryAdapter.notifyItemRemoved(index);
                            }
                        }

                        // The stored choice is cleared even when there is no adapter to update.
                        tripRequestMgr.setTripRequestFromChooseList(null);
                    }
                    break;

                    case RESULT_OK:
                    {
                        finish();
                    }
                    break;

                    case RESULT_CANCELED:
                    {
                        // createTripRequest is set only by the ACTION_CREATE_TRIP flow. If the user backs
                        // out of putting the POI into a new trip, that trip is still inserted at
                        // the top of the list. It is then cleared so it is inserted only once.
                        if (createTripRequest != null)
                        {
                            mRecyclerView.scrollToPosition(0);

                            if (itineraryAdapter != null)
                            {
                                itineraryAdapter.getMyTrips().add(0, createTripRequest);
                                itineraryAdapter.notifyItemInserted(0);
                            }
                            else
                            {
                                // The list may have been reset while the other screen was open. In
                                // that case a new adapter is built with the created trip as its
                                // only item.
                                List<TripRequest> trips = new ArrayList<>();
                                trips.add(createTripRequest);

                                itineraryAdapter = new ItineraryAdapter(this, trips, this);
                                mRecyclerView.setAdapter(itineraryAdapter);
                            }

                            Snackbar.make(mCoordinatorLayout, R.string.toast_create_trip_success, Snackbar.LENGTH_SHORT).show();

                            createTripRequest = null;
                        }
                    }
                    break;
                }
            }
            break;

            case AFR.ACTION_CREATE_TRIP: // Create an new trip
            {
                // The created trip is read back from TripRequestMgr and kept in createTripRequest,
                // so a later RESULT_CANCELED can still insert it. It then goes through the same
                // permission check and screen choice as a tapped trip.
                if (RESULT_OK == resultCode)
                {
                    openPutIntoTrip(createTripRequest = tripRequestMgr.getTripRequestFromChooseList());
                }
            }
            break;
        }
    }

    /**
     * actionAdd reaches this method through the button binding. tripItem clicks come from list
     * rows, because ItineraryAdapter is given this activity as its listener, and each row's view
     * tag must be a MyTripTag.
     */
    @OnClick(R.id.actionAdd)
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.actionAdd: // Add a new trip
            {
                startActivityForResult(new Intent(this, CreateAnNewTripActivity.class).putExtra("DETAIL_RESULT", (DetailResult) getIntent().getParcelableExtra("DETAIL_RESULT")), AFR.ACTION_CREATE_TRIP);
            }
            break;

            case R.id.tripItem:
            {
                openPutIntoTrip(MyTripTag.class.cast(view.getTag()).getTripRequest());
            }
            break;
        }
    }

    /**
     * Sets up the toolbar, the app bar offset listener, the tabs with tab 0 selected,
     * pull-to-refresh, bottom-of-list paging and item dividers, and then loads the first page of
     * own trips.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_a_ltinerary);
        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        ChooseAItineraryOffsetListener onOffsetChangedListener = new ChooseAItineraryOffsetListener(this);
        mAppBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);

        ChooseAItineraryCallback callback = new ChooseAItineraryCallback(this);

        // Radio Group Control
        mTripRadioGroup.setNextHeaders(HEADERS);
        mTripRadioGroup.setFromColor(COLOR_PRIMARY);
        mTripRadioGroup.setToColor(COLOR_BG);
        mTripRadioGroup.clearToColor1();
        mTripRadioGroup.updateColors();
        mTripRadioGroup.selectIndex(0);
        mTripRadioGroup.setCallback(callback);

        // Pull to refresh
        mSwipeRefreshLayout.setOnRefreshListener(new ChooseAItineraryCallback(this));

        // set RecyclerView onScroll
        mRecyclerView.addOnScrollListener(new ChooseAItineraryScrollListener(this));

        // Item分隔線
        DividerItemDecoration
                decoration = new DividerItemDecoration(this, 1);
        decoration.setDrawable(DIVIDE_LINE);
        mRecyclerView.addItemDecoration(decoration);

        mCreateNewBtn.show();

        // The paging fields start at their defaults, so the first page is requested directly
        // rather than through resetTripList.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = queryMyTrips());
    }

    /**
     * Only QUERY_MY_TRIP is handled here; shared-trip results go through ChooseAItineraryCallback
     * instead.
     */
    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (reqCode)
        {
            case QUERY_MY_TRIP:
            {
                // A result that arrives after the activity is finishing or its views are unbound
                // is dropped.
                if (isFinishing() || mSwipeRefreshLayout == null)
                {
                    return;
                }

                if (result != null && result.isOK())
                {
                    CompactTripRequest.CompactTripResult compactTripResult = CompactTripRequest.CompactTripResult.class.cast(result);
                    List<TripRequest> trips = Tag.list(compactTripResult.data());
                    final int SIZE = trips.size();

                    // The first page creates the adapter, and later pages are appended. For
                    // example, with 25 rows already shown and 25 new ones, rows 25 to 49 are
                    // announced as inserted.
                    if (itineraryAdapter == null)
                    {
                        mRecyclerView.setAdapter(itineraryAdapter = new ItineraryAdapter(this, trips, this));
                    }
                    else
                    {
                        int position = itineraryAdapter.getItemCount();
                        itineraryAdapter.addTrips(trips);
                        itineraryAdapter.notifyItemRangeInserted(position, SIZE);
                    }

                    // 跳至下次query的開始位置
                    mSkip += SIZE;
                    // 終止查詢事件
                    isStopQueryTrip = SIZE < QUERY_TRIP_SIZE;
                }
                else
                {
                    // mSkip is left unchanged on failure, so a retry asks for the same offset. The
                    // snackbar stays until it is acted on or dismissed.
                    Snackbar snackbar = Snackbar.make(mCoordinatorLayout, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.snack_network_fail_retry, new SnackbarRetryClickListener(this, snackbar, 1));
                    snackbar.show();
                }

                // Turning the flag off here lets the scroll listener ask for the next page.
                mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
            }
            break;

            default:
            {
            }
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int networkStatus, int reqCodeOrErrCode){}
}
