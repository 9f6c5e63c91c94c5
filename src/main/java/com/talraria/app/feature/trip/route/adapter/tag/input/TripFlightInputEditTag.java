/*
 * Shows one editable text field of a flight entry and keeps it in step with a
 * FalconRequest.FalconPart. updateView picks the title and hint from the row type set on the base
 * tag. It fills the field from the part's number or from the name of its airline, departure or
 * arrival sub-part. It then attaches a TripFlightInputEditWatcher, which reads the same part back
 * through getDat and writes later typing into it.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

public class TripFlightInputEditTag extends TripFlightInputTag {

    /**
     * The part shown by the last updateView call that carried a FalconPart; the watcher writes
     * into whatever part this holds when the text changes.
     */
    private FalconRequest.FalconPart mDat;

    private final TextWatcher mTextWatcher = new TripFlightInputEditWatcher(this);

    public TripFlightInputEditTag(Context context, View.OnClickListener onClickListener, ViewGroup viewGroup, boolean enabled) {
        super(R.layout.adapter_item_flight_input_edit, context, onClickListener, viewGroup, enabled);
    }

    /**
     * Static accessor the watcher uses to reach the current part from outside the class.
     */
    public static FalconRequest.FalconPart getDat(TripFlightInputEditTag tag) {
        return tag.mDat;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (mEdit instanceof EditText) {
            final EditText editText = (EditText) mEdit;

            // Detaching the watcher first keeps the setText below from being reported as user
            // input and written back into the part through afterTextChanged.
            editText.removeTextChangedListener(mTextWatcher);

            if (object instanceof FalconRequest.FalconPart) {
                mDat = (FalconRequest.FalconPart) object;

                if (mTitle != null) {
                    int resId = 0;

                    // Types: 0 flight number, 2 airline, 3 departure, 5 arrival
                    switch (getType()) {
                        case 3:
                            resId = R.string.flight_departure;
                            break;
                        case 5:
                            resId = R.string.flight_arrival;
                            break;
                        case 2:
                            resId = R.string.flight_airline;
                            break;
                        case 0:
                            resId = R.string.flight_no;
                            break;
                    }

                    mTitle.setText(resId);
                }

                // The flight number is the default text. The airline, departure and arrival types
                // replace it with the matching sub-part's name, or with null when that sub-part is
                // absent, so the field shows only its hint.
                String name = mDat.number();

                final FalconRequest.Part airLine = mDat.airline();
                final FalconRequest.Part departure = mDat.departure();
                final FalconRequest.Part arrival = mDat.arrival();

                int resId = 0;

                switch (getType()) {
                    case 0:
                        resId = R.string.enter_flight_number;
                        break;
                    case 3:
                        if (departure != null) {
                            name = departure.name();
                        } else {
                            name = null;
                        }
                        resId = R.string._please_fill_in_departure;
                        break;
                    case 5:
                        if (arrival != null) {
                            name = arrival.name();
                        } else {
                            name = null;
                        }
                        resId = R.string._please_fill_in_arrival;
                        break;
                    case 2:
                        if (airLine != null) {
                            name = airLine.name();
                        } else {
                            name = null;
                        }
                        resId = R.string._please_fill_in_airline;
                        break;
                    // Any other type shows no text and sets no hint, leaving whatever hint the
                    // view already had.
                    default:
                        name = null;
                        break;
                }

                editText.setText(name);

                if (resId != 0) {
                    editText.setHint(resId);
                }
            }

            // Re-attached after every update, including when the object was not a part, so typing
            // keeps flowing into the part held in mDat.
            editText.addTextChangedListener(mTextWatcher);
        }
    }
}
