/*
 * Fills a day-header row of the trip edit list from a PoiInTripWrapper. It shows a day label and
 * an eye icon in the day's color, a date with year derived from the current trip's start date and,
 * for days followed by content, a start time underlined in edit mode. It can inflate its own
 * header layout or wrap a view that already exists. Clicks on the start-time view and on the whole
 * header are tagged with this holder and passed to the supplied listener.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class EdgeHeader1 extends PoiSeqItem
{
    @BindView(R.id.planEditStartTimeTxt)
    protected TextView planEditStartTime;

    @BindView(R.id.planEditStartTimeTitle)
    protected View planEditStartTimeTitle;

    @BindView(R.id.planEditDate)
    protected TextView mDate;

    @BindView(R.id.planEditDays)
    protected TextView mDayIndex;

    @BindView(R.id.eye)
    ImageView mEye;

    @BindString(R.string._start_time)
    String START_TIME_FORMAT_WITH_WEEK;

    @BindString(R.string.format_my_trip_days)
    String DAY_FORMAT;

    View.OnClickListener mOnClickListener;

    /**
     * The pattern adds the year to month, day and weekday. The UTC zone makes the printed date the
     * UTC day of the computed millis, regardless of the device zone.
     */
    final DateFormat DATE_FORMAT_E = new SimpleDateFormat("yyyy/M/d E", Locale.getDefault());
    {
        DATE_FORMAT_E.setTimeZone(Util.UTC);
    }

    /**
     * Inflates the dedicated header layout into root; the other constructor binds to an existing
     * view instead.
     */
    public EdgeHeader1(Context context, ViewGroup root, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_my_trip_plan_edit_item_header_1, context, root);
        mOnClickListener = onClickListener;
    }

    public EdgeHeader1(Context context, View root, View.OnClickListener onClickListener)
    {
        super(context, root);
        mOnClickListener = onClickListener;
    }

    /**
     * Returns 0 when there is no current request or its start date is empty. Otherwise day 1 gives
     * the start itself and each later day adds 86400 seconds, so day 2 from S seconds yields (S +
     * 86400) × 1000 ms.
     */
    public static long getDayMillis(int day)
    {
        TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();
        String startDate = request == null ? null : request.getStartDate();

        if (TextUtils.isEmpty(startDate))
        {
            return 0;
        }

        // The start date is stored in epoch seconds.
        long startMillis = Long.parseLong(startDate) * 1000;
        // The value is in seconds despite its name; the return line multiplies it by 1000.
        long addMillis = (day - 1) * (long) (DateUtils.DAY_IN_MILLIS / 1000);

        return new Date((startMillis + (addMillis * 1000))).getTime();
    }

    @OnClick({R.id.planEditStartTime, R.id.planEditItemHeader})
    public void click(View view)
    {
        // The tag lets the listener find which row was clicked; a null listener makes this throw.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object)
    {
        wrapper = (PoiInTripWrapper) object;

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
            // For example, 30,600,000 ms gives 30600 seconds, which the lenient Calendar rolls
            // into 8:30 for the time formatter.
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

        mDayIndex.setTextColor(color);
        mDayIndex.setText(dayString);
        // The eye shows only while the wrapper reports its header as clicked, and it is tinted
        // with the day color.
        mEye.setVisibility(clicked ? View.VISIBLE : View.GONE);
        mEye.setBackgroundTintList(ColorStateList.valueOf(color));

        long millis = getDayMillis(day);
        // 0 is getDayMillis's no-start-date result, so the date text is cleared.
        mDate.setText(millis == 0 ? null : DATE_FORMAT_E.format(millis));

        if (startTimeIsEmpty) return;
        boolean isEditMode = wrapper.mIsEditMode;

        planEditStartTime.setText(startTimeString);
        // Outside edit mode the flags are set to the literal 1, removing the underline.
        planEditStartTime.getPaint().setFlags(isEditMode ? (Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG) : 1);
    }
}
