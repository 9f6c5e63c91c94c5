/*
 * Shows a validation message row for the flight input list. The row type set on the base tag
 * selects which "please fill in" string goes into the title. The position, the bound object and
 * the value view play no part.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;

public class TripFlightInputErrorMsgTag extends TripFlightInputTag {
    public TripFlightInputErrorMsgTag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup, boolean enabled) {
        super(layoutResId, context, onClickListener, viewGroup, enabled);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Layouts without a title view show nothing from this method.
        if (mTitle != null) {
            int resId = 0;

            // Error types 7..13 map to the matching "please fill in" message
            switch (getType()) {
                case 8:
                    resId = R.string._please_fill_in_trip_duration;

                    break;
                case 7:
                    resId = R.string._please_fill_in_the_flight_number;

                    break;
                case 9:
                    resId = R.string._please_fill_in_airline;

                    break;
                case 10:
                    resId = R.string._please_fill_in_departure;

                    break;
                case 11:
                    resId = R.string._please_fill_in_departure_time;

                    break;
                case 12:
                    resId = R.string._please_fill_in_arrival;

                    break;
                case 13:
                    resId = R.string._please_fill_in_arrival_time;

                    break;
            }

            // Types outside 7 to 13 leave resId at 0, and the title then keeps the text it already
            // had instead of being set.
            if (resId != 0) {
                mTitle.setText(resId);
            }
        }
    }
}
