/*
 * Shows one end of a route leg: the origin or destination POI's name and its number in a map
 * marker. For the origin of a known route, it appends the stay time and a departure clock time.
 * That clock time is computed in the POI's own time zone, which is looked up from its coordinates.
 * The settings come from the constructor, and the text is rebuilt on each updateView.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.MapItemView;
import com.talraria.core.poi.GeoPoint;

import gapchenko.llttz.Converter;
import gapchenko.llttz.stores.TimeZoneListStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TripDirectionEndsTag extends TripDirectionItemTag {

    /**
     * True for the leg's origin row, false for the destination row.
     */
    private boolean mIsFrom;
    private boolean mIsUnknownRoute;

    /**
     * Wrapper of the origin POI; the destination is reached through its next wrapper.
     */
    private PoiInTripWrapper mWrapper;
    private int mPoiIndex;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.icon)
    MapItemView mMapItemView;

    @BindString(R.string.format_route_header_description) String FORMAT_DEPART;
    @BindString(R.string.format_route_header_description_hours) String FORMAT_DEPART_HOURS;
    @BindString(R.string.format_route_header_description_mins) String FORMAT_DEPART_MINS;

    public TripDirectionEndsTag(Context context, ViewGroup parent, boolean isUnknownRoute, boolean isFrom, PoiInTripWrapper wrapper, int poiIndex, int color) {
        super(R.layout.adapter_trip_direction_item_ends, context, parent);
        mIsUnknownRoute = isUnknownRoute;
        mIsFrom = isFrom;
        mWrapper = wrapper;
        mPoiIndex = poiIndex;

        // Colours and shadow line are set once here, so view binding must have filled mMapItemView
        // before this line.
        mMapItemView.setColors(color);
        mMapItemView.setTextColor(color);
        mMapItemView.enableShadowLine();
    }

    @Override
    public final void updateView(int position, Object o) {
        String name;

        if (mIsFrom) {
            POIInTripRequest request = mWrapper.getPoiInTripRequest();

            name = request.getName();

            // The departure line is added only for the origin of a known route; otherwise only the
            // name is shown.
            if (!mIsUnknownRoute) {
                //  Set 00:00:00 in the time zone of the POI's location
                GeoPoint location = request.location();

                TimeZone zone = Util.UTC;
                // The time zone comes from the POI's latitude and longitude. The calendar starts
                // at the current moment in that zone, and zeroing the hour through the millisecond
                // gives today's midnight there.
                Calendar calendar = Calendar.getInstance(Converter.getInstance(TimeZoneListStore.class)
                        .getTimeZone(location.getLat(), location.getLng()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                float stayTimeMin = request.getStayTimeMinutes();
                // The departure time is added to that midnight in milliseconds, so it acts as an
                // offset into the local day.
                long startTime = mWrapper.getPoiDepartureTime() + calendar.getTimeInMillis();

                String time;
                String format;

                //  Formatting
                if (stayTimeMin >= 60) {
                    float stayTimeInHour = stayTimeMin / 60f;
                    int integer = (int) stayTimeInHour;

                    time = stayTimeInHour == integer ? String.valueOf(integer) : String.valueOf(stayTimeInHour);
                    format = (stayTimeInHour > 1d) ? FORMAT_DEPART_HOURS : FORMAT_DEPART;
                } else {
                    // Stays under an hour are truncated to whole minutes, e.g. 59.9 becomes "59".
                    time = String.valueOf((int) stayTimeMin);
                    format = FORMAT_DEPART_MINS;
                }

                // The clock time is printed in the POI's zone, not the device's zone.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                timeFormat.setTimeZone(calendar.getTimeZone());

                // The chosen format receives the stay time first and the HH:mm departure time
                // second.
                name += String.format(format, time, timeFormat.format(startTime));
            }
        } else {
            // The destination shows only the next POI's name, with no time line.
            name = mWrapper.getNextWrapper().getPoiInTripRequest().getName();
        }

        mText.setText(name);
        // The origin shows mPoiIndex and the destination mPoiIndex + 1, e.g. index 2 gives "2" and
        // "3".
        mMapItemView.setText(String.valueOf(mIsFrom ? mPoiIndex : mPoiIndex + 1));
    }
}
