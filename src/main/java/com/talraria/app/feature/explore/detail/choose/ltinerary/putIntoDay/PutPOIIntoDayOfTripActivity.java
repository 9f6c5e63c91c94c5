/*
 * Shows the days of the trip held in TripRequestMgr's choose list. The user can put the POI detail
 * from the intent into one day or append a new day. Loading runs queryPoisInTrip, then makeUp,
 * then onRequestApiResult. makeUp groups the returned POIs by zero-based day and moves the
 * maxQueryDay window. onRequestApiResult merges that map into poiInDays and refreshes the affected
 * rows. Tapping a day row starts an AddPoi job whose answer arrives in onPoiAdded, and a request
 * filter and the screen monitor binding are set up while open and undone in onDestroy.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay;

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
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.SnackbarRetryClickListener;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.adapter.PutIntoDayAdapter;
import com.talraria.app.feature.trip.edit.TripPlanOutsideAddDays;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiSequenceComparable;
import com.talraria.app.feature.trip.edit.filter.FilterPutPoiIntoTrip;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.enter.adapter.action.AddPoi;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.CompactPoisRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.TripOneMoreDayRequest;
import com.talraria.app.service.ScreenMonitorService;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class PutPOIIntoDayOfTripActivity extends OffLineActivity implements View.OnClickListener, ServiceConnection , IScreenStatus, RequestApi.Callback<Result>, RequestApi.MakeUpCallback<Result>, AddPoi.AddPoiCallback
{

    /**
     * Key shared by the request filter registered in onCreate and removed in onDestroy, and by the
     * retry action of the snackbar shown when the day query fails.
     */
    public static final int KEY_ADD_POI_FROM_SPOT = 2;

    /**
     * Server day sequences start at 1. Subtracting this gives the zero-based row position, and
     * adding it turns a position back into a day.
     */
    public static final int INIT_DAY = 1;
    /**
     * How many days the query window moves ahead after a short or empty page.
     */
    private static final int RANGE = 90;

    private PoiSequenceComparable mPoiSequenceComparable;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.actionAdd)
    FloatingActionButton mCreateNewBtn;

    @BindDrawable(R.drawable.divider_line_cd7d7d7)
    Drawable DIVIDE_LINE;

    /**
     * Zero-based day position mapped to that day's POIs. The same instance goes to the adapter's
     * constructor, and onRequestApiResult merges each page into it before notifying rows.
     */
    private SparseArray<TripDayWrapper> poiInDays;

    private PutIntoDayAdapter putIntoDayAdapter;

    private DetailResult mDetailData;
    /**
     * Every POI received across pages, in arrival order. PoiSequenceComparable was built over this
     * list and is asked to re-check its order after each page.
     */
    private List<POIInTripRequest> mPois;

    private TripRequest mTrip;
    private FilterPutPoiIntoTrip mRequestFilter;

    private boolean mDataNext, mIsRequesting;
    private int mSkip;
    /**
     * One-based upper bound of the day window covered so far. queryPoisInTrip sends a request only
     * while this is no greater than the trip's day count.
     */
    private int maxQueryDay = 1;

    private IScreenMonitorBinder screenMonitorBinder;
    private boolean mServiceBound;

    @Override
    public final void onScreenStatus(String msg)
    {
        // Closes the screen when the monitor service reports that the screen turned off.
        if(msg.equals(Intent.ACTION_SCREEN_OFF))
        {
            finish();
        }
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        // A null result counts as a failure.
        final boolean OK = result != null && result.isOK();

        switch (reqCode)
        {
            case QUERY_POI_IN_TRIP:

                // The views were already released, so there is nothing to update.
                if (mRecyclerView == null)
                    break;

                if(OK)
                {
                    // Built on the first successful page, and built again after reloadPoisInTrip
                    // drops it.
                    if(putIntoDayAdapter == null)
                    {
                        mRecyclerView.setAdapter(putIntoDayAdapter = new PutIntoDayAdapter(this, mTrip, poiInDays, this));
                    }

                    // This is the map makeUp attached to this same result. It is null when that
                    // page had no POIs.
                    SparseArray<TripDayWrapper> fromPosition = ((CompactPoisRequest.CompactPoisResult) result).makeUpResults();

                    if(fromPosition != null && fromPosition.size() > 0)
                    {
                        // Tracks the lowest and highest day keys so one range notification covers
                        // every day touched. Example: keys 0 and 2 give notifyItemRangeChanged(0,
                        // 3), which also redraws day 1.
                        int min = Integer.MAX_VALUE, max = 0;

                        for(int i = 0; i < fromPosition.size(); i ++)
                        {
                            int key = fromPosition.keyAt(i);
                            poiInDays.put(key, fromPosition.valueAt(i));

                            max = Math.max(max, key);
                            min = Math.min(min, key);
                        }

                        putIntoDayAdapter.notifyItemRangeChanged(min, Math.max(max - min + 1, 1));
                    }
                }
                else
                {
                    // HTTP 204 is handled as the trip being gone: the user is told, result code 2
                    // is set, the screen closes, and AppParams saves the create-new-trip flag.
                    if (result != null && result.status() == HttpURLConnection.HTTP_NO_CONTENT)
                    {
                        Toast.makeText(this, R.string.hint_the_trip_has_been_deleted, Toast.LENGTH_LONG).show();
                        setResult(2);
                        finish();
                        AppParams.getInstance().saveCreateNewTrip(true);
                    }
                    else
                    {
                        // Any other failure shows a snackbar that stays until acted on, with a
                        // retry action keyed by KEY_ADD_POI_FROM_SPOT.
                        Snackbar snackbar = Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(R.string.snack_network_fail_retry, new SnackbarRetryClickListener
                                (PutPOIIntoDayOfTripActivity.this, snackbar, KEY_ADD_POI_FROM_SPOT));
                        snackbar.show();
                    }
                }
                break;
            case ADD_A_TRIP_DAY:

                if(mSwipeRefreshLayout != null)
                {
                    if (OK)
                    {
                        // The old count is also the zero-based position of the new day, so a 4-day
                        // trip inserts row 4 and scrolls to it. mTrip changes only here, after the
                        // server accepts, because the request was sent with a copy.
                        int days = mTrip.getDays();
                        mTrip.setDayCount(String.valueOf(days + 1));
                        putIntoDayAdapter.notifyItemInserted(days);
                        mRecyclerView.scrollToPosition(days);
                        TripPlanOutsideAddDays.notifyDaysAdded(this, mTrip.objectId());
                    }
                    else
                    {
                        Snackbar.make(mBigParentPanel, R.string._lost_connection, Snackbar.LENGTH_SHORT).show();
                    }

                    // Re-enabled on success and on failure, undoing the disable done in onClick.
                    mCreateNewBtn.setEnabled(true);
                }
                break;
        }

        // The spinner stops for every reply, whatever the request code.
        if(mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_poi_into_day_of_trip);

        // The trip comes from the shared holder, not from the intent. If the holder is empty there
        // is nothing to show, so the screen closes.
        mTrip = TripRequestMgr.getInstance().getTripRequestFromChooseList();

        if (mTrip == null)
        {
            finish();
            return;
        }

        makeStatusTransparentX(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mCreateNewBtn.show();

        mDetailData = getIntent().getParcelableExtra("DETAIL_RESULT");
        ((TextView) $(R.id.toolbarTitle)).setText(mTrip.tripName());

        poiInDays = new SparseArray<>();
        mPois = new ArrayList<>();
        // Before the first load: its answer (on a network thread) files POIs through it.
        mPoiSequenceComparable = new PoiSequenceComparable(mPois);

        // 1 is the vertical orientation constant.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(DIVIDE_LINE);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Pull-to-refresh is enabled only while the first row is fully visible, so it does
                // not take upward scrolls away from the list.
                boolean topRowVerticallyPosition = recyclerView.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
                mSwipeRefreshLayout.setEnabled(topRowVerticallyPosition);

                // Another page is requested only when more data is flagged and no query is already
                // in flight.
                if(!mDataNext || mIsRequesting) return;

                SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
                // The busy flag and the spinner follow whether a request actually went out.
                boolean requesting = queryPoisInTrip();
                mIsRequesting = requesting;
                refreshLayout.setRefreshing(requesting);
            }
        });

        PutPoiRefreshListener refreshListener = new PutPoiRefreshListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // First load. A trip with zero days sends nothing, so no spinner is shown.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = queryPoisInTrip());

        mRequestFilter = new FilterPutPoiIntoTrip(mTrip.objectId());
        RequestApiExt.getInstance().addFilter(KEY_ADD_POI_FROM_SPOT, mRequestFilter);
    }

    public final void reloadPoisInTrip()
    {
        // Restarts the window at day 1 and drops the adapter, so the next successful page builds a
        // new one. poiInDays and mPois keep their entries.
        maxQueryDay = 1;
        putIntoDayAdapter = null;
        queryPoisInTrip();
    }

    public final boolean queryPoisInTrip()
    {
        // Example: a 5-day trip with maxQueryDay 1 sends a request. Once a short page moves the
        // window to 91, nothing more is sent. The return value lets callers set the spinner.
        boolean warmUp = maxQueryDay <= mTrip.getDays();

        if(warmUp)
        {
            RequestApi api = new RequestApi<CompactPoisRequest.CompactPoisResult>(this, CompactPoisRequest.API, CompactPoisRequest.CompactPoisResult.class, this);
            api.assignRequestForm(new CompactPoisRequest(mTrip.objectId()));
            // makeUp attaches the per-day map that onRequestApiResult later reads from the same
            // result.
            api.setMakeUpCallback(this);
            api.loadForReqCode(ReqCode.QUERY_POI_IN_TRIP);
        }

        return warmUp;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Unbinds only when onResume's bindService succeeded.
        if (mServiceBound)
        {
            unbindService(this);
        }

        // The filter is told the query is over, then removed under the key it was added with.
        if (mRequestFilter != null)
            mRequestFilter.onQueryFinish();

        RequestApiExt.getInstance().removeFilter(KEY_ADD_POI_FROM_SPOT);

        // Empties the shared holder so it no longer offers this trip.
        TripRequestMgr.getInstance().setTripRequestFromChooseList(null);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Binds on every resume so the service can report screen-off through onScreenStatus.
        // onServiceConnected registers this activity with the service.
        if (bindService(new Intent(this, ScreenMonitorService.class), PutPOIIntoDayOfTripActivity.this, Context.BIND_AUTO_CREATE))
        {
            mServiceBound = true;
        }
    }

    @OnClick({R.id.actionAdd, R.id.actionDone})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionAdd:
                // There is no day list yet, so this retries the load instead of adding a day.
                if (putIntoDayAdapter == null)
                {
                    queryPoisInTrip();
                }
                else
                {
                    // A parcel copy carries the new count, so mTrip itself changes only when
                    // ADD_A_TRIP_DAY succeeds.
                    TripRequest tripRequest = ((TripRequest) Util.copyViaParcel(mTrip))
                            .setDayCount(String.valueOf(mTrip.getDays() + 1)); // Days plus one.

                    RequestApi api = new RequestApi<TripOneMoreDayRequest>(
                            this, TripRequest.API_ONE_MORE_DAY,
                            TripOneMoreDayRequest.class, this);
                    api.assignRequestForm(new TripOneMoreDayRequest(member(), tripRequest));
                    api.loadForReqCode(ReqCode.ADD_A_TRIP_DAY);

                    // Blocks a second add until the reply re-enables the button.
                    mCreateNewBtn.setEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                break;
            case R.id.actionDone:
                supportFinishAfterTransition();
                break;
            case R.id.tripItem:
                PutIntoDayAdapter.DaysTag daysTag = (PutIntoDayAdapter.DaysTag) v.getTag();
                // Row positions are zero-based and server days one-based, so row 0 becomes day 1.
                int daySequence = daysTag.position + 1;

                TripRequest requestFromChooseList = mTrip;

                // Only a logged-in member sends the request. The add button is disabled in either
                // case.
                if (AccountUtil.getInstance().isLogin())
                {
                    Member member = member();
                    POIInTripRequest poiInTripRequest = new POIInTripRequest(member, mDetailData, requestFromChooseList.objectId(), String.valueOf(daySequence));

                    clearDuplicateTripRequest();
                    AddPoi addPoi = new AddPoi(member, requestFromChooseList, poiInTripRequest, mDetailData);
                    addPoi.enableDelegateRouting();
                    // The spinner shows whether AddPoi started. The answer comes back through
                    // onPoiAdded.
                    mSwipeRefreshLayout.setRefreshing(addPoi.start(this, this));
                }

                mCreateNewBtn.setEnabled(false);
                break;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // Wraps the binder and hands this activity to the service as its IScreenStatus callback.
        screenMonitorBinder = IScreenMonitorBinder.Stub.asInterface(service);
        try {
            screenMonitorBinder.setStatusBinder(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name){ }

    @Override
    public final void notifyNetworkStatus(int networkType, int strength){ }

    @Override
    public final IBinder asBinder()
    {
        return null;
    }

    @Override
    public final void onPoiAdded(POIInTripRequest poiInTripRequest)
    {
        // A non-null request means the POI was added, so success is shown and the screen closes
        // with RESULT_OK. A null request keeps the screen open with a snackbar. Nothing happens
        // once finishing or after the views are released.
        boolean activate = mSwipeRefreshLayout != null;

        if (isFinishing() || !activate)
            return;

        if (poiInTripRequest != null)
        {
            Toast.makeText(this, R.string.snack_success, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        }
        else
        {
            Snackbar.make(mBigParentPanel, R.string._lost_connection, Snackbar.LENGTH_SHORT).show();
        }

        if(activate)
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Undoes the disable set by the day-row click.
        mCreateNewBtn.setEnabled(true);
    }

    @Override
    public final Result makeUp(Context context, ReqCode reqCode, Result result)
    {
        switch (reqCode)
        {
            case QUERY_POI_IN_TRIP:

                // Only successful compact-POI results are grouped here. Every other result passes
                // through untouched.
                if (result instanceof CompactPoisRequest.CompactPoisResult && result.isOK())
                {
                    CompactPoisRequest.CompactPoisResult compactPoisResult = (CompactPoisRequest.CompactPoisResult) result;
                    List<POIInTripRequest> poIsInTrip = compactPoisResult.pois();

                    if(!Tag.list(poIsInTrip).isEmpty())
                    {
                        SparseArray<TripDayWrapper> fromPosition = new SparseArray<>();
                        compactPoisResult.setMakeUpResults(fromPosition);

                        int preDay = maxQueryDay;
                        TripDayWrapper poisInTripDay;

                        for (POIInTripRequest poiInTrip : poIsInTrip)
                        {
                            String daySequence = poiInTrip.getDaySequence();
                            // A non-numeric day sequence falls back to the number of days grouped
                            // so far. Example: with days 1 and 3 already in the map the fallback
                            // is 2, which becomes key 1.
                            int day = Util.isDigits(daySequence) ? Integer.parseInt(daySequence) : fromPosition.size();
                            // Records the highest one-based day seen before it is turned into a
                            // key.
                            maxQueryDay = Math.max(maxQueryDay, day);
                            day -= INIT_DAY;

                            poisInTripDay = fromPosition.get(day);

                            if (poisInTripDay == null)
                            {
                                // Each day key gets one wrapper, created by the first POI for that
                                // day.
                                fromPosition.put(day, poisInTripDay = new TripDayWrapper(new ArrayList<POIInTripRequest>(), day));
                            }
                            poisInTripDay.getPoiInTripRequests().add(poiInTrip);

                            mPois.add(poiInTrip);
                        }

                        // A short page moves on by RANGE days, a full one resumes after the last day seen.
                        int size = poIsInTrip.size();
                        // Example: preDay 1 and a 5-POI page end at 1 + 90 = 91. A 1000-POI page
                        // whose highest day is 12 resumes at 13.
                        maxQueryDay = size < 1000 ? preDay + RANGE : maxQueryDay + INIT_DAY;

                        mSkip += size;

                        // Lets the comparator re-check the order of mPois now that a page was
                        // appended.
                        mPoiSequenceComparable.checkNeedRearrange();
                    }
                    else
                    {
                        // Empty page: the window skips ahead a whole range.
                        maxQueryDay += RANGE;
                    }
                }
                break;
        }

        // Returns the same result object, which now carries the per-day map.
        return result;
    }

    /**
     * Sets TripRequestMgr's trigger-main-trip-diff flag when the current trip and the chosen trip
     * share a non-empty id. Once the flag is set it is left alone. A null trip or differing ids
     * leave it unchanged.
     */
    public static void clearDuplicateTripRequest()
    {
        TripRequestMgr singleton = TripRequestMgr.getInstance();

        if(singleton.isTriggerMainTripDiff())
        {
            return;
        }

        TripRequest currentTripRequest = singleton.getCurrentTripRequest();
        TripRequest tripRequestFromChooseList = singleton.getTripRequestFromChooseList();

        if(currentTripRequest != null && tripRequestFromChooseList != null)
        {
            String currentId = currentTripRequest.objectId();
            String targetId = tripRequestFromChooseList.objectId();

            if(!TextUtils.isEmpty(currentId) && currentId.equals(targetId))
            {
                singleton.setTriggerMainTripDiff(true);
            }
        }
    }
}
