/*
 * Retry action for snackbars shared by several screens: the code chosen at construction decides
 * which activity type the stored activity is cast to and which reload runs. Code 0 retries the
 * hotel screen's POI query, 1 reloads the trip list, 2 reloads the day screen's POIs, and any
 * other value goes to TripAliasNameActivity.onSnackDismissed.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel;

import android.view.View;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;
import com.talraria.app.feature.trip.alias.TripAliasNameActivity;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarRetryClickListener implements View.OnClickListener
{

    private final Snackbar snackbar;
    private final int action;
    private final OffLineActivity activity;

    /**
     * The action code must match the activity's class, or the cast in onClick throws
     * ClassCastException when the button is tapped.
     */
    public SnackbarRetryClickListener(OffLineActivity activity, Snackbar snackbar, int action)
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
            // retryQueryPois dismisses the snackbar itself before it queries.
            case 0: PutHotelIntoTripActivity.retryQueryPois((PutHotelIntoTripActivity) activity, snackbar); break;
            case 1:
                ((ChooseAItineraryActivity) activity).queryMyTrips();
                snackbar.dismiss();
                break;
            case 2:
                PutPOIIntoDayOfTripActivity putPoiActivity = (PutPOIIntoDayOfTripActivity) activity;
                snackbar.dismiss();
                putPoiActivity.queryPoisInTrip();
                break;
            // Dismissing here is left to onSnackDismissed.
            default: TripAliasNameActivity.onSnackDismissed((TripAliasNameActivity) activity, snackbar); break;
        }
    }
}
