/*
 * Base for rental list holders built on Tag: it keeps a click listener, formats a discount label
 * for a product, and forwards clicks with itself set as the view's tag. getSimWiFiElement returns
 * null here, so only subclasses that override it supply an element.
 */
package com.talraria.app.rental;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindColor;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.network.request.SimWiFiRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.Rent;

public abstract class RentalTag extends Tag
{
    /**
     * Filled by RentalTag_ViewBinding from the color resource.
     */
    @BindColor(R.color.c666666)
    int COLOR_C666666;

    private View.OnClickListener mOnClickListener;

    public RentalTag(Context context, View root, View.OnClickListener listener)
    {
        super (context, root);

        mOnClickListener = listener;
    }

    public RentalTag(@LayoutRes int resource, Context context, View.OnClickListener listener, ViewGroup root)
    {
        super(resource, context, root);
        mOnClickListener = listener;
    }

    public final View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public SimWiFiRequest.SimWiFiElement getSimWiFiElement() {
        return null;
    }

    public static void setDiscountText (TextView view, Product product)
    {
        String discountText = null;

        Rent.RentPrice rentPrice = product == null ? null : product.price();

        int discount;

        // A null product, null price or zero discount skips the label entirely.
        if (rentPrice != null && (discount = rentPrice.discount()) != 0)
        {
            // A tenth-based rate is shown when it divides evenly: discount 30 gives 70, then 7;
            // discount 25 keeps 75.
            int costRate = 100 - discount;
            if (costRate % 10 == 0) costRate /= 10;
            if (costRate != 10 && view != null)
            {
                discountText = String.format(view.getContext().getString(R.string.__off), discount, costRate);
            }
        }

        // With no label text the view is hidden, otherwise shown with the formatted text.
        if (view != null)
        {
            view.setText (discountText);
            view.setVisibility (TextUtils.isEmpty(discountText) ? View.GONE : View.VISIBLE);
        }
    }

    public void onClick(View v) {

        if (mOnClickListener != null)
        {
            // The listener can read this holder back with v.getTag(); nothing happens without a
            // listener.
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }
}
