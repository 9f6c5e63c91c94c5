/*
 * Fills an order confirmation header with a status line and an optional subtitle. For free trips
 * the status line is a fixed text. Otherwise it is the payment and order texts chosen by
 * PayRequest.purchaseStatus, joined by a comma.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.view.status.BookingsStatusView;

import java.util.List;

public class GoodsOrderConfirmHeaderTag extends GoodsTag
{
    @BindView(R.id.confirm_header) TextView mHeader;
    @BindView(R.id.subTitle) TextView mSubText;

    @BindString(R.string._your_booking_is_still_being_confirmed_in_order_to_ensure_the_safety_of_passengers_the_itinerary_will_be_covered_by_travel_insurance_please_provide_the_passenger_information_below) String _SUBTEXT;

    @Override
    public final void updateView(int type, Object object)
    {
        boolean freeTrip = object instanceof Goods.OrderStatus && ((Goods.OrderStatus) object).isFree();

        // Entries of BookingsStatusView._TEXT are passed to getString as string resource ids, and
        // index 5 is the one used for free trips.
        final int[] TEXTS = BookingsStatusView._TEXT;

        String TEXT = getContext().getString(TEXTS[5]);

        if (!freeTrip)
        {
            // Objects lacking the status interfaces fall back to order status 7 and payment status
            // 2.
            int orderStatus = object instanceof Goods.OrderStatus ? ((Goods.OrderStatus) object).orderStatus() : 7;
            int paymentStatus = object instanceof Goods.PaymentStatus ? ((Goods.PaymentStatus) object).paymentStatus() : 2;

            List<Integer> orders = PayRequest.purchaseStatus(paymentStatus, orderStatus);

            // The first two entries of the returned list index the payment text and then the order
            // text.
            String payment = getContext().getString(TEXTS[orders.get(0)]);
            String order = getContext().getString(TEXTS[orders.get(1)]);

            TEXT = payment + ", " + order;
        }

        mHeader.setText(TEXT);

        Goods.Order order = object instanceof Goods.Order ? (Goods.Order) object : null;
        List<Goods.Buyers> buyers = order == null ? null : order.buyers();

        String subText = object instanceof Goods.OrderConfirmHeader ? ((Goods.OrderConfirmHeader) object).subText() : null;

        // The default subtitle applies only when there are buyers and no subtitle was supplied. An
        // empty subtitle from the object is kept, and it hides the row.
        if (buyers != null && !buyers.isEmpty() && subText == null)
        {
            subText = _SUBTEXT;
        }

        mSubText.setText(subText);
        mSubText.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
    }

    public GoodsOrderConfirmHeaderTag(int state, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(state, context, listener, parent);
    }
}
