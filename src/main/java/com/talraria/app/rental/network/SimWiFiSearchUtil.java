/*
 * Drives a paged SIM and WiFi list: it builds page requests from SimWiFiOptions, appends each
 * reply to the adapter, and requests the next page when the list hits bottom. Paging state lives
 * in mOffset, mDataNext and mIsRequesting. onRefresh resets that state and requests the first
 * page. handleListResult consumes each reply, advances the offset and records whether more data
 * exists. The scroll listener uses those flags so that only one page request is in flight at a
 * time. It also serves the filter-list request, which is independent of the paging state.
 */
package com.talraria.app.rental.network;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.network.adapter.SimWiFiListAdapter;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest.SimWiFiFilterResult;
import com.talraria.app.rental.network.request.SimWiFiRequest.SimWiFiElement;
import com.talraria.app.rental.network.request.SimWiFiRequest.SimWiFiResult;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Country;

import java.util.List;

public class SimWiFiSearchUtil implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size, which is sent as the limit and added to mOffset after each reply.
     */
    private int mLimit = 30;
    private int mSeatSize = 20;
    private int mLuggage = 20;
    private int mPoiId = 10;

    /**
     * Offset of the next page to request, which is 0 for the first page.
     */
    private int mOffset;
    /**
     * True while a page request is outstanding; it blocks scroll-triggered requests.
     */
    private boolean mIsRequesting;
    /**
     * Whether the server reported more data; when false, scrolling stops requesting pages.
     */
    private boolean mDataNext;

    private Activity mContext;
    private View.OnClickListener mOnClickListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SimWiFiListAdapter mSimWiFiAdapter;
    private RecyclerView mRecyclerView;
    private SimWiFiOptions mSimWiFiOptions;

    private int mFrom = 1;

    public SimWiFiSearchUtil(OffLineActivity activity) {
        mContext = activity;
    }

    /**
     * If the reply is not a SimWiFiResult, or reports no result, the data stays null and dataNext
     * stays false, which ends paging.
     */
    public static void handleListResult(SimWiFiSearchUtil u, Result res) {
        Activity context = u.mContext;

        if (null == context || context.isFinishing() || null == u.mSwipeRefreshLayout) {
            return;
        }

        List<SimWiFiElement> data = null;

        boolean dataNext = false;

        if (res instanceof SimWiFiResult) {
            SimWiFiResult r = (SimWiFiResult) res;
            if (!r.isNoResult()) {
                dataNext = r.dataNext();
                data = r.data();
            }
        }

        // Only the first page clears the adapter's loading state that onRefresh set.
        if (u.mOffset == 0) {
            u.mSimWiFiAdapter.setLoading(false);
        }

        u.mSimWiFiAdapter.appendData(data);
        // Clears the in-flight flag and hides the refresh spinner in one step.
        u.mSwipeRefreshLayout.setRefreshing((u.mIsRequesting = false));

        u.mDataNext = dataNext;
        // The offset advances by the limit whatever the page size. For example, after the first
        // reply it goes from 0 to 30.
        u.mOffset += u.mLimit;
    }

    /**
     * The base query holds offset, limit, source and date range; for example,
     * "api/v2/sims?offset=30&limit=30&from=3&date_start=…". The returned boolean becomes
     * mIsRequesting.
     */
    public boolean requestPage() {
        String request = "api/v2/sims?offset=%1$s&limit=%2$s&from=%3$s&date_start=%4$s&date_end=%5$s";

        // Options must be set before this runs, because the date strings are read from them
        // directly.
        final String[] dateStrings = mSimWiFiOptions.getDateStrings();

        request = String.format(
                request,
                mOffset, mLimit,
                mFrom,
                dateStrings[0], dateStrings[1]
        );

        List<Country> countries = null;

        SimWiFiOptions mSimWiFiOptions = this.mSimWiFiOptions;

        if (null != mSimWiFiOptions) {
            countries = mSimWiFiOptions.getCountries();
        }

        // Country and type filters are added only once the country list has been loaded onto the
        // options.
        if (null != countries) {

            String[] keys = {
                    "country_id",
                    "type"
            };

            String[] values = new String[]{
                    String.valueOf(countries.get(this.mSimWiFiOptions.getRentalCountry()).id()),
                    this.mSimWiFiOptions.getTypes().get(this.mSimWiFiOptions.getRentType()).value()
            };

            String[] kv = new String[3];

            kv[0] = request;

            // This builds kv as [query, "country_id=12", "type=x"], which is joined with "&" to
            // append both filters.
            for (int i = 0 ; i < 2 ; i++) {
                kv[i + 1] = TextUtils.join("=", new String[] {keys[i], values[i]});
            }

            request = TextUtils.join("&", kv);
        }

        PoiBank.Builder<SimWiFiResult> builder = new PoiBank
                .Builder<SimWiFiResult>()
                .askJournalHeaders()
                .setContext(mContext)
                .setMethod(HttpRequest.Method.GET)
                .setDomain("https://shop.example/")
                .setUrl(request)
                .setClass(SimWiFiResult.class);
        // Replies arrive through SearchResultCallback into handleListResult.
        return PoiBank.instance().request(builder, ReqCode.SIM_WIFI_LIST, new SearchResultCallback(this));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden. While the first page is in flight, the adapter's loading
        // state shows progress instead.
        mSwipeRefreshLayout.setRefreshing(false);
        mOffset = 0;
        mDataNext = true;
        // Whether the request was issued becomes both the in-flight flag and the adapter's loading
        // state.
        mSimWiFiAdapter.setLoading(mIsRequesting = requestPage());
    }

    /**
     * Paging state and options are cleared, but the adapter is left alone. setOptions must follow
     * before the next request.
     */
    public void reset() {
        mSimWiFiOptions = null;
        mDataNext = true;
        mOffset = 0;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOptions(SimWiFiOptions options) {
        mSimWiFiOptions = options;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;

        if (null == mRecyclerView) {
            return;
        }

        // Loads the next page once the list can no longer scroll down.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mDataNext && !mIsRequesting && !recyclerView.canScrollVertically(1)) {
                    SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                    mIsRequesting = requestPage();
                    swipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            }
        });

        // The adapter is created here with whatever click listener is set at this moment.
        mRecyclerView.setAdapter(mSimWiFiAdapter = new SimWiFiListAdapter(mContext, mOnClickListener));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        if (null != swipeRefreshLayout) {
            // Registering this class makes a pull gesture run onRefresh.
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * This is static and touches no paging state. The filter lists are delivered only to the given
     * callback.
     */
    public static boolean requestFilters(OffLineActivity context, RequestApi.Callback callback) {
        PoiBank.Builder<SimWiFiFilterResult> builder = new PoiBank
                .Builder<SimWiFiFilterResult>()
                .askJournalHeaders()
                .setContext(context)
                .setMethod(HttpRequest.Method.GET)
                .setDomain("https://shop.example/")
                .setUrl("api/v2/sims/filters")
                .setClass(SimWiFiFilterResult.class);
        return PoiBank.instance().request(builder, ReqCode.SIM_WIFI_FILTERS, callback);
    }
}
