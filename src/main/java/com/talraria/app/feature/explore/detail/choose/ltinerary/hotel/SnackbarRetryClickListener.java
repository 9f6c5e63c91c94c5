package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel;

import android.view.View;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;
import com.talraria.app.feature.trip.alias.TripAliasNameActivity;

import k6.l_2;

/**
 * Shared retry handler. The action value picks the activity type, and the activity must be that
 * type or the cast throws ClassCastException.
 */
public final class SnackbarRetryClickListener implements View.OnClickListener
{

    private final l_2 snackbar;
    private final int action;
    private final OffLineActivity activity;

    public SnackbarRetryClickListener(OffLineActivity activity, l_2 snackbar, int action)
    {
        this.action = action;
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view)
    {
        switch (action)
        {
            // Action 0 dismisses the snackbar and reloads the trip's POIs.
            case 0: PutHotelIntoTripActivity.retryQueryPois((PutHotelIntoTripActivity) activity, snackbar); break;
            case 1:
                ((ChooseAItineraryActivity) activity).queryTrips();
                snackbar.b(3);
                break;
            case 2:
                PutPOIIntoDayOfTripActivity putPoiActivity = (PutPOIIntoDayOfTripActivity) activity;
                snackbar.b(3);
                putPoiActivity.queryPoisInTrip();
                break;
            // Every action other than 0, 1 and 2 assumes a TripAliasNameActivity.
            default: TripAliasNameActivity.onSnackDismissed((TripAliasNameActivity) activity, snackbar); break;
        }
    }
}
