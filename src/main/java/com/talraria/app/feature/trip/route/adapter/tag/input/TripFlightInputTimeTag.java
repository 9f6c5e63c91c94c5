/*
 * Shows a trip duration or flight time row of a flight entry and hands taps on it to a callback.
 * updateView keeps the FalconRequest.FalconPart and makes sure its departure and arrival parts
 * exist. It then fills the value view with the duration, or with a departure or arrival time
 * reformatted by formatTime for the device's 12 or 24 hour setting. A tap on the value view
 * reports the row type and that part to the TripFlightInputTimeCallback.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TripFlightInputTimeTag extends TripFlightInputTag {

    private FalconRequest.FalconPart mDat;

    /**
     * May be null, in which case taps are ignored.
     */
    private TripFlightInputTimeCallback mCallback;

    public TripFlightInputTimeTag(Context context, boolean enabled, ViewGroup viewGroup, TripFlightInputTimeCallback callback) {
        super(R.layout.adapter_item_flight_input_time, context, null, viewGroup, enabled);

        mCallback = callback;
    }

    /**
     * Parses time as UTC in the form dd-MMM-yyyy HH:mm with US month names, then formats it again
     * in UTC as year/month/day plus clock time. For example, a 14:30 input shows as 14:30 in 24
     * hour mode or as 02:30 with the locale's PM marker in 12 hour mode.
     */
    public final String formatTime(String time) {
        boolean is24Hour = AppParams.getInstance().is24HourFormat(getContext());

        long mills = 0;

        boolean isEmpty = TextUtils.isEmpty(time);

        if (!isEmpty) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
                simpleDateFormat.setTimeZone(Util.UTC);
                Date date = simpleDateFormat.parse(time);
                if (date != null) {
                    mills = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable string yields an empty result instead of an exception.
                return "";
            }
        }

        String mTimePickerFormat = "";

        // Empty or null input skips both parsing and formatting and returns the empty string, so
        // the field falls back to its hint.
        if (!isEmpty) {
            if (is24Hour) {
                mTimePickerFormat = "yyyy/MM/dd, HH:mm";
            } else {
                mTimePickerFormat = "yyyy/MM/dd, hh:mma";
            }

            // Both formatters use UTC, so the clock time shown equals the stored one, with no
            // shift into the device's zone. The output pattern uses the default locale for digits
            // and the AM/PM marker.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mTimePickerFormat, Locale.getDefault());
            simpleDateFormat.setTimeZone(Util.UTC);
            mTimePickerFormat = simpleDateFormat.format(mills);
        }

        return mTimePickerFormat;
    }

    @OnClick(R.id.value)
    public void click(View view) {
        if (mCallback != null) {
            mCallback.onTimePicked(getType(), mDat);
        }
    }

    @Override
    public final void updateView(int position, Object object) {

        // Rows whose value view is missing, or whose object is not a part, are left untouched and
        // keep any earlier mDat.
        if (mEdit != null && object instanceof FalconRequest.FalconPart) {
            mDat = (FalconRequest.FalconPart) object;

            if (mTitle != null) {
                int resId = 0;

                // Types: 1 trip duration, 4 departure time, 6 arrival time
                switch (getType()) {
                    case 1:
                        resId = R.string.flight_trip_duration;
                        break;
                    case 4:
                        resId = R.string._flight_departure_time;
                        break;
                    case 6:
                        resId = R.string._flight_arrival_time;
                        break;
                }

                mTitle.setText(resId);
            }

            int resId = 0;
            String name = null;

            // Missing departure and arrival parts are created and attached to the part here, so
            // the time lookups below always have a part to read.
            FalconRequest.Part departure = mDat.departure();
            if (departure == null) {
                mDat.setDeparture(departure = new FalconRequest.Part());
            }

            FalconRequest.Part arrival = mDat.arrival();
            if (arrival == null) {
                mDat.setArrival(arrival = new FalconRequest.Part());
            }

            // Type 1 formats mDat.duration() through Util.formatDuration. Types 4 and 6 reformat
            // the stored departure or arrival time.
            switch (getType()) {
                case 1:
                    name = Util.formatDuration(mDat.duration(), getContext());
                    resId = R.string._please_fill_in_trip_duration;
                    break;
                case 4:
                    name = formatTime(departure.time());
                    resId = R.string._please_fill_in_departure_time;
                    break;
                case 6:
                    name = formatTime(arrival.time());
                    resId = R.string._please_fill_in_arrival_time;
                    break;
            }

            TextView editText = (TextView) mEdit;

            editText.setText(name);
            editText.setHint(resId);
        }
    }

    public interface TripFlightInputTimeCallback {
        void onTimePicked(int type, FalconRequest.FalconPart dat);
    }
}
