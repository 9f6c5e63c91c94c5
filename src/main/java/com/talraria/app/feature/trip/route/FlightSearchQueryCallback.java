/*
 * Reports the outcome of a flight-number lookup to TripFlightSearchActivity. A successful
 * FalconResult is stored as the activity's current query data and passed to showFlightResults. An
 * error, any other result type, a failed result, or a list that showFlightResults rejects shows
 * the no-flight message instead. Both callbacks then clear the activity's querying flag and stop
 * its refresh spinner, which lets the user submit another search.
 */
package com.talraria.app.feature.trip.route;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.List;

class FlightSearchQueryCallback implements PoiBank.PoiBankQueryCallback {
	final TripFlightSearchActivity activity;

	FlightSearchQueryCallback(final TripFlightSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetError(final Context context, final String key) {
		final SwipeRefreshLayout swipeRefreshLayout = this.activity.mSwipeRefreshLayout;
		TripFlightSearchActivity.clearQuerying(this.activity);
		swipeRefreshLayout.setRefreshing(false);
		this.activity.showMessage(R.string.flight_no_have_flight_no);
	}

	@Override
	public final void onGetPoi(final Context context, final String key, final Result result, final PoiBank.BaseRequest request) {
		if ((result instanceof FalconRequest.FalconResult) && (result.isOK())) {
			final List<FalconRequest.FalconPart> parts = ((FalconRequest.FalconResult) result).data();
			// Stored before display so that a later submit of the same cleaned flight number can
			// reuse these parts, as long as the activity's mLastFlightNo matches.
			TripFlightSearchActivity.setCurrentQueryData(this.activity, parts);
			if (!this.activity.showFlightResults(parts))
				this.activity.showMessage(R.string.flight_no_have_flight_no);
		}
		else
			this.activity.showMessage(R.string.flight_no_have_flight_no);
		// Cleanup runs after the result has been handled on every path, so the spinner stops and
		// the querying flag clears even when only a message was shown.
		final SwipeRefreshLayout swipeRefreshLayout = this.activity.mSwipeRefreshLayout;
		TripFlightSearchActivity.clearQuerying(this.activity);
		swipeRefreshLayout.setRefreshing(false);
	}
}
