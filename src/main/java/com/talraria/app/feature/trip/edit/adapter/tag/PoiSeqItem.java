/*
 * Base class for the trip-edit row tags. It holds the row's wrapper, an adapter reference, and a
 * 24-hour time flag that subclasses read and pass on when they show times. Its static
 * formatDuration turns a duration in milliseconds into a joined hours-and-minutes string, using
 * localized format resources read through AppParams.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class PoiSeqItem extends Tag {
    /**
     * Milliseconds in one hour: 60 * 60 * 1000 = 3,600,000.
     */
    static final long ONE_HOUR = 60 * 60 * 1000;

    public PoiInTripWrapper wrapper;

    /** Duration formats bound by PoiSeqItem_ViewBinding, e.g. "%d hr" and "%d hrs". */
    String HOUR, HOURS, MIN, MINS;

    private Adapter mAdapter;
    private boolean is24TimeFormat;

    /**
     * Example: 5,400,000 ms gives hours = 1 and mins = 30, so the singular hour format and then
     * the plural minute format are added and joined with no separator. Zero adds the singular
     * minute format with 0. A negative duration adds nothing.
     */
    public static final String formatDuration(long duration, List<String> list) {

        // Returns an empty string when there is no AppParams instance, because every format
        // resource is read through it.
        if (null == AppParams.getInstance()) {
            return "";
        }

        // A list passed in is added to, joined and then cleared. Any strings it already held come
        // first in the result, and the list is empty afterwards.
        list = list == null ? new ArrayList<>() : list;

        String _00hr = AppParams.getInstance().getString(R.string.format_my_trips_estimated_duration_hour);
        String _00hrs = AppParams.getInstance().getString(R.string.format_my_trips_estimated_duration_hours);

        String _00min = AppParams.getInstance().getString(R.string.format_my_trips_estimated_duration_min);
        String _00mins = AppParams.getInstance().getString(R.string.format_my_trips_estimated_duration_mins);

        // The loop body runs exactly once.
        do {
            if (duration > 0) {
                int hours = (int) (duration / ONE_HOUR);
                // Minutes are the truncated remainder after whole hours. Seconds are dropped, so
                // 59,999 ms gives 0 hours and 0 minutes and returns an empty string.
                int mins = (int) (duration % ONE_HOUR / (60 * 1000));
                if (hours > 0) {
                    list.add(String.format(hours > 1 ? _00hrs : _00hr, hours));
                }
                if (mins > 0) {
                    list.add(String.format(mins > 1 ? _00mins : _00min, mins));
                }
            } else if (duration == 0) {
                // The long value 0 is passed to the singular minute format.
                list.add(String.format(_00min, duration));
            }
        } while (false);

        String join = TextUtils.join("", list.toArray(new String[list.size()]));
        list.clear();
        return join;
    }

    public final void setAdapter(MyTripPlansEditItemAdapter adapter) {
        mAdapter = adapter;
    }

    public final boolean isTimeFormat24() {
        return is24TimeFormat;
    }

    public final void setTimeFormat24(boolean boo) {
        is24TimeFormat = boo;
    }

    public PoiSeqItem(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    public PoiSeqItem(Context context, View itemView) {
        super(context, itemView);
    }
}
