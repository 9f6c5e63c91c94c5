/*
 * Drives a paged list of airport-transfer offers in a RecyclerView with pull-to-refresh, and
 * separately loads filter data (date range, time range, countries) for a pick-up form. requestList
 * builds a GET path from offset, page size and type, adding departure and arrival ids once options
 * are enabled, and hands it to PoiBank; handleListResult then fills the adapter, records whether
 * more pages exist and advances the offset. onRefresh restarts at offset 0, and the scroll
 * listener loads the next page when the list can't scroll further down. The swipe layout and
 * recycler view should be bound before refreshing, because those paths dereference them.
 */
package com.talraria.app.rental.car;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.CarRentalUIListener;
import com.talraria.app.rental.car.adapter.CarRentalListAdapter;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalPickUpTag;
import com.talraria.app.rental.car.request.CarRentPickUpRequest;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.ArrayList;
import java.util.List;

public class CarRentSearchPickUpUtil implements OnRefreshListener, CarRentalUIListener<CarRentSearchPickUpUtil> {

    private final Activity mContext;
    /**
     * Page size; also added to mOffset after each handled list result.
     */
    private final int mLimit = 30;
    private CarRentalPickUpOptions mOpts;

    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CarRentalListAdapter mCarRentalAdapter;
    private View.OnClickListener mOnClickListener;

    /**
     * Until enableUseOpts sets this, requests ignore departure and arrival even when options
     * exist; nothing here clears it.
     */
    private boolean mIsRequestUseOpts;
    /**
     * True while a list request is out, so scrolling can't start a second one.
     */
    private boolean mIsRequesting;
    /**
     * Whether the server reported more pages; scroll loading stops once false.
     */
    private boolean mDataNext;
    /**
     * Lets the first filter result apply before any view is bound; cleared after the first
     * successful filter result.
     */
    private boolean mIsFirstRequest;
    private int mOffset;

    public CarRentSearchPickUpUtil(OffLineActivity activity) {
        mContext = activity;
        mIsFirstRequest = true;
    }

    public final void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public final void setRecyclerView(RecyclerView recyclerView, boolean requestList) {
        mRecyclerView = recyclerView;

        if (mRecyclerView != null)
        {
            // The listener is made once and reused, so the later remove always targets the same
            // instance.
            boolean isNewListener = mOnScrollListener == null;

            if (isNewListener)
            {
                mOnScrollListener = new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        if (!mDataNext) return;

                        if (!mIsRequesting && !recyclerView.canScrollVertically(1))
                        {
                            //load next
                            mIsRequesting = requestList();
                            // Assumes a swipe layout is bound at this point.
                            mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                        }
                    }
                };
            }

            // Removing first keeps repeated calls from stacking listeners; with requestList false
            // it stays detached.
            recyclerView.removeOnScrollListener(mOnScrollListener);

