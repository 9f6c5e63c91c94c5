/*
 * Shows the user's booking orders in a list loaded in pages of 30 from the orders API, with mSkip
 * as the offset of the next page. requestOrders sends a request for that offset. The static
 * handleOrdersResult applies a response: it clears the requesting flag, advances mSkip and the
 * next-page flag, then creates the BookingOrdersAdapter or updates the one already attached. More
 * pages load when the list is scrolled to its bottom. A refresh from TripConsole, or a RESULT_OK
 * from the review screen, resets the offset and replaces the rows. The fragment is a TripConsole
 * observer only between onResume and onPause, and reports each request's state through
 * notifySwipeRefreshLayout.
 */
package com.talraria.app.feature.bookings;

import com.talraria.app.analytics.EventTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.bookings.request.BookingOrderRequest;
import com.talraria.app.feature.bookings.tag.BookingsItemTag;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.tag.GoodsAddedToTripTag;
import com.talraria.app.util.AFR;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class BookingsFragment extends BaseFragment implements TripConsoleObserver, View.OnClickListener {

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    /**
     * mIsRequesting stops overlapping page loads, mDataNext holds the server's "more data" flag,
     * and mIsRefresh marks the next result as replacing the rows. mSkip counts cells received
     * since the last refresh.
     */
    private boolean mIsRefresh, mIsRequesting, mDataNext;
    private int mSkip;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_bookings, null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the list is scrolled to its bottom
                if (!recyclerView.canScrollVertically(1) && !mIsRequesting && mDataNext) {
                    TripConsole x = TripConsole.getInstance();
                    // requestOrders' return value becomes both the requesting flag and the refresh
                    // indicator state.
                    x.notifySwipeRefreshLayout(mIsRequesting = requestOrders());
                }
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        TripConsole x = TripConsole.getInstance();
        // First load at offset 0; mDataNext starts false, so scroll loads wait until a response
        // reports more data.
        x.notifySwipeRefreshLayout(mIsRequesting = requestOrders());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_REVIEW_BOOKING_ORDERS is the request code of the review screen opened below. Only RESULT_OK reloads the
        // list from offset 0.
        if (requestCode == AFR.ACTION_REVIEW_BOOKING_ORDERS && resultCode == Activity.RESULT_OK) {
            notifyObserverOnRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookingsItem: {
                EventTracker.logEvent(R.id.Bookings_D_Click_D_BookingDetails, null);
                BookingsItemTag tag = (BookingsItemTag) v.getTag();
                BookingOrderRequest.BookingOrderResult data = tag.getCell();
                PayRequest.PayResultOrder order = data == null ? null : data.order();
                PayRequest.PayResultProduction production = data == null ? null : data.product();
                // A missing product counts as type 3, which keeps the APTT button.
                int type = production == null ? 3 : production.type();
                // Product types 4, 6 and 8 hide the APTT button
                boolean hasAPTT = !((type == 4) || (type == 6) || (type == 8));

                BookingsReviewActivity.Builder builder = new BookingsReviewActivity.Builder(getActivity());
                builder.mEntry = 0;
                builder.mOrderId = order==null ? null : order.oid();
                builder.mHasAPTTBtn = hasAPTT;
                // The row position is passed so the review screen can refer back to this cell.
                builder.mDataIndex = tag.getAbsoluteAdapterPosition();
                // The result of this screen arrives in onActivityResult under the same request
                // code.
                startActivityForResult(builder.build(), AFR.ACTION_REVIEW_BOOKING_ORDERS);
                return;
            }
            case R.id.addToTrip: {
                EventTracker.logEvent(R.id.Bookings_D_AddToTrip_D_BookingListAddToTrip, null);
                BookingsItemTag tag = (BookingsItemTag) v.getTag();
                BookingOrderRequest.BookingOrderResult data = tag.getCell();
                PayRequest.PayResultOrder order = data == null ? null : data.order();
                // Only a cell with an order object can be added to a trip; otherwise the click
                // does nothing.
                if(order != null) {
                    GoodsAddedToTripTag.openChooseItinerary(getActivity() , 1 ,  order.oid());
                }
                return;
            }
            case R.id.goToExperience: {
                EventTracker.logEvent(R.id.Experiences_D_Click_D_TripGoToExperiencesClick, null);
                startActivity(new Intent(getActivity() , ExperiencesActivity.class));
                return;
            }
        }
    }

    public final boolean requestOrders() {
        EventTracker.logEvent(R.id.Bookings_D_Load_D_BookingListLoad, null);
        FragmentActivity activity = getActivity();
        // The offset is the running mSkip and the limit is fixed at 30, so after two full pages
        // the URL is api/orders?offset=60&limit=30.
        PoiBank.Builder builder = new PoiBank.Builder<>()
                .setContext(activity)
                .setDomain("https://ec.funlidays.com/")
                .askJournalHeaders()
                .setUrl(String.format("api/orders?offset=%1$s&limit=%2$s", Integer.valueOf(mSkip), Integer.valueOf(30)))
                .setClass(BookingOrderRequest.BookingOrderResult.class);
        return PoiBank.instance().request(builder, ReqCode.GET_ORDER, new BookingsFragmentCallback(this , activity));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with addObserver in onResume, so refreshes from TripConsole reach only a resumed
        // fragment.
        TripConsole.getInstance().removeObserver(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        TripConsole x = TripConsole.getInstance();
        x.addObserver(this);
        x.notifyBtnReplace(null , null);
    }

    @Override
    public final void notifyObserverOnRefresh() {
        // mDataNext is cleared so scroll loads cannot start before this response arrives.
        // mIsRefresh tells handleOrdersResult to drop the old rows.
        mSkip = 0;
        mDataNext = false;
        mIsRefresh = true;
        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = requestOrders());
    }

    public static void handleOrdersResult(final BookingsFragment me, final FragmentActivity activity , Context context , Result result) {
        // The result is ignored when isInside reports false or the list view is no longer bound,
        // and the flags are not touched then.
        if (me.isInside() && me.mRecyclerView != null) {
            List<BookingOrderRequest.BookingOrderResult> data = null;
            TripConsole x = TripConsole.getInstance();

            // Cleared for every applied result, failures included, so a new request can start.
            me.mIsRequesting = false;
            x.notifySwipeRefreshLayout(false);

            if (result instanceof BookingOrderRequest.BookingOrderResult) {
                // Only a successful order result sets data and advances. A first page of 30 with
                // dataNext true sets mSkip to 30 and lets the next bottom scroll request offset
                // 30. A failed order result leaves data null without a snackbar; any other result
                // type shows the snackbar.
                if (result.isOK()) {
                    BookingOrderRequest.BookingOrderResult orderResult = (BookingOrderRequest.BookingOrderResult) result;
                    boolean hasMore = orderResult.dataNext();
                    me.mDataNext = hasMore;
                    data = orderResult.data();
                    me.mSkip += data.size();
                }
            } else {
                if (activity instanceof SnackBarProvider) {
                    ((SnackBarProvider) activity).showSnackBar(R.string.snack_oops, Snackbar.LENGTH_SHORT);
                }
            }

            RecyclerView.Adapter adapterOrigin = me.mRecyclerView.getAdapter();

            // The first result creates the adapter; a null data list there shows the placeholder.
            if (adapterOrigin == null) {
                BookingOrdersAdapter adapter = new BookingOrdersAdapter(context , me);
                adapter.setCells(data);
                me.mRecyclerView.setAdapter(adapter);
            } else {
                BookingOrdersAdapter adapter = (BookingOrdersAdapter) adapterOrigin;
                boolean isEmpty = adapter.isEmpty();
                // A refresh that brings no data, or that finds the list already empty, keeps the
                // current rows. mIsRefresh is cleared either way, so later pages append.
                if (me.mIsRefresh) {
                    if(!isEmpty && data != null) {
                        // Removal is notified while the cells still exist, because clearCells
                        // notifies nothing; the placeholder row that takes their place is
                        // notified as inserted.
                        adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                        adapter.clearCells();
                        adapter.notifyItemInserted(0);
                    }
                    me.mIsRefresh = false;
                }
                // After clearCells the list is null, so appendCells starts from size 0 and
                // notifies the placeholder's removal before inserting the new range.
                adapter.appendCells(data);
            }
        }
    }

    /**
     * Static accessors give code holding a fragment reference access to the private paging flags.
     */
    public static boolean isDataNext(BookingsFragment me) {
        return me.mDataNext;
    }

    public static boolean isRequesting(BookingsFragment me) {
        return me.mIsRequesting;
    }

    public static void setRequesting(BookingsFragment me, boolean is) {
        me.mIsRequesting = is;
    }
}
