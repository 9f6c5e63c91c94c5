/*
 * Builds a flat list for a hint about trip days whose content changes: each ShouldDayChange
 * becomes a day header row followed by one row per POI name. All rows are built once in the
 * constructor, so later changes to the passed days list do not show. Day headers go to DCDayTag,
 * while every POI position type shares DCPoiTag and its layout, with the type recording where in
 * its day's group the row sits.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.tag.duration.DCDayTag;
import com.talraria.app.feature.trip.container.adapter.tag.duration.DCPoiTag;
import com.talraria.app.request.TripContainerUpdateRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TripDurationChangedHintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class DurationChangedWrapper {
        private final int type;
        private final String mText;

        public DurationChangedWrapper(int type, String text) {
            this.type = type;
            mText = text;
        }

        public final String getText() {
            return mText;
        }

        public final int getType() {
            return type;
        }

        @IntDef({
            Type.TYPE_DAY,
            Type.TYPE_POI_TOP,
            Type.TYPE_POI_MIDDLE,
            Type.TYPE_POI_BOTTOM,
            Type.TYPE_POI})
        public @interface Type {
            // Position codes for POI rows: TOP, MIDDLE and BOTTOM within a group of two or more,
            // TYPE_POI for a lone POI.
            int TYPE_DAY        = 1;
            int TYPE_POI_TOP    = 2;
            int TYPE_POI_MIDDLE = 3;
            int TYPE_POI_BOTTOM = 4;
            int TYPE_POI        = 5;
        }
    }

    private final List<DurationChangedWrapper> mDays;
    private final Context mContext;

    public TripDurationChangedHintAdapter(Context context, long startMillis, @NonNull List<TripContainerUpdateRequest.ShouldDayChange> days) {
        mContext = context;
        mDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Locale locale = Locale.getDefault();
        // Builds a month-day format ordered for the default locale, such as 3/14 in US English;
        // this format and the Calendar are reused for every day.
        DateFormat dateFormat = new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "Md"), locale);
        String format = context.getString(R.string.format_my_trip_days);
        for (int i = 0; i < days.size(); i++) {
            TripContainerUpdateRequest.ShouldDayChange dc = days.get(i);
            int day = dc.day();
            // day is 1-based: day 1 maps to startMillis and day 3 to startMillis plus two days;
            // the int operand widens to long through DAY_IN_MILLIS, so the product does not
            // overflow int.
            calendar.setTimeInMillis(startMillis + (day - 1) * DateUtils.DAY_IN_MILLIS);
            StringBuilder dayTitleBuilder = new StringBuilder();
            // The title reads as the day label from format_my_trip_days, a middle dot, then the
            // date.
            dayTitleBuilder.append(String.format(format, day));
            dayTitleBuilder.append(" \u00b7 ");
            dayTitleBuilder.append(dateFormat.format(calendar.getTime()));
            DurationChangedWrapper wrapper = new DurationChangedWrapper(DurationChangedWrapper.Type.TYPE_DAY, dayTitleBuilder.toString());
            mDays.add(wrapper);
            List<String> poIs = dc.pois();
            for (int j = 0; j < poIs.size(); j++) {
                String poi = poIs.get(j);
                int type;
                // Example: three POIs give TOP, MIDDLE, BOTTOM; two give TOP, BOTTOM; one gives
                // TYPE_POI; an empty list adds no rows after the header.
                if (j == 0) {
                    if (poIs.size() == 1) {
                        type = DurationChangedWrapper.Type.TYPE_POI;
                    } else {
                        type = DurationChangedWrapper.Type.TYPE_POI_TOP;
                    }
                } else if (j == poIs.size() - 1) {
                    type = DurationChangedWrapper.Type.TYPE_POI_BOTTOM;
                } else {
                    type = DurationChangedWrapper.Type.TYPE_POI_MIDDLE;
                }
                DurationChangedWrapper wrapper2 = new DurationChangedWrapper(type, poi);
                mDays.add(wrapper2);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return null == mDays ? 0 : mDays.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mDays.get(position).getType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        ((Tag) holder).updateView(p, mDays.get(p));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case DurationChangedWrapper.Type.TYPE_DAY:
                return new DCDayTag(R.layout.adapter_item_trip_duration_changed_day, mContext, parent);
            // All four POI codes end up here; they stay distinct view types, so RecyclerView keeps
            // a separate recycling pool for each even though they share one holder class.
            default:
                return new DCPoiTag(R.layout.adapter_item_trip_duration_changed_poi, mContext, parent);
        }
    }
}
