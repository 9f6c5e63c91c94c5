/*
 * Holder for one calendar month: a row of weekday headers, an optional month title, and a
 * seven-column day grid driven by its own CalendarDayAdapter. The weekday names are worked out
 * once for the default locale, starting at the locale's first day of the week. updateView takes a
 * Month from the month adapter. It pushes the selection, util, blank-cell offset and day count
 * into the day adapter, then refreshes it.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.calendar.data.MonthBall;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarMonthTag extends Tag
{
    private static final String[] WEEKS_TITLE = new String[7];
    static
    {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        int first = calendar.getFirstDayOfWeek();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());

        for (int i = 0; i < WEEKS_TITLE.length ; i++)
        {
            //set index
            calendar.set(Calendar.DAY_OF_WEEK, i + first);
            //get string
            WEEKS_TITLE[i] = simpleDateFormat.format(calendar.getTime());
        }
    }

    @BindView(R.id.monthTitle)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.week)
    LinearLayout mWeek;

    private final CalendarDayAdapter mCalendarDayAdapter;
    private       boolean            mIsHorizontal;
    private       CalendarUtil       mCalendarUtil;
    private       CalendarMonthAdapter.Month mMonth;
    private       CalendarMonthAdapter.SelectedBox<MonthBall> mSelectedBox;

    public CalendarMonthTag(int type, Context context, View.OnClickListener onClickListener, ViewGroup parent, CalendarMonthAdapter.OnCalendarItemStatusListener onCalendarItemStatusListener)
    {
        super(R.layout.adapter_item_calendar_month, context, parent);

        LayoutInflater inflater   = LayoutInflater.from(context);

        // One header view per weekday name, in the same order as the grid columns.
        for(int i = 0; i < WEEKS_TITLE.length; i++)
        {
            TextView itemTitle = (TextView) inflater.inflate(R.layout.adapter_item_calendar_week_item, mWeek, false);
            itemTitle.setText(WEEKS_TITLE[i]);

            mWeek.addView(itemTitle);
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        // A GridLayoutManager gets seven columns with one column per day, matching the headers.
        // Any other manager is left as the layout set it.
        if(layoutManager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            final int end = WEEKS_TITLE.length;

            gridLayoutManager.setSpanCount(end);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    return 1;
                }
            });
        }

        mRecyclerView.setAdapter(mCalendarDayAdapter = new CalendarDayAdapter(context, type, onClickListener, onCalendarItemStatusListener));

        // Only the SINGLE type counts as horizontal, which hides the month title; the other types
        // show it.
        mIsHorizontal = type == CalendarMonthAdapter.SelectedBox.Type.SINGLE;

        mTitle.setVisibility(mIsHorizontal? View.GONE: View.VISIBLE);
    }

    public final CalendarMonthAdapter.Month getMonth()
    {
        return mMonth;
    }

    public final void setCalendarUtil(CalendarUtil index)
    {
        mCalendarUtil = index;
    }

    public final void setSelectedBox(CalendarMonthAdapter.SelectedBox selectedBox)
    {
        mSelectedBox = selectedBox;
    }

    @Override
    public final void updateView(final int position, Object obj)
    {
        // mMonth is cleared first, so a non-Month object leaves getMonth null and the day grid
        // untouched.
        mMonth = null;

        if(obj instanceof CalendarMonthAdapter.Month)
        {
            mMonth = (CalendarMonthAdapter.Month) obj;

            if(!mIsHorizontal)
            {
                mTitle.setText(mMonth.mMonthTitle);
            }
            // The same day adapter is reused when this holder is recycled for another month, so
            // every value is reset and the whole grid redrawn.
            CalendarDayAdapter adapter = mCalendarDayAdapter;

            adapter.setSelectedBox(mSelectedBox);
            adapter.setMonth(mMonth);
            adapter.setCalendarUtil(mCalendarUtil);
            adapter.setOffset(mMonth.mOffsetDay);
            adapter.setDays(mMonth.mTotalDays);
            adapter.notifyDataSetChanged();
        }
    }
}
