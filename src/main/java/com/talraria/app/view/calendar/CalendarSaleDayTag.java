/*
 * Day cell for sale calendars that adds a price line and a best-price badge to the base day cell.
 * Callers set the price and flags through the setters, then call updateView to render them. A
 * negative price shows as empty text, and a day with several prices uses the "from" format. The
 * badge shows only when the day is both best price and has several prices.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class CalendarSaleDayTag extends CalendarDayTag implements Goods.DisplayPrice
{
    @BindView(R.id.price)
    public    TextView mPrice;
    @BindView(R.id.bestPrice)
    public    TextView mBestPrice;
    @BindView(R.id.day)
    View     mDay;

    @BindDimen(R.dimen.t28)                int                _SIZE;
    @BindString(R.string.price_from)       String             FORMAT_FROM_PRICE;

    private double    mDisplayPrice;
    private boolean mIsBestPrice;
    private boolean mHasManyPrices;

    public CalendarSaleDayTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, CalendarMonthAdapter.OnCalendarItemStatusListener onCalendarItemStatusListener)
    {
        super(R.layout.adapter_item_calendar_day_sale, context, onClickListener, parent, onCalendarItemStatusListener);

        // The inner item loses its id and click handling, and the root view takes the monthDayItem
        // id and this cell as click listener. A tap anywhere on the cell then arrives with that
        // id.
        View monthDayItem = itemView.findViewById(R.id.monthDayItem);
        monthDayItem.setId(0);
        monthDayItem.setFocusable(false);
        monthDayItem.setClickable(false);

        itemView.setId(R.id.monthDayItem);
        itemView.setOnClickListener(this);

        // Makes the day view square, using the bound dimension for both sides.
        mDay.getLayoutParams().height       = _SIZE;
        mDay.getLayoutParams().width        = _SIZE;
    }

    public final void setBestPrice(boolean isBestPrice)
    {
        mIsBestPrice = isBestPrice;
    }

    public final void setDisplayPrice(double displayPrice)
    {
        mDisplayPrice = displayPrice;
    }

    public final void setHasManyPrices(boolean hasManyPrices)
    {
        mHasManyPrices = hasManyPrices;
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        super.updateView(position, obj);

        // The price is cut to an int before display, so 129.9 shows as 129, or as the "from"
        // format applied to 129 when several prices exist.
        int displayPrice = (int) mDisplayPrice;
        mPrice.setText(String.valueOf(displayPrice < 0 ? "" : (mHasManyPrices? String.format(FORMAT_FROM_PRICE, String.valueOf(displayPrice)) : String.valueOf(displayPrice))));

        mBestPrice.setVisibility(!mIsBestPrice || !mHasManyPrices? View.INVISIBLE: View.VISIBLE);

        // Only enabled, selected days get the background. Other days are cleared so a recycled
        // cell does not keep an old highlight.
        mDay.setBackground((isEnabled() && isDaySelected() ? mBG : null));
    }
}
