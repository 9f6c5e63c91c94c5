/*
 * Runs a paged hotel search and feeds its results into a RecyclerView with pull-to-refresh.
 * onRefresh resets paging and starts the first page, either from a chosen auto-complete entry with
 * the stored coordinates or, without one, after a GPS settings check whose callback supplies the
 * location. Scrolling to the bottom requests the next page while the last response reported more
 * data and no request is running. Each response appends cells to the adapter, keeps the first
 * search id, advances the offset, and passes the new cells to a background thread that requests
 * on-demand agent prices and refreshes visible rows when they arrive. setSwipeRefreshLayout,
 * setOnClickListener and setSearchHotels need to be called before setRecyclerView, which builds
 * the adapter and triggers the first refresh.
 */
package com.talraria.app.rental.hotels;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.hotels.adapter.HotelsListAdapter;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.util.AFR;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.SearchHotelRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelsSearchUtil implements OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Activity mContext;
    private HotelsListAdapter mHotelsListAdapter;
    private RecyclerView mRecyclerView;
    private View.OnClickListener mOnClickListener;
    private AutoCompleteV2 mAutoCompleteV2;
    private TextView mSearchHotels;
    /**
     * Start index of the next page to request, advanced by mLimit after every response, so with
     * the limit of 30 pages start at 0, 30, 60.
     */
    private int mOffset;
    private int mLimit = 30;
    /**
     * mDataNext comes from the last response and allows another page; mIsRequesting blocks a
     * second page request while one is in flight.
     */
    private boolean mDataNext, mIsRequesting;
    /**
     * Search id from the first page after a refresh, sent with every later page; onRefresh clears
     * it.
     */
    private String mSid;
    private POIsHotelOpts mPOIsHotelOpts = new POIsHotelOpts();
    /**
     * Last coordinates set through setLat and setLng, reused for refreshes and later pages.
     */
    private double mLat, mLng;

    public HotelsSearchUtil(FragmentActivity context) {
        mContext = context;
    }

    /**
     * Stores the location's coordinates, or 0 for both when none is given, then searches with no
     * auto-complete entry; the coordinates read back from the options equal mLat and mLng because
     * setLat and setLng write both.
     */
    public static void applyLocation(HotelsSearchUtil hotelsSearchUtil, Location location) {
        hotelsSearchUtil.setLat(location == null ? 0 : location.getLatitude());
        hotelsSearchUtil.setLng(location == null ? 0 : location.getLongitude());
        hotelsSearchUtil.searchHotels(null, hotelsSearchUtil.mPOIsHotelOpts.getLat(), hotelsSearchUtil.mPOIsHotelOpts.getLng());
    }

    /** Refreshes the visible rows whose on-demand prices were filled in. */
    public static void notifyVisiblePricesChanged(HotelsSearchUtil util, ArrayList<Integer> positions) {
        RecyclerView recyclerView = util.mRecyclerView;
        if (recyclerView != null && util.mHotelsListAdapter != null) {
            // The cast requires the RecyclerView to use WorkAroundLinearLayoutManager.
            LinearLayoutManager layoutManager = (WorkAroundLinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                for (int i = 0; i < positions.size(); i++) {
                    Integer position = positions.get(i);
                    // Only rows inside the inclusive visible range are rebound; with rows 3 to 8
                    // visible, positions 2 and 9 are skipped.
                    if (position != null && firstVisible <= position && position <= lastVisible) {
                        util.mHotelsListAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /** Collects the agents with on-demand prices and requests their prices. */
    public static void makeUpOnDemandPrices(HotelsSearchUtil util, List cells, HashMap agents, ArrayList positions, int offset) {
        for (int i = 0; i < cells.size(); i++) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) cells.get(i);
            DiscoverSuggestionsResult.Extra extra = cell == null ? null : cell.extras();
            Product product = extra == null ? null : extra.product();
            List<CarRental.HotelAgent> hotelAgents = product == null ? null : product.agencies();

            if (hotelAgents != null && !hotelAgents.isEmpty()) {
                boolean hasOnDemandPrice = false;
                for (int j = 0; j < hotelAgents.size(); j++) {
                    CarRental.HotelAgent agent = hotelAgents.get(j);
                    if (agent.isOnDemandPrice()) {
                        // Keyed by cell id, so when one cell has several on-demand agents each
                        // overwrites the previous and only the last one stays in the map.
                        agents.put(cell.id(), agent);
                        hasOnDemandPrice = true;
                    }
                }
                // A cell is recorded once however many of its agents need on-demand prices.
                if (hasOnDemandPrice) {
                    // Positions are absolute adapter indices: with offset 30, the cell at index 5
                    // of this page is recorded as 35.
                    positions.add(Integer.valueOf(i + offset));
                }
            }
        }

        // No price query is made when no cell has an on-demand agent; otherwise the completion
        // callback refreshes the visible rows among the recorded positions.
        if (!agents.isEmpty()) {
            new HotelPriceMakeUpUtil(util.mPOIsHotelOpts, agents)
                    .queryPrices(util.mContext, () -> notifyVisiblePricesChanged(util, positions));
        }
    }

    public final void setLat(double lat) {
        mPOIsHotelOpts.setLat(mLat = lat);
    }

    public final void setLng(double lng) {
        mPOIsHotelOpts.setLng(mLng = lng);
    }

    public final void setPOIsHotelOpts(POIsHotelOpts opts) {
        // A null argument keeps the current options.
        mPOIsHotelOpts = opts == null ? mPOIsHotelOpts : opts;
    }

    public final String getCurrentSid() {
        return mSid;
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        mSwipeRefreshLayout = layout;

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public final void onRefresh() {
        // Paging restarts from the first page with no search id, so the next response supplies a
        // new one.
        mSid = null;
        // The pull spinner is turned off at once; the adapter's loading state is set below from
        // the request result instead.
        mSwipeRefreshLayout.setRefreshing(false);
        mOffset = 0;
        mDataNext = true;

        boolean success;
        // Without an auto-complete entry a location is needed first: the GPS check's callback runs
        // applyLocation, which starts the search.
        if (mAutoCompleteV2 == null) {
            GpsSettingsUtil gpsSettingsUtil = new GpsSettingsUtil();
            gpsSettingsUtil.setCallback((context, location, type) -> applyLocation(this, location));
            success = gpsSettingsUtil.checkGpsSettings(mContext, AFR.ACTION_REQUEST_LOCATION_FRAGMENT_HOTEL);
        } else {
            success = searchHotels(mAutoCompleteV2, mLat, mLng);
        }

        // If the request could not be started, neither the requesting flag nor the loading row
        // stays on, so scrolling to the bottom can try again.
        mIsRequesting = success;
        mHotelsListAdapter.setLoading(success);
    }

    public final boolean searchHotels(AutoCompleteV2 autoCompleteV2, double lat, double lng) {
        //<editor-fold desc="><-- SearchV2 Callback -->">
        PoiBank.PoiBankQueryCallback callback = new PoiBank.PoiBankQueryCallback() {
            @Override
            public final void onGetPoi(Context context, String request, Result result, PoiBank.BaseRequest baseRequest) {
                // Responses arriving after the activity is finishing, or with no refresh layout
                // set, are dropped.
                if (mContext == null || (mContext.isFinishing() | mSwipeRefreshLayout == null)) return;

                // True only for a POIV2 result that has results; anything else appends null and
                // ends paging.
                boolean has = result instanceof POIV2 && !result.isNoResult();

                if (result instanceof POIV2) {
                    POIV2.SearchV2Extras searchExtras = ((POIV2) result).extras();
                    POIV2.Search search = searchExtras == null ? null : searchExtras.search();
                    String sid = search == null ? null : search.sid();
                    // Only the first page's sid is kept; later pages reuse it until onRefresh
                    // clears it.
                    mSid = TextUtils.isEmpty(mSid) ? sid : mSid;
                    mSearchHotels.setText(search == null ? null : search.area());
                }

                boolean dataNext = has ? ((POIV2) result).dataNext() : false;
                List<DiscoverLayoutCellRequest.DiscoverLayoutCell> datum = has ? ((POIV2) result).data() : null;

                // The first page turns off the adapter's loading state before its cells are
                // appended.
                if (mOffset == 0) mHotelsListAdapter.setLoading(false);
                HotelsSearchUtil.this.mHotelsListAdapter.append(datum);
                mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);

                // Captured before the offset is advanced so the background price lookup gets the
                // start index of this page.
                int offset = mOffset;
                if (datum != null && !datum.isEmpty()) {
                    HashMap agents = new HashMap<>();
                    ArrayList positions = new ArrayList<>();
                    Util.postOnNewThread("", () -> makeUpOnDemandPrices(HotelsSearchUtil.this, datum, agents, positions, offset));
                }

                // Advances by the full limit even when fewer cells came back.
                mOffset = mOffset + mLimit;
                mDataNext = dataNext;
            }
        };
        //</editor-fold>

        SearchHotelRequest poiBankRequest = new SearchHotelRequest(autoCompleteV2, mPOIsHotelOpts);
        // Buy-only is set exactly when searching from an auto-complete entry.
        poiBankRequest.setSid(mSid)
                .setType("hotel")
                .setBuyOnly(autoCompleteV2 != null)
                .setOffset(mOffset)
                .setLimit(mLimit)
                .setLat(lat)
                .setLng(lng);

        PoiBank.Builder builder = new PoiBank.Builder<>()
                .setContext(mContext)
                .setRequest(poiBankRequest)
                .setUrl("v2/search")
                .setClass(POIV2.class)
                .setPoiBankQueryCallback(callback);

        // Callers store this result in mIsRequesting as whether a request is now running.
        return PoiBank.instance().request(builder);
    }

    public final void openCellDetail(DiscoverLayoutCellRequest.DiscoverLayoutCell cell, int i) {
        if (cell == null) return;

        DiscoverSuggestionsResult.Extra extra = cell.action();
        Intent intent = extra == null ? null : extra.click(mContext);

        // When the cell's action gives no intent, the click is tracked and the default spot detail
        // screen is opened for the cell with its sequence index.
        if (intent == null) {
            //<-- Analytics -->
            Analytics.getInstance().trackResourceEvent(R.id.Hotel_D_Click_D_HotelItemClick, null);

            String sid = mSid;
            intent = POIInTripRequest.compoundSpotDetailIntent(mContext, new Data(cell).setSequenceIndex(i));
            // The search id and sequence index are attached only when a sid exists and the row is
            // not the first; row 0 never gets them.
            intent = TextUtils.isEmpty(sid) || i == 0 ? intent : intent.putExtra("_SELECTED_SEQUENCE_SID", sid)
                    .putExtra("_SELECTED_SEQUENCE", i);
        }

        mContext.startActivity(intent);
    }

    public final POIsHotelOpts getPOIsHotelOpts() {
        return mPOIsHotelOpts;
    }

    public final void setOnClickListener(View.OnClickListener onClickListener) {

        // Must be set before setRecyclerView, which hands it to the new adapter.
        mOnClickListener = onClickListener;
    }

    public final void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A next page is requested when the list cannot scroll further down, the last
                    // response reported more data, and no request is running.
                    if (mDataNext && !mIsRequesting && !recyclerView.canScrollVertically(1)) {
                        mIsRequesting = searchHotels(mAutoCompleteV2, mLat, mLng);
                        mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                    }
                }
            });

            // The adapter is created here and onRefresh starts the first search at once, so the
            // refresh layout must already be set.
            mRecyclerView.setAdapter(mHotelsListAdapter = new HotelsListAdapter(mContext, mOnClickListener));
            onRefresh();
        }
    }

    public final void setSearchHotels(TextView textView) {
        // Receives the area name from each response.
        mSearchHotels = textView;
    }

    public final void setAutoCompleteV2(AutoCompleteV2 autoCompleteV2) {
        // A non-null entry makes refreshes and later pages search by that entry with buy-only set,
        // skipping the GPS check.
        mAutoCompleteV2 = autoCompleteV2;
    }
}
