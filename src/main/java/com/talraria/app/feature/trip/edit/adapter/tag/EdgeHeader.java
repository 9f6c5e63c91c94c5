/*
 * Fills a day-header row of the trip edit list from a PoiInTripWrapper. It shows a day label with
 * an optional eye icon, a card color, a date derived from the current trip's start date and, for
 * days followed by content, a start time that is underlined in edit mode. Date math reads the
 * global TripRequestMgr, so the date shown depends on whichever trip request is current when
 * updateView runs. Clicks are tagged with this holder and forwarded to the listener passed to the
 * constructor.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class EdgeHeader extends PoiSeqItem
{
    /**
     * Sentinel that getDayMillis returns when the current trip has no start date; updateView then
     * clears the date text.
     */
    public static final int DAY_NONE = 0;

    @BindView(R.id.header)
    protected CardView mDayHeader;

    @BindView(R.id.planEditStartTimeTxt)
    protected TextView planEditStartTime;

    @BindView(R.id.planEditStartTimeTitle)
    protected View planEditStartTimeTitle;

    @BindView(R.id.planEditDate)
    protected TextView mDate;

    @BindView(R.id.planEditDays)
    protected TextView dayIndex;

    @BindString(R.string._start_time)
    String START_TIME_FORMAT_WITH_WEEK;

    @BindString(R.string.format_my_trip_days)
    String DAY_FORMAT;

    @BindDrawable(R.drawable.ic_eye)
    Drawable DRAWABLE_EYE;

    @BindDimen(R.dimen.t4)
    int _T4;

    View.OnClickListener mOnClickListener;

    /**
     * The instance initializer below sets the zone to UTC, so the date and weekday come from the
     * UTC calendar day of the millis, whatever the device zone.
     */
    final DateFormat DATE_FORMAT_E = new SimpleDateFormat("M/d E", Locale.getDefault());
    {
        DATE_FORMAT_E.setTimeZone(Util.UTC);
    }

    public EdgeHeader(Context context, View root, View.OnClickListener onClickListener)
    {
        super(context, root);
        mOnClickListener = onClickListener;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        itemView.addOnLayoutChangeListener(new HitRectLayoutListener());
    }

    /**
     * Day numbers are 1-based, so day 1 maps to the start itself. For a start of S seconds and day
     * 3, the offset is 2 × 86400 seconds, giving S × 1000 + 172,800,000 ms. A non-numeric start
     * date makes parseLong throw NumberFormatException.
     */
    public static long getDayMillis(int day)
    {
        TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();
        String startDate = request == null ? null : request.getStartDate();

        if (TextUtils.isEmpty(startDate))
        {
            return DAY_NONE;
        }

        // The start date is stored in epoch seconds.
        long startMillis = Long.parseLong(startDate) * 1000;
        // Despite its name this holds seconds (days × 86400); the return line multiplies it by
        // 1000.
        long addMillis = (day - 1) * (long) (DateUtils.DAY_IN_MILLIS / 1000);

        return new Date((startMillis + (addMillis * 1000))).getTime();
    }

    @OnClick({R.id.planEditStartTime, R.id.planEditDays})
    public void click(View view)
    {
        // Tagging the view with this holder lets the shared listener recover the clicked row. The
        // listener must be non-null or this throws.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public void updateView(int adapterPosition, Object object)
    {
        wrapper = (PoiInTripWrapper) object;

        // For a MixHeaderFooter wrapper, the day and color come from its embedded header.
        boolean isMix = wrapper.isType("MixHeaderFooter");
        PoiInTripWrapper poi = isMix ? wrapper.getPoiHeader() : wrapper;

        int day = poi.getDay();
        int color = isMix ? wrapper.getPoiHeader().getColor() : wrapper.getColor();

        String startTimeString;
        if (wrapper.isNextContent())
        {
            DateFormat timeFormat = Util.getTimeFormat(isTimeFormat24());
            long startTimeMillis = TripRequestMgr.getInstance().getStartTimeMillis(day);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Only the seconds field carries data, and the lenient Calendar rolls it into hours
            // and minutes: 30,600,000 ms gives 30600 s, shown as 8:30.
            calendar.set(0, 0, 0, 0, 0, (int) (startTimeMillis / 1000L));
            startTimeString = timeFormat.format(calendar.getTime());
        } else
        {
            startTimeString = "";
        }

        boolean startTimeIsEmpty = TextUtils.isEmpty(startTimeString);

        String dayString = String.format(DAY_FORMAT, day);

        planEditStartTimeTitle.setVisibility(startTimeIsEmpty ? View.GONE : View.VISIBLE);
        planEditStartTime.setVisibility(startTimeIsEmpty ? View.GONE : View.VISIBLE);

        boolean clicked = wrapper.isHeaderClicked();

        dayIndex.setText(dayString);
        dayIndex.setCompoundDrawablePadding(clicked ? _T4 : 0);
        dayIndex.setCompoundDrawablesRelativeWithIntrinsicBounds(clicked ? DRAWABLE_EYE : null, null, null, null);
        mDayHeader.setCardBackgroundColor(color);

        long millis = getDayMillis(day);
        mDate.setText(millis == DAY_NONE ? null : DATE_FORMAT_E.format(millis));

        // With no start time, the text and paint flags are left untouched, since both views are
        // already hidden.
        if (startTimeIsEmpty) return;
        boolean isEditMode = wrapper.mIsEditMode;

        planEditStartTime.setText(startTimeString);
        // Outside edit mode the flags are replaced by the literal 1, which drops the underline.
        planEditStartTime.getPaint().setFlags(isEditMode ? (Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG) : 1);
    }
}
