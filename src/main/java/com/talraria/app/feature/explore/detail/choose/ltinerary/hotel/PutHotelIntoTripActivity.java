/*
 * Lets the user pick days of a trip to attach a hotel to: it loads the trip's POIs, shows one row
 * per day, and sends the chosen day numbers to the server on Done. Every request goes through
 * RequestApi with a PutHotelResultCallback whose type code sends the reply to one of three static
 * handlers. PutHotelRefreshCallback's make-up hook files POI replies into per-day buckets, and
 * handleTripResult builds the day adapter over those buckets. The mIsRequesting flag is shared by
 * all paths: starters set it, the three result handlers clear it, and taps made while it is set
 * are ignored. A bound screen monitor service closes the screen when the display turns off.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.IScreenMonitorBinder;
import com.talraria.app.IScreenStatus;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.adapter.PutHotelIntoDayAdapter;
import com.talraria.app.feature.trip.edit.TripPlanOutsideAddDays;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiSequenceComparable;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.CompactPoisRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.TripOneMoreDayRequest;
import com.talraria.app.request.sync.PutHotelsNoIdRequest;
import com.talraria.app.request.sync.PutHotelsRequest;
import com.talraria.app.service.ScreenMonitorService;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

//Adds a hotel to the chosen days of a trip
public class PutHotelIntoTripActivity extends OffLineActivity implements View.OnClickListener, ServiceConnection, IScreenStatus {

    /**
     * Intent extra key for the hotel's Data parcel; onCreate finishes at once when it is absent.
     */
    public static final String _POI_DETAIL = "_POI_DETAIL";
    /**
     * Intent extra key for the TripRequest being edited; it is also required.
     */
    public static final String _TRIP = "_TRIP";
    /**
     * Result code set when the trip load answers with status 204.
     */
    public static final int KEY_ADD_POI_FROM_SPOT = 2;
    public static final int INIT_DAY = 1;

    /**
     * Step added to maxQueryDay after a short or empty POI page, so a value of 1 becomes 91.
     */
    private static final int RANGE = 90;

    @BindView(R.id.actionAdd)
    FloatingActionButton mCreateNewBtn;
    /**
     * Drawn between day rows by the DividerItemDecoration set up in onCreate.
     */
    @BindDrawable(R.drawable.divider_line_cd7d7d7)
    Drawable DIVIDE_LINE;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Its day count is raised locally only after the server confirms an added day.
     */
    private TripRequest mTrip;
    /**
     * When its id is empty, Done describes the hotel by name, address and location instead of by
     * id.
     */
    private Data mData;
    private DetailResult mDetailData;
    /**
     * Stays null until the first POI load succeeds; onClickActionAdd uses this to choose between
     * reloading and adding a day.
     */
    private PutHotelIntoDayAdapter putIntoDayAdapter;

    /**
     * One-based day numbers in tap order, sent as they are on Done.
     */
    private final List<Integer> mDays = new ArrayList<>();

    private int mSkip, maxQueryDay = 1;
    private boolean mDataNext, mIsRequesting;
    /**
     * Flat list of every POI from the last load, shared with mPoiSequenceComparable.
     */
    private List<POIInTripRequest> mPois;

    private PoiSequenceComparable mPoiSequenceComparable;

    /**
     * Buckets keyed by zero-based day index, read by the day adapter.
     */
    private final SparseArray<TripDayWrapper> poiInDays = new SparseArray<>();
    private IScreenMonitorBinder screenMonitorBinder;
    /**
     * Set on every resume so that onDestroy unbinds only after a bind was made.
     */
    private boolean mScreenMonitorBound;

    @Override
    public final void onScreenStatus(String status) {
        if(status.equals(Intent.ACTION_SCREEN_OFF)) finish();
    }

    @Override
    @OnClick({R.id.actionAdd, R.id.actionDone})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.actionAdd: onClickActionAdd(); break;
            case R.id.actionDone: onClickActionDone(); break;
            case R.id.tripItem: onClickItem(view); break;
        }
    }

    private void onClickItem(View view) {
        // Adapter positions start at 0 but days start at 1, so the row at position 2 toggles day
        // 3.
        int i = ((PutHotelIntoDayAdapter.DaysTag) view.getTag()).getBindingAdapterPosition() + 1 ;

        if(mDays.contains(i))
        {
            // The Integer cast makes List.remove match the value, not the index; tapping the same
            // row twice therefore adds and then removes its day.
            mDays.remove((Integer) i);
        }
        else
        {
            mDays.add(i);
        }
    }

    private void onClickActionDone()
    {
        // Done does nothing while a load, add-day or save call is still pending.
        if(mIsRequesting) return;

        if (mDays.isEmpty())
        {
            // With no day chosen the screen closes without a request.
            supportFinishAfterTransition();
        }
        else
        {
            SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

            String tripId = mTrip == null ? null : mTrip.objectId();
            String datatId = mData == null ? null : mData.id();

            boolean hasTripId = !TextUtils.isEmpty(tripId);

            if (hasTripId)
            {
                // Type 1 sends the reply to handlePutHotelsResult.
                PutHotelResultCallback Callback = new PutHotelResultCallback(this, 1);
                PutHotelsRequest putHotelsRequest = TextUtils.isEmpty(datatId)
                        ? new PutHotelsNoIdRequest(mDays).setAddress(mData == null ? null : mData.address())
                                .setName(mData == null ? null : mData.name())
                                .setLocation(mData == null ? null : mData.location())
                        : new PutHotelsRequest(mDays).setPoiId(datatId);

                RequestApi api = new RequestApi<>(this, PutHotelsRequest.API(tripId), PutHotelsRequest.PutHotelsResult.class, Callback);
                api.assignRequestForm(putHotelsRequest);
                api.loadForReqCode(ReqCode.PUT_HOTELS_INTO_TRIP);
            }

            // The pending state is set only when a request went out; without a trip id the screen
            // stays open and idle.
            mIsRequesting = hasTripId;
            swipeRefreshLayout.setRefreshing(mIsRequesting);
        }
    }

    private void onClickActionAdd() {
        // Before a successful load there is no day list to extend, so Add retries the POI query
        // instead.
        if(putIntoDayAdapter == null)
        {
            if(mIsRequesting) return;
            queryPoisInTrip();
            mIsRequesting = true;
        }
        else
        {
            if(mIsRequesting) return;

            /* Request Add a trip Day api */
            TripRequest request = ((TripRequest) Util.copyViaParcel(mTrip)).setDayCount(String.valueOf(mTrip.getDays() + 1));

            // The request carries a parcel copy with the day count raised by one, so mTrip changes
            // only when handleOneMoreDayResult sees success; type 0 routes the reply there.
            PutHotelResultCallback Callback = new PutHotelResultCallback(this, 0);

            RequestApi api = new RequestApi<>(this, TripRequest.API_ONE_MORE_DAY, TripOneMoreDayRequest.class, Callback);
            api.assignRequestForm(new TripOneMoreDayRequest(member(), request));
            api.loadForReqCode(ReqCode.ADD_A_TRIP_DAY);

            mIsRequesting = true;
            // Re-enabled by handleOneMoreDayResult once the reply arrives.
            mCreateNewBtn.setEnabled(false);

            mSwipeRefreshLayout.setRefreshing(mIsRequesting);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_hotel_into_trip);

        mTrip = (TripRequest) getIntent().getParcelableExtra(_TRIP);
        mData = (Data) getIntent().getParcelableExtra(_POI_DETAIL);

        // Both extras are required; without them nothing is set up.
        if (mTrip == null || mData == null)
        {
            finish();
            return;
        }

        makeStatusTransparentX(R.color.white, true);

        Toolbar toolbar = (Toolbar) $(R.id.toolBar);

        initActionBar(this, toolbar);

        $(R.id.actionDone).setVisibility(View.VISIBLE);

        mCreateNewBtn.show();

        mDetailData = (DetailResult) getIntent().getParcelableExtra("DETAIL_RESULT");

        ((TextView) $(R.id.toolbarTitle)).setText(mTrip.tripName());

        mPois = new ArrayList<>();
        // Before the first load: its make-up callback (a network thread) files POIs through it.
        mPoiSequenceComparable = new PoiSequenceComparable(mPois);

        // Orientation 1 is vertical.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(DIVIDE_LINE);

        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // Pull-to-refresh is enabled only while the first row is fully visible, so a
                // downward swipe mid-list scrolls instead of reloading.
                boolean atTop = !(layoutManager instanceof LinearLayoutManager) ? false : ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
                mSwipeRefreshLayout.setEnabled(atTop);
                if (hasDataNext() && !isRequesting()) {
                    SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                    queryPoisInTrip();
                    setRequesting();
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new PutHotelRefreshCallback(this));

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        // First load; the spinner stays until handleTripResult clears it.
        queryPoisInTrip();

        mIsRequesting = true;

        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mScreenMonitorBound) unbindService(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        bindService(new Intent(this, ScreenMonitorService.class), this, Context.BIND_AUTO_CREATE);
        mScreenMonitorBound = true;
    }

    private boolean hasDataNext() {
        return mDataNext;
    }

    private boolean isRequesting() {
        return mIsRequesting;
    }

    void setRequesting() {
        this.mIsRequesting = true;
    }

    public final void queryPoisInTrip() {
        // Type 2 falls to the default branch, handleTripResult, while the make-up callback files
        // the POIs into day buckets.
        PutHotelResultCallback Callback = new PutHotelResultCallback(this, 2);
        PutHotelRefreshCallback MakeUpCallback = new PutHotelRefreshCallback(this);

        RequestApi api = new RequestApi<>(this, CompactPoisRequest.API, CompactPoisRequest.CompactPoisResult.class, Callback);
        api.assignRequestForm(new CompactPoisRequest(mTrip.objectId()));
        api.setMakeUpCallback(MakeUpCallback);
        api.loadForReqCode(ReqCode.QUERY_POI_IN_TRIP);
    }

    public static void handleOneMoreDayResult(PutHotelIntoTripActivity activity, Result result)
    {
        // Replies can arrive after the screen closed or its views were cleared; then nothing is
        // touched, the pending flag included.
        if(activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;

        if (result instanceof TripOneMoreDayRequest && result.isOK()) {

            // The count before the increment is the position of the new last row: with 3 days the
            // count becomes 4 and a row is inserted at position 3.
            int count = activity.mTrip.getDays();

            activity.mTrip.setDayCount(String.valueOf(count + 1));
            activity.putIntoDayAdapter.notifyItemInserted(count);
            activity.mRecyclerView.scrollToPosition(count);

            TripPlanOutsideAddDays.notifyDaysAdded(activity, activity.mTrip.objectId());
        }
        else
        {
            // Any failure, including a reply of another type, shows a short connection message.
            Snackbar.make(activity.mBigParentPanel, R.string._lost_connection, Snackbar.LENGTH_SHORT).show();
        }

        activity.mIsRequesting = false;
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);
        activity.mCreateNewBtn.setEnabled(!activity.mIsRequesting);
    }

    public static void handlePutHotelsResult(PutHotelIntoTripActivity activity, Result result)
    {
        if(activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;

        // The flag is cleared before the result check, so after a failed save the selection stays
        // and Done can be tapped again.
        activity.mIsRequesting = false;
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);

        if (result instanceof PutHotelsRequest.PutHotelsResult && result.isOK())
        {
            List<POIInTripRequest> list = ((PutHotelsRequest.PutHotelsResult) result).pois();

            /* Post an event with the updated POIs */
            Events events = Events.getInstance();
            // The server's updated POI list is posted as an AnsEvent with the add-hotel flag set,
            // and only then does the screen close.
            events.reregisterAll();
            Events.AnsEvent ansEvent = new Events.AnsEvent(list);
            ansEvent.enableAddHotel();
            events.post(ansEvent);

            activity.supportFinishAfterTransition();
        }
    }

    public static void handleCompactPois(PutHotelIntoTripActivity activity, Result result)
    {
        if (result instanceof CompactPoisRequest.CompactPoisResult && result.isOK())
        {
            List<POIInTripRequest> list = ((CompactPoisRequest.CompactPoisResult) result).pois();
            // Each load returns the whole trip, so earlier filings are replaced.
            activity.poiInDays.clear();
            activity.mPois.clear();
            // An empty page skips the filing and only moves maxQueryDay on by RANGE.
            if (!Tag.list(list).isEmpty()) {

                final SparseArray<TripDayWrapper> daysPoiArrays = activity.poiInDays;
                int query = activity.maxQueryDay;

                /* Set Pois into specific day */
                for (POIInTripRequest poiInTripRequest : list) {

                    String daySeq = poiInTripRequest.getDaySequence();
                    // A non-numeric day sequence uses the current bucket count as its day, so with
                    // buckets for days 1 and 2 it joins day 2.
                    int day = Util.isDigits(daySeq) ? Integer.parseInt(daySeq) : daysPoiArrays.size();
                    activity.maxQueryDay = Math.max(activity.maxQueryDay, day);

                    // Buckets are zero-based, so day "1" is stored at index 0 to match adapter
                    // positions.
                    --day;

                    TripDayWrapper wrapper = daysPoiArrays.get(day);

                    if (wrapper == null) {
                        wrapper = new TripDayWrapper(new ArrayList<>(), day);
                        daysPoiArrays.put(day, wrapper);
                    }

                    wrapper.getPoiInTripRequests().add(poiInTripRequest);
                    activity.mPois.add(poiInTripRequest);
                }

                // A page under 1000 POIs sets maxQueryDay to its value before the loop plus RANGE;
                // otherwise it becomes one past the highest day seen. For example, 40 POIs from a
                // start of 1 give 91, while 1000 POIs reaching day 12 give 13.
                int size = list.size();
                boolean hasNext = size < 1000;

                activity.maxQueryDay = hasNext ? query + RANGE : ++activity.maxQueryDay;

                // Running count of POIs received across loads.
                activity.mSkip = activity.mSkip + size;

                activity.mPoiSequenceComparable.checkNeedRearrange();
            } else {
                activity.maxQueryDay = activity.maxQueryDay + RANGE;
            }
        }
    }

    /**
     * Called from the indefinite failure snackbar: it removes the snackbar and starts the POI
     * query again.
     */
    public static void retryQueryPois(PutHotelIntoTripActivity activity, Snackbar snackbar) {
        snackbar.dismiss();
        activity.queryPoisInTrip();
        activity.mIsRequesting = true;
    }

    /**
     * Pull-to-refresh runs the same query as the first load and shows the spinner.
     */
    public static void onRefreshRequested(PutHotelIntoTripActivity activity)
    {
        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        activity.queryPoisInTrip();
        activity.mIsRequesting = true;
        swipeRefreshLayout.setRefreshing(true);
    }

    public static void handleTripResult(PutHotelIntoTripActivity activity, Context context, Result result) {
        // mRecyclerView is null once the bindings were cleared.
        if (activity.isFinishing() || activity.mRecyclerView == null) return;
        activity.mIsRequesting = false;

        activity.mSwipeRefreshLayout.setRefreshing(false);

        if (result != null && result.isOK()) {

            // A new adapter is built on each success over the refilled poiInDays; on reloads
            // swapAdapter with true drops the old rows' views.
            PutHotelIntoDayAdapter putIntoDayAdapter = new PutHotelIntoDayAdapter(context, activity.mTrip, activity.poiInDays, activity);

            if (activity.putIntoDayAdapter == null)
            {
                activity.mRecyclerView.setAdapter(putIntoDayAdapter);
            }
            else
            {
                activity.mRecyclerView.swapAdapter(putIntoDayAdapter, true);
            }

            // Once stored, the Add button adds a trip day instead of reloading.
            activity.putIntoDayAdapter = putIntoDayAdapter;
        }
        else if (result != null && result.status() == 204)
        {
            Toast.makeText(activity, R.string.hint_the_trip_has_been_deleted, Toast.LENGTH_LONG).show();
            activity.setResult(KEY_ADD_POI_FROM_SPOT);
            activity.finish();
            AppParams.getInstance().saveCreateNewTrip(true);
        }
        else
        {
            // Other failures leave an indefinite snackbar whose retry, action 0, calls
            // retryQueryPois.
            Snackbar snackbar = Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.snack_network_fail_retry, new SnackbarRetryClickListener(activity, snackbar, 0));
            snackbar.show();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Registers this screen with the service so that onScreenStatus receives screen events.
        screenMonitorBinder = IScreenMonitorBinder.Stub.asInterface(service);

        try
        {
            screenMonitorBinder.setStatusBinder(this);
        }
        catch (RemoteException e)
        {
            // A remote failure is only printed, and the screen then gets no screen-off events.
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void notifyNetworkStatus(int status, int subType) {

    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
