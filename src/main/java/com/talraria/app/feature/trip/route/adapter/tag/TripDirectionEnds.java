/*
 * Draws one route-list row for an end of a leg between two trip stops. When isDeparture is true,
 * it shows the stop's name and, unless hideTime is set, its stay length and departure clock time
 * in the stop's own time zone. Otherwise it shows the name of the next stop. The wrapper, flags
 * and index are fixed at construction, and updateView renders from them.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.view.MapItemView;
import com.talraria.core.poi.GeoPoint;

import gapchenko.llttz.Converter;
import gapchenko.llttz.stores.TimeZoneListStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TripDirectionEnds extends TripDirectionItemTag {

    @BindView(R.id.topLine)
    public View mTopLine;

    @BindView(R.id.bottomLine)
    public View mBottomLine;

    @BindView(R.id.icon)
    public MapItemView mMapItemView;

    @BindView(R.id.text)
    public TextView mText;

    @BindString(R.string.format_route_header_description)
    public String FORMAT_DEPART;

    @BindString(R.string.format_route_header_description_hours)
    public String FORMAT_DEPART_HOURS;

    @BindString(R.string.format_route_header_description_mins)
    public String FORMAT_DEPART_MINS;

    /**
     * Supplies the stop, its departure offset and, for arrival rows, the next wrapper; it must not
     * be null when updateView runs.
     */
    public PoiInTripWrapper poiInTripWrapper;

    public boolean isDeparture;
    public boolean hideTime;
    /**
     * Shown as the badge number: as it is for departures and plus one for arrivals, since an
     * arrival row names the following stop.
     */
    public int index;

    /**
     * The icon color is applied now to the badge and its text, with the shadow line enabled.
     */
    public TripDirectionEnds(Context context, ViewGroup parent, boolean hideTime, boolean isDeparture, PoiInTripWrapper poiInTripWrapper, int index, int iconColor) {
        // mMapItemView is used right after this call, so the superclass constructor has to bind
        // the views before the badge colors can be set.
        super(R.layout.adapter_trip_direction_item_ends, context, parent);
        this.hideTime = hideTime;
        this.isDeparture = isDeparture;
        this.poiInTripWrapper = poiInTripWrapper;
        this.index = index;
        mMapItemView.setColors(iconColor);
        mMapItemView.setTextColor(iconColor);
        mMapItemView.enableShadowLine();
    }

    /**
     * Rebuilds the row text, the badge number and the connector lines from the constructor's state
     * each time it is called.
     */
    @Override
    public <T> void updateView(int newPosition, T item) {

        String text;

        if (isDeparture) {
            POIInTripRequest poiInTrip = poiInTripWrapper.getPoiInTripRequest();
            text = poiInTrip.getName();

            if (!hideTime) {
                GeoPoint geoPoint = poiInTrip.location();
                // Finds the time zone from the stop's latitude and longitude, so the clock time is
                // local to the stop rather than to the device.
                TimeZone timeZone = Converter.getInstance(TimeZoneListStore.class).getTimeZone(geoPoint.getLat(), geoPoint.getLng());
                // Truncates to midnight today in that zone; the departure offset is then added as
                // milliseconds counted from that midnight.
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                float duration = poiInTrip.getStayTimeMinutes();
                long headerMillis = calendar.getTimeInMillis() + poiInTripWrapper.getPoiDepartureTime();

                String stayTime;
                String durationFormat;
                // Example: 90 minutes gives hours 1.5, shown as "1.5" with the hours format. 60
                // gives 1.0, shown as "1" with the singular format, since hours is not above 1. 45
                // stays in minutes as "45".
                if (duration >= 60f) {
                    float hours = duration / 60f;
                    int hoursToInt = (int) hours;
                    stayTime = hours == (float) hoursToInt ? String.valueOf(hoursToInt) : String.valueOf(hours);
                    durationFormat = hours > 1 ? FORMAT_DEPART_HOURS : FORMAT_DEPART;
                } else {
                    // The cast truncates fractional minutes, so 45.7 shows as "45".
                    stayTime = String.valueOf((int) duration);
                    durationFormat = FORMAT_DEPART_MINS;
                }

                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
                timeFormat.setTimeZone(calendar.getTimeZone());
                // Each format takes the stay length and then the HH:mm time, and the result is
                // appended directly after the name.
                text += String.format(durationFormat, stayTime, timeFormat.format(headerMillis));
            }
        } else {
            // Arrival rows name the following stop, so getNextWrapper must not return null here.
            text = poiInTripWrapper.getNextWrapper().getPoiInTripRequest().getName();
        }

        mText.setText(text);
        mMapItemView.setText(String.valueOf(isDeparture ? index : index + 1));
        // Departure rows show the line above the badge, and arrival rows show the line below it.
        mTopLine.setVisibility(isDeparture ? View.VISIBLE : View.GONE);
        mBottomLine.setVisibility(isDeparture ? View.GONE : View.VISIBLE);
    }
}
