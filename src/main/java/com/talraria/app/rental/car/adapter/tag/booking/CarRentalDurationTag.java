/*
 * Shows a rental duration and a drop-off date computed from it. updateView accepts a RentDuration,
 * a GetCarTime, or an object that is both, and handles each role in turn. For a GetCarTime it adds
 * the stored duration in days to the pick-up time in UTC, formats the result and places it in a
 * bound template string. Clicking the duration text opens the spinner.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.Util;

import java.util.Calendar;

@Deprecated
public class CarRentalDurationTag extends GoodsTag
{
    @BindView(R.id.rentDurationSpinner)
    Spinner mRentDurationSpinner;

    @BindView(R.id.rentDuration)
    TextView mRentDuration;

    @BindView(R.id.returnCarDate)
    TextView mReturnCarDate;

    @BindString(R.string._dropoff_time_1sn_rent_for_up_to_15_days)
    String _FORMAT_RETURN_CAR_TIME;

    private Goods.GetCarTime mGetCarTime;
    private Goods.RentDuration mDuration;

    private AdapterView.OnItemSelectedListener mItemSelectedListener;

    /**
     * Passes a zero layout and null context, listener and parent to GoodsTag.
     */
    protected CarRentalDurationTag()
    {
        super(0, null, null, null);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof Goods.RentDuration)
        {
            mDuration = (Goods.RentDuration) data;
            mRentDurationSpinner.setOnItemSelectedListener(null);
            // rentDuration() is used as the zero-based spinner index as is, while the label shows
            // rentActualDuration().
            mRentDurationSpinner.setSelection(mDuration.rentDuration(), false);
            mRentDurationSpinner.setOnItemSelectedListener(mItemSelectedListener);
            mRentDuration.setText(String.valueOf(mDuration.rentActualDuration()));
        }

        // Both checks run, so an object that is both types sets mDuration first and the date below
        // uses that fresh value.
        if (data instanceof Goods.GetCarTime)
        {
            mGetCarTime = (Goods.GetCarTime) data;

            if (mGetCarTime != null)
            {
                Calendar calendar = mGetCarTime.getCarTimeCalendar();
                // The pick-up instant is copied into a UTC calendar so the day count is added in
                // UTC, not the device zone.
                Calendar calendarUTC = Calendar.getInstance(Util.UTC);
                calendarUTC.setTime(calendar.getTime());
                // mDuration must already be set by this or an earlier bind. Adding to DAY_OF_MONTH
                // rolls over months: day 30 of a 31-day month plus 3 gives day 2 of the next.
                calendarUTC.add(Calendar.DAY_OF_MONTH, mDuration.rentActualDuration());

                // The formatted date and time parts are joined with single spaces.
                String dropOffTime = TextUtils.join(" ", Goods.formatDateAndTime(calendarUTC.getTimeInMillis()));
                // The joined time is wrapped first in the _before__1 string, and that result in
                // the bound return-time template.
                String format_time = String.format(getContext().getString(R.string._before__1), dropOffTime);

                mReturnCarDate.setText(String.format(_FORMAT_RETURN_CAR_TIME, format_time));
            }
        }
    }

    @Override
    @OnClick(R.id.rentDuration)
    public void click(View view)
    {
        // A tap on the duration text opens the spinner; other ids go to GoodsTag's handling.
        switch (view.getId())
        {
            case R.id.rentDuration:
                mRentDurationSpinner.performClick();
                break;
            default:
                super.click(view);
        }
    }

    /**
     * Holds the strings "1" through "15".
     */
    static final String[] _LIST = new String[15];

    static
    {
        for (int i = 0; i < _LIST.length; i++)
        {
            _LIST[i] = String.valueOf(i+1);
        }
    }
}
