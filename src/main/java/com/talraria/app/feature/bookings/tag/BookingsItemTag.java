/*
 * A reusable list row for one booking order. updateView stores the BookingOrderResult as the
 * current cell and fills the cover, title, date, add-to-trip control, order id and status group
 * from its product, order, item and payment. Clicks on the whole row and on the add-to-trip view
 * both go through onClick. That method tags the clicked view with this row and forwards it to the
 * shared listener, which can then call getCell to reach the bound data.
 */
package com.talraria.app.feature.bookings.tag;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.bookings.request.BookingOrderRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.DateValue;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.status.BookingsStatusViewGroup;
import com.talraria.core.bank.result.Photo;

public class BookingsItemTag extends Tag implements View.OnClickListener
{
    /**
     * Read once from the system display metrics at class load, so it reflects the screen width and
     * not the width of the parent view.
     */
    static final int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    @BindView(R.id.cover)                       TalrariaImageView mCover;
    @BindView(R.id.bookingsTitle)               TextView          mTitle;
    @BindView(R.id.bookingsDate)                TextView          mDate;
    @BindView(R.id.addToTrip)                   TextView          mAddToTrip;
    @BindView(R.id.oid)                         TextView          mOid;
    @BindView(R.id.bookingsTags)                BookingsStatusViewGroup mStatusGroup;

    @BindDimen(R.dimen.t16)                     float _T16;
    @BindDimen(R.dimen.t24)                     int   _T24;
    @BindDimen(R.dimen.t12)                     int   _T12;
    @BindString(R.string.prod_added_to_trip)    String _ADDED_TO_TRIP;
    @BindString(R.string._add_to_itinerary)     String _ADD_TO_TRIP;

    private View.OnClickListener mOnClickListener;
    /**
     * Null until the first successful updateView, and reset to null whenever the row is bound to
     * data of another type.
     */
    private BookingOrderRequest.BookingOrderResult           mCell;

    public final BookingOrderRequest.BookingOrderResult getCell()
    {
        return mCell;
    }

    public BookingsItemTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_bookings_item, context, viewGroup);

        mOnClickListener = onClickListener;

        // Keeps the cover at 55% of screen width. On a 1080-pixel-wide screen, for example, that
        // is 594 pixels, so the row has height before the image loads.
        mCover.setMinimumHeight((int)(WIDTH*0.55f));

        itemView.setOnClickListener(this);

        // The order id is still set on each bind but stays hidden.
        mOid.setVisibility(View.GONE);
    }

    @OnClick(R.id.addToTrip)
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:

                break;
        }

        // With no listener, clicks are simply ignored.
        if(mOnClickListener== null)
        {
            return ;
        }

        v.setTag(this);

        mOnClickListener.onClick(v);
    }

    @Override
    public void updateView(int index, Object object)
    {
        // Cleared first so that, when the data is not a BookingOrderResult, getCell returns null
        // and the views keep their previous content.
        mCell = null;

        if(!(object instanceof BookingOrderRequest.BookingOrderResult))
        {
            return ;
        }

        mCell = (BookingOrderRequest.BookingOrderResult) object;

        PayRequest.PayResultProduction production = mCell.product();
        Photo cover = production.cover();
        mCover.setImage(cover == null ? null : cover.photoLink(false));
        mTitle.setText(production.name());

        DateItem item = mCell.item();
        PayRequest.PayResultOrder order = mCell.order();
        PayRequest.PayResultPayment payment = (order == null) ? null : order.statusPayment();
        DateValue dateValue = (item == null) ? null : item.value();

        int itemType = production.type();
        boolean TYPE_4 = itemType == 4;
        boolean TYPE_6 = itemType == 6;
        boolean TYPE_7 = itemType == 7;

        String dateText;
        // Dated products show a date and time formatted from startLong: itemType 1, or type 4 or
        // 7. Type 7 shows only the first formatted part, while the others join all parts with
        // spaces. Other products show the item's own date string, or an empty string when there is
        // no item.
        if(production.itemType() == 1 || TYPE_4 || TYPE_7)
        {
            // A missing item falls back to 0, which still gets formatted rather than left blank.
            long dateLong = (item == null) ? 0L : item.startLong();
            String[] dateArray = Goods.formatDateAndTime(dateLong);
            dateText = TYPE_7 ? dateArray[0] : TextUtils.join(" ", dateArray);
        }
        else
        {
            dateText = item == null ? "" : item.date();
        }
        mDate.setText(dateText);

        // Reset on every bind because rows are recycled and could otherwise keep a previous
        // booking's state.
        mAddToTrip.setSelected(false);
        mAddToTrip.setText(_ADD_TO_TRIP);
        mAddToTrip.setVisibility(TYPE_4 || TYPE_6 || TYPE_7 ? View.GONE : View.VISIBLE);

        mOid.setText(order == null ? null : order.oid());

        int[] status;
        // A free order always gets the single status 5. Otherwise a status is computed only when
        // the order, payment and date value all exist, and any missing one gives a null status.
        if(order != null && order.isFree())
        {
            status = new int[] {5};
        }
        else
        {
            status = order != null && payment != null && dateValue != null ?
                    PayRequest.statusGroup(payment.paymentStatus(), order.statusOrder(), dateValue) : null;
        }
        // updateSpace is called before setStatus on every bind.
        mStatusGroup.updateSpace();
        mStatusGroup.setStatus(status);
    }
}
