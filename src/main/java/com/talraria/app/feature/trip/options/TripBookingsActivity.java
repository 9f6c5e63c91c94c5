/*
 * Lists the booking orders of one target, whose id comes from the TARGET_ID extra, in pages of 30
 * with pull to refresh and load-more on scroll, and returns the imported or removed orders to its
 * caller. requestOrders sends one page request at offset mSkip; handleOrdersResult takes the
 * response, stops the spinner, advances mSkip, and creates or fills the BookingOrdersAdapter,
 * clearing old rows on refresh. mIsRequesting, mDataNext and mSkip are shared by the scroll
 * listener, reloadOrders and the result handler.
 */
package com.talraria.app.feature.trip.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.bookings.BookingOrdersAdapter;
import com.talraria.app.feature.bookings.BookingsImportActivity;
import com.talraria.app.feature.bookings.BookingsReviewActivity;
import com.talraria.app.feature.bookings.request.BookingOrderRequest;
import com.talraria.app.feature.bookings.tag.BookingsItemTag;
import com.talraria.app.request.TripBookingOrderRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class TripBookingsActivity extends OffLineActivity implements View.OnClickListener {

    public static final String TARGET_ID = "_TARGET_ID";

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    protected String mTargetId;
    /**
     * Offset of the next page; it grows by the size of each OK page and reloadOrders resets it to
     * 0. Pages of 30 and then 12 orders leave it at 42.
     */
    private int mSkip;
    /**
     * Set by reloadOrders so the next result replaces the current rows instead of being appended;
     * cleared once that result is handled.
     */
    private boolean mIsRefresh;
    /**
     * Copied from the server's dataNext flag; the scroll listener asks for another page only while
     * it is true.
     */
    private boolean mDataNext;
    /**
     * Mirrors the spinner through setRefreshing and keeps a second request from starting while one
     * is marked in flight.
     */
    private boolean mIsRequesting;
    private ArrayList<String> mRemovedOids = new ArrayList<>();

    // Override And Interface

    @Override
    public void notifyNetworkStatus(int status, int oldStatus) {
        renderPrimaryColor();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AFR.ACTION_IMPORT_BOOKINGS:
                if (resultCode == RESULT_OK && data != null) {
                    // The import result becomes this screen's result with the removed ids added,
                    // then the screen closes, so the caller gets both the imported data and
                    // earlier removals.
                    Intent intent = new Intent(data);
                    ArrayList<String> oids = mRemovedOids;
                    intent.putStringArrayListExtra("_REVIEW_DATA_OID", oids);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
                break;

            case AFR.ACTION_EXISTED_BOOKINGS:
                if (resultCode == RESULT_OK && data != null) {
                    int index = data.getIntExtra("_REVIEW_DATA_INDEX", -1);

                    // -1 means the review screen sent no row position, so nothing is removed
                    // locally.
                    if (index > -1) {

                        String oid = data.getStringExtra("_REVIEW_DATA_OID");
                        if (!TextUtils.isEmpty(oid)) mRemovedOids.add(oid);

                        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        if (adapter instanceof BookingOrdersAdapter)
                            ((BookingOrdersAdapter) adapter).removeCellAt(index);

                        // The result is set on every removal with the whole list so far, so it is
                        // in place whenever the screen finishes.
                        if (!mRemovedOids.isEmpty())
                            setResult(RESULT_OK, new Intent().putStringArrayListExtra("_REVIEW_DATA_OID", mRemovedOids));
                    }
                }
                break;
        }
    }

    @Override
    @OnClick(R.id.actionMore)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionMore:
            case R.id.bookingsImport:
                startActivityForResult(new Intent(this, BookingsImportActivity.class), AFR.ACTION_IMPORT_BOOKINGS);
                break;

            case R.id.bookingsItem:
                BookingsItemTag tag = (BookingsItemTag) view.getTag();
                BookingOrderRequest.BookingOrderResult result = tag.getCell();

                if (result != null) {
                    BookingsReviewActivity.Builder builder = new BookingsReviewActivity.Builder(this);
                    builder.setEntry(4);
                    builder.enableAPTTBtn();
                    builder.setDataIndex(tag.getBindingAdapterPosition());
                    builder.setOrderId(result.order().oid());

                    startActivityForResult(builder.build(), AFR.ACTION_EXISTED_BOOKINGS);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_booking);

        Intent intent = getIntent();
        mTargetId = intent.getStringExtra(TARGET_ID);

        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mSwipeRefreshLayout.setOnRefreshListener(new TripCreateNewLocationCallback(this));

        // Loads the next page once the list is scrolled to its bottom.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the last row is visible.
                if (!recyclerView.canScrollVertically(1) && !isRequesting(TripBookingsActivity.this) && hasMoreData(TripBookingsActivity.this)) {
                    setRefreshing(loadNextPage(TripBookingsActivity.this));
                }
            }
        });

        setRefreshing(requestOrders(mSkip));
    }

    // Functions

    public static boolean loadNextPage(TripBookingsActivity activity) {
        return activity.requestOrders(activity.mSkip);
    }

    public static boolean hasMoreData(TripBookingsActivity activity) {
        return activity.mDataNext;
    }

    public static boolean isRequesting(TripBookingsActivity activity) {
        return activity.mIsRequesting;
    }

    public static void reloadOrders(TripBookingsActivity activity) {

        // While a request is running the refresh is refused and only the spinner started by the
        // pull gesture is turned off.
        if (!activity.mIsRequesting) {
            activity.mSkip = 0;
            activity.mDataNext = false;
            activity.mIsRefresh = true;
            activity.setRefreshing(activity.requestOrders(activity.mSkip));
        }
        else {
            activity.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public final void setRefreshing(boolean refreshing) {
        // mIsRequesting is assigned only here and gets the same value as the spinner, so the two
        // cannot disagree.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = refreshing);
    }

    public boolean requestOrders(int skip) {

        TripBookingOrderRequest orderRequest = new TripBookingOrderRequest(mTargetId);
        orderRequest.setOffset(skip);
        orderRequest.setLimit(30);

        RequestApi requestApi = new RequestApi(this, TripBookingOrderRequest.API, TripBookingOrderRequest.TripBookingOrderResult.class
                , new TripBookingsResultCallback(this));
        requestApi.assignRequestForm(orderRequest);

        requestApi.loadForReqCode(ReqCode.GET_ORDER);

        // Returns true in every case, which callers pass to setRefreshing to mark the request as
        // started.
        return true;
    }

    public BookingOrdersAdapter prepareAdapter(BookingOrdersAdapter adapter) {
        return adapter;
    }

    public static void handleOrdersResult(TripBookingsActivity activity, Context context, Result bookingResult) {
        // Ignores a result that arrives once the screen is finishing or when its views are not
        // bound.
        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;

        activity.setRefreshing(false);

        List<BookingOrderRequest.BookingOrderResult> data = null;

        // An OK order result sets dataNext, takes its rows and moves mSkip; a failed order result
        // leaves data null without a message, while any other result type shows a snackbar.
        if (bookingResult instanceof BookingOrderRequest.BookingOrderResult) {
            if (bookingResult.isOK()) {
                BookingOrderRequest.BookingOrderResult result =
                        (BookingOrderRequest.BookingOrderResult) bookingResult;
                activity.mDataNext = result.dataNext();
                data = result.data();
                activity.mSkip += data.size();
            }
        }
        else {
            Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }

        RecyclerView.Adapter adapter = activity.mRecyclerView.getAdapter();

        if (adapter == null) {
            BookingOrdersAdapter baseAdapter = new BookingOrdersAdapter(context, activity);
            baseAdapter.setCells(data);
            baseAdapter.enableImportMode();
            baseAdapter.setEmptyType(-1);
            baseAdapter = activity.prepareAdapter(baseAdapter);
            activity.mRecyclerView.setAdapter(baseAdapter);
        }
        else {
            BookingOrdersAdapter baseAdapter = ((BookingOrdersAdapter) adapter);
            // isEmpty is read before any clearing; when the list is already empty there is nothing
            // to remove on refresh.
            boolean isAddMode = baseAdapter.isEmpty();

            if (activity.mIsRefresh) {
                if (!isAddMode) {
                    // Old rows are cleared when the refresh failed (data null) or brought rows; an
                    // OK but empty page leaves the old rows on screen.
                    if (data == null || !data.isEmpty()) {
                        adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                        baseAdapter.clearCells();
                    }
                }
                activity.mIsRefresh = false;
            }
            // With mIsRefresh reset, later pages are simply appended after the existing rows.
            baseAdapter.appendCells(data);
        }
    }
}