            if (requestList)
            {
                recyclerView.addOnScrollListener(mOnScrollListener);

                boolean isNew = mCarRentalAdapter == null;

                // The adapter is kept across calls, so it captures the click listener set before
                // the first bind.
                mCarRentalAdapter = isNew ? new CarRentalListAdapter(mContext, mOnClickListener) : mCarRentalAdapter;
                mRecyclerView.setAdapter(mCarRentalAdapter);

                // Refreshes on the very first bind, or whenever the kept adapter has no rows.
                if ((isNew && isNewListener) || mCarRentalAdapter.isEmpty()) onRefresh();
            }
        }
    }

    public final boolean requestList() {
        boolean noOpts = mOpts == null;

        // Without options the type defaults to 2.
        int type = noOpts ? 2 : mOpts.type();

        // Offset 60 gives "api/v2/airports_transfer?offset=60&limit=30&type=2".
        String urlPath = String.format("api/v2/airports_transfer?offset=%1$s&limit=%2$s&type=%3$s", mOffset, mLimit, type);

        if (!noOpts && mIsRequestUseOpts)
        {
            List<String> params = new ArrayList<>();

            params.add(urlPath);

            // Needs both departure and arrival set on the options.
            int[] ids = new int[]{mOpts.getDeparture().id(), mOpts.getArrival().id()};
            String[] keys = new String[]{"departure", "arrival"};
            for (int i = 0; i < ids.length; i++) {
                params.add(TextUtils.join("=", new String[]{keys[i], String.valueOf(ids[i])}));
            }

            // Departure 5 and arrival 9 append "&departure=5&arrival=9" to the base path.
            urlPath = TextUtils.join("&", params.toArray());
        }

        PoiBank.Builder builder = new PoiBank.Builder().askJournalHeaders()
                .setContext(mContext)
                .setMethod(HttpRequest.Method.GET)
                .setDomain("https://ec.example/")
                .setUrl(urlPath)
                .setClass(CarRentalRequest.CarRentalResult.class);

        // Callers store the returned value as mIsRequesting; the response arrives through the
        // lambda.
        return PoiBank.instance().request(builder, ReqCode.CAR_RENTAL_PICK_UP_LIST,
                (context, reqCode, result) -> handleListResult(this, result));
    }

    public final boolean requestFilters(CarRentalPickUpTag tag, CarRentalPickUpOptions opts, CarRentalPickUpResultCallback resultCallback) {

        // Without an activity this returns false and the callback is never invoked.
        boolean isOK = mContext != null;

        if (isOK) {

            PoiBank.Builder builder = new PoiBank.Builder().askJournalHeaders()
                    .setContext(mContext)
                    .setMethod(HttpRequest.Method.GET)
                    .setDomain("https://ec.example/")
                    .setUrl("api/v2/airports_transfer/filters")
                    .setClass(CarRentPickUpRequest.CarRentPickUpFilterResult.class);

            return PoiBank.instance().request(builder, ReqCode.CAR_RENTAL_LIST,
                    (context, reqCode, result) -> handleFilterResult(this, tag, opts, resultCallback, context, reqCode, result));
        }

        return isOK;
    }

    public static void handleFilterResult(CarRentSearchPickUpUtil self, CarRentalPickUpTag tag, CarRentalPickUpOptions opts, CarRentalPickUpResultCallback resultCallback, Context cntext, ReqCode reqCode, Result result) {

        // && binds tighter than ||, so this passes on the first request, or later only when both
        // views are bound.
        boolean isOK = self.mIsFirstRequest || self.mSwipeRefreshLayout != null && self.mRecyclerView != null;
        if (isOK) {
            if (result instanceof CarRentPickUpRequest.CarRentPickUpFilterResult) {
                CarRentPickUpRequest.CarRentPickUpFilter data = ((CarRentPickUpRequest.CarRentPickUpFilterResult) result).getData();

                isOK = result.isOK();

                if (isOK) {
                    self.mIsFirstRequest = false;
                    DatePickerRange range = data.getDate();
                    DatePickerRange timeRange = data.getTime();
                    // The time range's default goes onto the date range; a missing time range
                    // passes null.
                    range.setDefaultTime(timeRange == null ? null : timeRange.getDefaultDateForUI());

                    // A tag takes precedence over opts; with a tag the search is also enabled and
                    // the row redrawn at its current position.
                    if (tag != null) {
                        tag.setDateRange(range);
                        tag.setPois(data.getCountries());
                        tag.getOpts().enableSearch();
                        tag.updateView(tag.getBindingAdapterPosition(), false);
                    } else if (opts != null) {
                        opts.setCountries(data.getCountries());
                        opts.setDayPickerRange(range);
                    }

                } else if (result.isNoResult()) {

                }
            }
        }

        // Runs on every outcome, including when nothing was applied.
        if (resultCallback != null)
        {
            resultCallback.onRequestApiResult(cntext, reqCode, result);
        }
    }

    public static void handleListResult(CarRentSearchPickUpUtil self, Result result) {

        // Late results after the activity finishes, or with no swipe layout bound, are dropped
        // without touching any state.
        boolean isOK = self.mContext != null && !self.mContext.isFinishing() && self.mSwipeRefreshLayout != null;
        if (!isOK) return;

        // Offset 0 means this answers a refresh, so the adapter's loading state ends.
        boolean isFirst = self.mOffset == 0;

        List<CarRental> list = null;
        boolean isDataNext = false;
        if (result instanceof CarRentalRequest.CarRentalResult) {
            // A no-result answer or another result type leaves list null and isDataNext false,
            // which stops paging.
            if (!result.isNoResult()) {
                CarRentalRequest.CarRentalResult list_result = (CarRentalRequest.CarRentalResult) result;
                isDataNext = list_result.dataNext();
                list = list_result.data();
            }
        }

        if (isFirst) self.mCarRentalAdapter.setLoading(false);

        // Clears the request flag and the spinner in one statement.
        self.mSwipeRefreshLayout.setRefreshing(self.mIsRequesting = false);
        self.mCarRentalAdapter.setData(list);
        self.mDataNext = isDataNext;

        // Advances on every handled result: after pages at 0 and 30, the next request uses 60.
        self.mOffset += self.mLimit;
    }

    public final void setOpts(CarRentalPickUpOptions options) {
        mOpts = options;
    }

    public final void enableUseOpts() {
        mIsRequestUseOpts = true;
    }

    /**
     * Does not issue a request or touch mIsRequestUseOpts.
     */
    public final void reset() {
        mOpts = null;
        mDataNext = true;
        mOffset = 0;
    }

    @Override
    public final void onRefresh() {
        // The pull spinner is hidden at once; the adapter's loading state shows progress instead.
        mSwipeRefreshLayout.setRefreshing(false);
        mOffset = 0;
        mDataNext = true;
        mIsRequesting = requestList();
        mCarRentalAdapter.setLoading(mIsRequesting);
    }

    @Override
    public final CarRentalUIListener bindSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, boolean enable){
        setSwipeRefreshLayout(swipeRefreshLayout, enable);
        return this;
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, boolean enable) {

        // With enable false the field becomes null, after which handleListResult drops every
        // result.
        mSwipeRefreshLayout = enable ? swipeRefreshLayout : null;

        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final CarRentalUIListener bindRecyclerView(RecyclerView recyclerView, boolean enable){
        setRecyclerView(recyclerView, enable);
        return this;
    }
}
