/*
 * Variant of the put-into-day screen that adds a booked product to the chosen day instead of a
 * POI. A day-row tap builds an AddProductPoiRequest from the intent extras and the chosen trip.
 * onProductPoiAdded takes the outcome: it closes the screen with the added POIs, or resets the row
 * and shows a snackbar. All other clicks go to the parent.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talraria.app.R;
import com.talraria.app.RequestResultHandler;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.adapter.PutIntoDayAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddProductPoi;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.core.Result;

import java.net.HttpURLConnection;

import com.google.android.material.snackbar.Snackbar;

public class PutPOIIntoTripProductActivity extends PutPOIIntoDayOfTripActivity
{
    public static final String RESULT_PUT_PRODUCT_INTO_TRIP = "_RESULT_PUT_PRODUCT_INTO_TRIP";

    /**
     * Separate from the parent's private flag of the same name. It guards only the product
     * request.
     */
    private boolean mIsRequesting;

    public final void onProductPoiAdded(int token, PutIntoDayAdapter.DaysTag daysTag, TripDayWrapper wrapper, Result result)
    {
        // Does nothing once the screen is finishing or its views are released.
        boolean activate = !isFinishing() && mSwipeRefreshLayout != null;

        if(activate)
        {
            if (result instanceof AddProductPoiRequest.AddPoiPoiResult)
            {
                int resourceId = 0;

                switch (result.status())
                {
                    case HttpURLConnection.HTTP_OK:

                        // On HTTP 200 only tokens -1 and 3 close the screen, returning the added
                        // POIs under RESULT_PUT_PRODUCT_INTO_TRIP. Any other token leaves
                        // resourceId at 0, so only the spinner stops.
                        switch (token)
                        {
                            case -1:
                            case 3:
                                Toast.makeText(this, R.string.snack_success, Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PUT_PRODUCT_INTO_TRIP, ((AddProductPoiRequest.AddPoiPoiResult) result).pois()));
                                supportFinishAfterTransition();
                                break;
                        }
                        break;

                    case 701:
                        resourceId = R.string.prod_product_already_added;
                        break;

                    default:
                        resourceId = R.string.snack_oops;
                        break;
                }

                // When there is a message, the row is deselected and redrawn at its current
                // position before the snackbar appears.
                if (resourceId != 0)
                {
                    int position = daysTag.getBindingAdapterPosition();

                    if (wrapper != null)
                    {
                        wrapper.setSelected(false);
                    }

                    daysTag.updateView(position, wrapper);

                    Snackbar.make(mBigParentPanel, resourceId, Snackbar.LENGTH_LONG).show();
                }
            }

            // Clears the busy flag and the spinner for any result while the screen is active,
            // including results of other types.
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tripItem:
                ga.trackEvent(R.id.Bookings_D_AddToTrip_D_BookingAddToTripDone, null);

                // When extras are missing, type defaults to 1 and entry to -1.
                final String ID = getIntent().getStringExtra("addTripTargetId");
                final int ID_TYPE = getIntent().getIntExtra("addTripTargetIdType", 1);
                final int ENTRY = getIntent().getIntExtra("addTripTargetEntry", -1);

                PutIntoDayAdapter.DaysTag daysTag = (PutIntoDayAdapter.DaysTag) v.getTag();
                TripDayWrapper wrapper = daysTag.getTripDayWrapper();
                // The wrapper's zero-based day is used when present, otherwise the row's position.
                // Example: position 2 with no wrapper gives day 3.
                int daySequence = (wrapper == null ? daysTag.getBindingAdapterPosition() : wrapper.getDay()) + 1;

                // Taps while a request is pending are ignored.
                if(!mIsRequesting)
                {
                    TripRequest trip = TripRequestMgr.getInstance().getTripRequestFromChooseList();

                    AddProductPoiRequest request = new AddProductPoiRequest()
                            .setDelegateRouting(true)
                            .setTripId(trip.objectId())
                            .setId(ID)
                            .setDaySequence(String.valueOf(daySequence))
                            .setType(ID_TYPE);

                    RequestResultHandler handler = new RequestResultHandler(this, ENTRY, daysTag, wrapper, 1);

                    clearDuplicateTripRequest();

                    // The busy flag and the spinner follow whether the request started.
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting = new AddProductPoi(this).setRequest(request).request(handler));
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }
}
