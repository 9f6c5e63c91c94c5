/*
 * Lists the user's booking orders for import, built on TripBookingsActivity. It loads 30 orders
 * per request at the offset the base class passes, and responses go to TripBookingsResultCallback.
 * Tapping an order opens the review screen with the entry and data index this activity was started
 * with. When that screen returns RESULT_OK with data, the same result and data become this
 * activity's result and the activity closes.
 */
package com.talraria.app.feature.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.bookings.request.BookingOrderRequest;
import com.talraria.app.feature.bookings.tag.BookingsImportItemTag;
import com.talraria.app.feature.trip.options.TripBookingsActivity;
import com.talraria.app.feature.trip.options.TripBookingsResultCallback;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.util.AFR;
import com.talraria.core.bank.PoiBank;

public class BookingsImportActivity extends TripBookingsActivity {

    /**
     * Entry value forwarded to the review screen; 3 unless the starting intent carries
     * _REVIEW_DATA_ENTRY, read in onCreate.
     */
    protected int mEntry = 3;

    @Override
    public final boolean requestOrders(int offset) {
        PoiBank.Builder builder = new PoiBank.Builder<>()
                .setContext(this)
                .setDomain("https://ec.funlidays.com/")
                .askJournalHeaders()
                .setUrl(String.format("api/orders?offset=%1$s&limit=%2$s", Integer.valueOf(offset), Integer.valueOf(30)))
                .setClass(BookingOrderRequest.BookingOrderResult.class);
        return PoiBank.instance().request(builder, ReqCode.GET_ORDER, new TripBookingsResultCallback(this));
    }

    @Override
    public final BookingOrdersAdapter prepareAdapter(BookingOrdersAdapter adapter) {
        // Import mode still uses the plain placeholder row when there are no orders.
        adapter.setEmptyType(BookingOrdersAdapter.Type.EMPTY);
        return adapter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AFR.ACTION_IMPORT_BOOKING_ITEM && resultCode == RESULT_OK) {
            // A RESULT_OK without data leaves this activity open with no result set.
            if (data != null) {
                setResult(resultCode, data);
                supportFinishAfterTransition();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The more action of the base layout is hidden in this screen.
        $(R.id.actionMore).setVisibility(View.GONE);
        mEntry = getIntent().getIntExtra("_REVIEW_DATA_ENTRY", 3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bookingsItem) {
            BookingsImportItemTag tag = (BookingsImportItemTag) v.getTag();
            BookingOrderRequest.BookingOrderResult cell = tag.getCell();

            if (cell == null) {
                return;
            }

            PayRequest.PayResultProduction production = cell == null ? null : cell.product();
            boolean exist = production != null;
            // Product types 4, 6 and 8 hide the APTT button
            boolean hasButton = exist && production.type() != 4 && production.type() != 6 && production.type() != 8;
            BookingsReviewActivity.Builder builder = new BookingsReviewActivity.Builder(this);
            builder.mHasAPTTBtn = hasButton;
            // The data index comes from this activity's own intent, -1 when absent.
            builder.mDataIndex = getIntent().getIntExtra("_REVIEW_DATA_INDEX", -1);
            builder.mOrderId = cell.order().oid();
            builder.mEntry = mEntry;
            startActivityForResult(builder.build(), AFR.ACTION_IMPORT_BOOKING_ITEM);
        } else {
            // Clicks on other views are handled by TripBookingsActivity.
            super.onClick(v);
        }
    }
}
