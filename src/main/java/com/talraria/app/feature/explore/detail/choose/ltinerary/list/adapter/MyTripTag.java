/*
 * A row holder for one trip. It shows the trip's name and its date range, and keeps the
 * TripRequest so that a click listener can reach it through getTripRequest. The listener gets this
 * holder from the view tag set in click. The views and strings are filled in by
 * MyTripTag_ViewBinding.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

import java.text.DateFormat;
import java.util.TimeZone;

public class MyTripTag extends Tag {

    @BindView(R.id.tripItemText)
    TextView text;
    @BindView(R.id.tripItemDuration)
    TextView duration;
    @BindString(R.string.format_places)
    String place;
    @BindString(R.string.format_place)
    String places;
    @BindString(R.string.format_dash)
    String dash;

    /**
     * Set by ItineraryAdapter after the holder is created.
     */
    View.OnClickListener mOnClickListener;

    private TripRequest tripRequest;

    public MyTripTag(int id, Context context, ViewGroup viewGroup) {
        super(id, context, viewGroup);
    }

    public final TripRequest getTripRequest() {
        return tripRequest;
    }

    @OnClick(R.id.tripItem)
    public void click(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a TripRequest, including null, clears tripRequest and leaves the text
        // views unchanged.
        tripRequest = (data instanceof TripRequest) ? (TripRequest)data : null;

        if (tripRequest!=null) {
            // TITLE
            text.setText(tripRequest.tripName());

            // The start date is a string of epoch seconds, converted here to milliseconds.
            long start = Long.parseLong(tripRequest.getStartDate()) * 1000L;
            // The end is the last day, not the day after. A dayCount of 3 gives start plus 2 ×
            // 86,400,000 ms.
            long end = (Integer.parseInt(tripRequest.dayCount()) - 1) * 86400 * 1000L + start;

            TimeZone timeZone = Util.UTC;
            DateFormat f = DateFormat.getDateInstance();
            // Both dates are formatted in UTC, so the shown day does not shift with the device's
            // time zone.
            f.setTimeZone(Util.UTC);

            // The dash format takes the formatted start date and then the end date.
            duration.setText(String.format(dash, f.format(start), f.format(end)));
        }
    }
}
