/*
 * Copies each edit in a flight input field into the FalconRequest.FalconPart currently held by its
 * TripFlightInputEditTag. Only afterTextChanged acts. It reads the tag's part through getDat and
 * makes sure the airline, departure and arrival sub-parts exist. It then stores the full text in
 * the field picked by the tag's type.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.talraria.app.feature.trip.route.falcon.FalconRequest;

class TripFlightInputEditWatcher implements TextWatcher {

    final TripFlightInputEditTag tag;

    public TripFlightInputEditWatcher(TripFlightInputEditTag t) {
        tag = t;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Before the tag's first updateView with a part there is nothing to write into, so edits
        // are dropped.
        if (TripFlightInputEditTag.getDat(tag) != null) {
            String text = editable.toString();

            // All three sub-parts are created when missing, whichever type is being edited. Typing
            // into the flight number row therefore also leaves empty airline, departure and
            // arrival parts on the request.
            FalconRequest.Part airLine = TripFlightInputEditTag.getDat(tag).airline();
            if (airLine == null) {
                TripFlightInputEditTag.getDat(tag).setAirLine(airLine = new FalconRequest.Part());
            }

            FalconRequest.Part departure = TripFlightInputEditTag.getDat(tag).departure();
            if (departure == null) {
                TripFlightInputEditTag.getDat(tag).setDeparture(departure = new FalconRequest.Part());
            }

            FalconRequest.Part arrival = TripFlightInputEditTag.getDat(tag).arrival();
            if (arrival == null) {
                TripFlightInputEditTag.getDat(tag).setArrival(arrival = new FalconRequest.Part());
            }

            // Types: 0 flight number, 2 airline, 3 departure, 5 arrival
            switch (tag.getType()) {
                // The whole current text replaces the stored value on each change. Types other
                // than 0, 2, 3 and 5 write nothing, though the sub-parts above are still created.
                case 0:
                    TripFlightInputEditTag.getDat(tag).setNumber(text);
                    break;
                case 3:
                    departure.setName(text);
                    break;
                case 5:
                    arrival.setName(text);
                    break;
                case 2:
                    airLine.setName(text);
                    break;
            }
        }
    }
}
