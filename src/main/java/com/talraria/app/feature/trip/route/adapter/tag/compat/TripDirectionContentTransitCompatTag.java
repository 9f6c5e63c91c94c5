/*
 * Renders a transit leg: the departure and arrival stop names, their times, and two line segments
 * colored with the transit line's color, falling back to the POI color. updateView first paints
 * both lines with the POI color, so non-step items and steps without transit details still show
 * it. formatTransitTime turns a stop time into an HH:mm string in that stop's time zone.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.util.Util;
import com.talraria.core.direction.DirectResult;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TripDirectionContentTransitCompatTag extends TripDirectionItemTag {

    @BindView(R.id.start_line)
    View mStartLine;
    @BindView(R.id.end_line)
    View mEndLine;
    @BindView(R.id.start_poi)
    TextView mStartPoi;
    @BindView(R.id.end_poi)
    TextView mEndPoi;
    @BindView(R.id.startTime)
    TextView mStartTime;
    @BindView(R.id.endTime)
    TextView mEndTime;

    private int mPoiColor;

    public TripDirectionContentTransitCompatTag(int poiColor, Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_content_transit_compat, context, parent);

        mPoiColor = poiColor;
    }

    @Override
    public final void updateView(int position, Object item) {

        mStartLine.setBackgroundColor(mPoiColor);
        mEndLine.setBackgroundColor(mPoiColor);

        if(item instanceof DirectResult.Steps){
            DirectResult.TransitDetails transitDetails=((DirectResult.Steps) item).getTransitDetails();

            if(transitDetails instanceof DirectResult.TransitDetails){
                mStartPoi.setText(transitDetails.getDeparture_stop().name());
                mEndPoi.setText(transitDetails.getArrival_stop().name());

                // A missing time leaves whatever text the view already holds. The same applies to
                // the arrival time below.
                if(transitDetails.departureTime() !=null){
                    mStartTime.setText(formatTransitTime(transitDetails.departureTime()));
                }

                if(transitDetails.arrivalTime() != null){
                    mEndTime.setText(formatTransitTime(transitDetails.arrivalTime()));
                }

                // Starts at the POI color and is replaced only when the line has a non-empty
                // color.
                int  googleColor=mPoiColor;

                if(transitDetails.line() !=null){
                    // The line color may come without a leading '#'
                    String cc=transitDetails
                            .line()
                            .color();
                    if(!TextUtils.isEmpty(cc)){
                        // E.g. "FF0000" becomes "#FF0000" before parsing. A value that already
                        // contains '#' is kept as is. Color.parseColor throws on a string it
                        // cannot parse.
                        if(!cc.contains("#")){
                            cc="#"+cc;
                        }
                    }
                    if (!TextUtils.isEmpty(cc)) {
                        googleColor=Color.parseColor(cc);
                    }
                }
                mStartLine.setBackgroundColor(googleColor);
                mEndLine.setBackgroundColor(googleColor);
            }
        }
    }

    /**
     * Multiplies time.value() from seconds to milliseconds (e.g. 3600 becomes 3600000) and formats
     * the result as HH:mm in the zone named by time.timeZone(). An unrecognized zone id resolves
     * to GMT. A value of zero or less returns time.text() instead, although the formatted string
     * is still computed.
     */
    public static String formatTransitTime(DirectResult.TransitTargetTime time) {
        long t = time.value();

        String timeZone = time.timeZone();
        TimeZone tz = TimeZone.getTimeZone(timeZone);

        Long longV = new Long(t) * 1000;
        TimeZone utc = Util.UTC;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        simpleDateFormat.setTimeZone(tz);

        String date = simpleDateFormat.format(longV);
        String rt = t > 0 ? date : time.text();
        return rt;
    }
}
