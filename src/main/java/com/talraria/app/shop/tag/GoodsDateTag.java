/*
 * Lets the user pick a booking date either from a spinner of listed dates or from a calendar
 * picker dialog, keeping both in step through a shared session selector. updateView reads row data
 * that may implement several Goods interfaces at once and fills the spinner from its date list. A
 * spinner choice or a calendar tap then stores the date index and target date on the selector,
 * shows the date text and reports change code 1. As CalendarUtil, the tag is handed to the picker
 * and builds and fills its day cells with price data.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.shop.BookingDatePicker;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.CalendarSaleDayTag;
import com.talraria.app.view.calendar.CalendarUtil;
import com.talraria.app.view.calendar.data.MonthBall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDateTag extends GoodsTag implements
        AdapterView.OnItemSelectedListener,
        BookingDatePicker.OnBookingCalendarClickListener,
        CalendarUtil {

    @BindView(R.id.spinner) Spinner mSpinner;

    @BindView(R.id.dateHeader) TextView mDateHeader;

    @BindView(R.id.date) TextView mDate;

    /**
     * Holds the date() text of each entry of mDates in the same order, so a spinner position is
     * also an index into mDates.
     */
    private final ArrayAdapter<String> mAdapter;

    private List<? extends Goods.Date> mDates;
    /**
     * Maps the keys built in onBookingDateClicked and bindMonthTag to their date objects; it comes
     * from the same Info object as mDates.
     */
    private Map<String, ? extends Goods.Date> mAllowedDateKeys;

    private Goods.SessionSelector mSessionSelector;
    private Goods.DateRange mDateRange;

    public GoodsDateTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_date, context, onClickListener, viewGroup);

        mSpinner.setOnItemSelectedListener(this);
        mSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
        mSpinner.setAdapter(mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>()));
    }

    @Override
    public final void onBookingDateClicked(BookingDatePicker bookingDatePicker, MonthBall book, int year, int month, int day) {
        if (mDates != null && mAllowedDateKeys != null) {
            // Allowed dates are keyed as year/month/day
            final Goods.Date date = mAllowedDateKeys.get(TextUtils.join("/", new Object[]{year, Util.formatTwoDigits(month + 1), Util.formatTwoDigits(day)}));
            int selectedIndex = mDates.indexOf(date);
            // A day with no entry in the map gives null, indexOf returns -1, and nothing is stored
            // or reported.
            if (selectedIndex >= 0) {
                mSessionSelector.setDateIndex(selectedIndex);
                mDate.setText(date.date());

                if (mSessionSelector != null) {
                    mSessionSelector.setTargetDate(date);
                    if (mModifiedListener != null) {
                        mModifiedListener.onItemModified(1, date);
                    }
                }
            }
        }

        // The dialog closes after every tap, whether or not the tapped day matched a listed date.
        bookingDatePicker.dismissAllowingStateLoss();
    }

    @Override
    public final CalendarSaleDayTag createSaleDayTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, CalendarMonthAdapter.OnCalendarItemStatusListener onCalendarItemStatusListener, CalendarMonthAdapter.SelectedBox selectedBox) {
        CalendarSaleDayTag tag = new CalendarSaleDayTag(context, parent, onClickListener, onCalendarItemStatusListener);
        tag.setSelectedBox(selectedBox);
        return tag;
    }

    @Override
    @OnClick({R.id.date})
    public void click(View view) {
        int id = view.getId();
        if (id != R.id.date) {
            super.click(view);
        } else {
            Context context = getContext();
            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                // Opening the picker also needs dateIndex() to lie within mDates, because the
                // initial date is read from that list.
                if (mDate != null && mSessionSelector != null && mDates != null) {
                    BookingDatePicker datePicker = new BookingDatePicker();
                    // The picker calls back into this tag to create and bind day cells, and
                    // through the listener below to report the tapped day.
                    datePicker.setCalendarUtil(this);
                    datePicker.setDateRange(mDateRange);
                    datePicker.setAllowedDateKeys(mAllowedDateKeys);
                    datePicker.setOnBookingCalendarClickListener(this);
                    // Opens the calendar on the date the selector currently points at.
                    datePicker.setDate(mDates.get(mSessionSelector.dateIndex()));
                    datePicker.show(activity.getSupportFragmentManager(), null);
                }
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (mSessionSelector == null || mDates == null || mDates.size() <= 0) return;
        // setDateIndex returns the selector, so the index actually used is read back from it
        // instead of being taken straight from position.
        Goods.Date date = mDates.get(mSessionSelector.setDateIndex(position).dateIndex());
        mDate.setText(date.date());

        mSessionSelector.setTargetDate(date);

        if (mModifiedListener != null) {
            mModifiedListener.onItemModified(1, date);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void updateView(int position, Object data) {
        // Each field becomes null when the data lacks that interface, so rebinding with other data
        // also drops the previous selector, range and dates.
        mSessionSelector = data instanceof Goods.SessionSelector ? (Goods.SessionSelector) data : null;
        mDateRange = data instanceof Goods.DateRange ? (Goods.DateRange) data : null;
        Goods.Info info = data instanceof Goods.Info ? (Goods.Info) data : null;
        mDates = info == null ? null : info.dates();
        mAllowedDateKeys = info == null ? null : info.allowedDates();

        if (mDates != null) {
            // Cleared first because the same tag is rebound with new data; without this, entries
            // would accumulate.
            mAdapter.clear();
            for (int i = 0; i < mDates.size(); i++) {
                mAdapter.add(mDates.get(i).date());
            }

            mSpinner.setSelection(mSessionSelector == null ? -1 : mSessionSelector.dateIndex());
        }

        hideIfPickUp(data, null);
        setDateLabel(data, mDateHeader);
    }

    @Override
    public final void bindMonthTag(Tag monthTag, CalendarMonthAdapter.Month month, int day) {
        if (monthTag instanceof CalendarSaleDayTag) {
            final int year = month.getYear();
            final int monthValue = month.getMonth();
            Goods.Date date = mAllowedDateKeys.get(TextUtils.join("/", new Object[]{year, Util.formatTwoDigits(monthValue + 1), Util.formatTwoDigits(day)}));
            // Only DateItem entries carry price data, so any other Goods.Date is treated like a
            // missing one.
            date = date instanceof DateItem ? (DateItem) date : null;
            // A day without a DateItem gets price -1 and both flags false.
            double price = date == null ? -1D : ((DateItem) date).displayPrice();
            boolean showManyPrice = date == null ? false : ((DateItem) date).hasManyPrice();
            boolean isBestPrice = date == null ? false : ((DateItem) date).isBestPrice();

            CalendarSaleDayTag tag = (CalendarSaleDayTag) monthTag;
            tag.setDisplayPrice(price);
            tag.setHasManyPrices(showManyPrice);
            tag.setBestPrice(isBestPrice);
        }
    }
}
